/*
 * ArrayList subclass that overrides its adding, removing, clearing, contains and size operations.
 * Each of these runs inside a block synchronized on the instance's lock field, so those calls do
 * not interleave across threads. Inherited methods that are not overridden run without the lock.
 * Equality ignores contents and depends only on a creation stamp assigned in the constructor.
 */
package app.util3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchronizedArrayList<T> extends ArrayList<T> {
    /**
     * Shared by all instances; it only ever increases, so stamps stay distinct even for lists
     * created in the same millisecond.
     */
    public static AtomicInteger idCounter = new AtomicInteger(0);

    // Identity stamp compared by equals()
    public long creationStamp;
    public final Object lock = new Object();
    public final boolean initialized = true;

    public SynchronizedArrayList() {
        // At 1000 ms, with the counter moving from 4 to 5, the stamp is 1005.
        this.creationStamp = System.currentTimeMillis() + idCounter.incrementAndGet();
    }

    @Override
    public void add(int i, T t) {
        synchronized (this.lock) {
            super.add(i, t);
        }
    }

    @Override
    public boolean add(T t) {
        synchronized (this.lock) {
            return super.add(t);
        }
    }

    @Override
    public boolean addAll(int i, @NonNull Collection<? extends T> collection) {
        synchronized (this.lock) {
            return super.addAll(i, collection);
        }
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> collection) {
        synchronized (this.lock) {
            return super.addAll(collection);
        }
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            super.clear();
        }
    }

    @Override
    public boolean contains(@Nullable Object obj) {
        synchronized (this.lock) {
            return super.contains(obj);
        }
    }

    /**
     * Compares only creationStamp, so two lists with identical contents are unequal, while a list
     * equals itself. Null and any other type give false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SynchronizedArrayList)) {
            return false;
        }
        return this.creationStamp == ((SynchronizedArrayList) o).creationStamp;
    }

    /**
     * The removed element is captured inside the lock and returned after the lock is released.
     */
    @Override
    public T remove(int i) {
        T t;
        synchronized (this.lock) {
            t = (T) super.remove(i);
        }
        return t;
    }

    @Override
    public boolean remove(@Nullable Object obj) {
        synchronized (this.lock) {
            return super.remove(obj);
        }
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        synchronized (this.lock) {
            return super.removeAll(collection);
        }
    }

    @Override
    public int size() {
        synchronized (this.lock) {
            return super.size();
        }
    }
}
