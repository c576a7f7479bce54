package com.soltara.core.cast.rx;

import android.annotation.SuppressLint;

import fs.e_2;
import fs.i_2;

import hr.i0_2;

/**
 * Process-wide bus. The holder class creates the single instance on the first getDefault call.
 */
public class RxBus {
    public static class InstanceHolder {
        public static final RxBus INSTANCE = new RxBus();

        public static RxBus getInstance() {
            return INSTANCE;
        }
    }

    public final i_2<Object> subject;

    private RxBus() {
        subject = e_2.S8();
    }

    public static RxBus getDefault() {
        return InstanceHolder.getInstance();
    }

    /**
     * Calls the RxBus's Subject onNext method to push a new event down the stream.
     *
     * @param event the new event to be posted to subscribers.
     */
    @SuppressLint("CheckResult")
    public void post(Object event) {
        // Null events are dropped, so subscribers never receive null.
        if (event == null) {
            return;
        }
        subject.onNext(event);
    }

    public <T> i0_2<T> toObservable(Class<T> eventType) {
        return subject.D4(eventType);
    }
}
