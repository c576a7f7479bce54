package com.soltara.core.cast.rx;

import android.annotation.SuppressLint;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import io.reactivex.rxjava3.core.Observable;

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

    public final Subject<Object> subject;

    private RxBus() {
        subject = PublishSubject.create();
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

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
