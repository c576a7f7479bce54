/*
 * Per-thread value that starts at Long 0 the first time each thread reads it.
 */
package app.db;

public final class LongThreadLocal extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return Long.valueOf(0);
    }
}
