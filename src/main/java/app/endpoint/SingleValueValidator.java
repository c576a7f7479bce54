/*
 * Criterion that accepts exactly one value and serializes it with toString.
 */
package app.endpoint;

import java.util.Iterator;

import session.channel.Criterion;

public class SingleValueValidator<T> implements Criterion<T> {
    public final String name;

    /**
     * Constructor
     *
     * @param name friendly name of the criterion
     */
    public SingleValueValidator(String name) {
        this.name = name;
    }

    @Override
    public Iterable<T> filter(Iterable<T> values) throws IllegalArgumentException {
        if (values == null) {
            throw new IllegalArgumentException(name + " can not be null");
        }

        Iterator<T> iterator = values.iterator();

        if (!iterator.hasNext()) {
            throw new IllegalArgumentException(name + " can not be empty");
        }

        // Only the first two elements are examined; a second element means more than one value,
        // whatever follows.
        iterator.next();
        if (iterator.hasNext()) {
            throw new IllegalArgumentException(name + " can only take a single value");
        }

        return values;
    }

    @Override
    public String serialize(Iterable<T> values) {
        // Assumes filter has already passed: an empty iterable makes next() throw
        // NoSuchElementException, and a null element fails on toString.
        return values.iterator().next().toString();
    }

    @Override
    public String getName() {
        return name;
    }
}
