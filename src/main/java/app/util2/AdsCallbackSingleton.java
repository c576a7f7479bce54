/*
 * Process-wide registry of no-argument callbacks, plus a CLOSED/SHOWING flag for ad display. The
 * single instance lives in InstanceHolder and is reached through getInstance via the Companion.
 * Callers register callbacks, and dismissAll sets the state to CLOSED and then invokes every
 * stored callback. register and unregister lock on the callbacks map while changing it.
 */
package app.util2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdsCallbackSingleton {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * HashMap keeps no iteration order, so dismissAll invokes the callbacks in no defined
     * sequence.
     */
    @NotNull
    public final HashMap<String, Function0<Unit>> callbacks;

    /**
     * Starts as CLOSED. updateState and setState both overwrite it without looking at the previous
     * value.
     */
    @NotNull
    public State state;

    public enum State {
        CLOSED,
        SHOWING
    }

    public AdsCallbackSingleton() {
        this.state = State.CLOSED;
        this.callbacks = new HashMap<>();
    }

    @JvmStatic
    @NotNull
    public static final AdsCallbackSingleton getInstance() {
        return Companion.getInstance();
    }

    /**
     * The state becomes CLOSED before any callback runs, so callbacks that read getState already
     * see CLOSED. Callbacks stay registered after being invoked.
     */
    public final void dismissAll() {
        updateState(State.CLOSED);
        Iterator<Map.Entry<String, Function0<Unit>>> iterator = this.callbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().invoke();
        }
    }

    @NotNull
    public final State getState() {
        return this.state;
    }

    // Callbacks are keyed by their class name, so each callback class is registered once
    public final void register(@Nullable Function0<Unit> callback) {
        if (callback != null) {
            synchronized (this.callbacks) {
                this.callbacks.put(callback.getClass().getName(), callback);
            }
        }
    }

    public final void unregister(@Nullable Function0<Unit> callback) {
        if (callback != null) {
            synchronized (this.callbacks) {
                // Removal is by class name, so this removes whichever instance of that
                // class is stored, not necessarily the one passed.
                this.callbacks.remove(callback.getClass().getName());
            }
        }
    }

    public final void updateState(@NotNull State state) {
        this.state = state;
    }

    /**
     * Holds the sole instance in a static field, created when this class is first initialized,
     * which is on the first getInstance call.
     */
    public static final class InstanceHolder {

        @NotNull
        public static final InstanceHolder INSTANCE = new InstanceHolder();

        @NotNull
        public static final AdsCallbackSingleton singleton = new AdsCallbackSingleton();

        @NotNull
        public final AdsCallbackSingleton getSingleton() {
            return singleton;
        }
    }

    public final void setState(@NotNull State state) {
        this.state = state;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final AdsCallbackSingleton getInstance() {
            return InstanceHolder.singleton;
        }
    }
}
