/*
 * Criterion that accepts one or more values unchanged and serializes them as a comma-joined
 * string.
 */
package app.endpoint;

import session.channel.Criterion;

public class MultiValueValidator<I> implements Criterion<I>
{
    public final String name;

    /**
     * Constructor
     * @param name     friendly name of the criterion
     */
    public MultiValueValidator(String name) {
        this.name = name;
    }

    @Override
    public Iterable<I> filter(Iterable<I> values) throws IllegalArgumentException {
        // Null and empty input are both rejected with the same message; any non-empty iterable
        // passes through as the same object, with no limit on count.
        if (values == null || !values.iterator().hasNext()) {
            throw new IllegalArgumentException(name + " must have at least one value");
        }
        return values;
    }

    @Override
    public String serialize(Iterable<I> values) {
        return joinWithComma(values);
    }

    /**
     * A comma goes before each element after the first, so [1, 2, 3] becomes
     * "1,2,3".
     */
    public final String joinWithComma(Iterable<I> iterable) {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        for(Object obj : iterable) {
            if( !first )
                buffer.append(",");
            first = false;
            // StringBuffer.append(Object) writes a null element as "null"; an empty iterable
            // yields an empty string.
            buffer.append(obj);
        }
        return buffer.toString();
    }

    @Override
    public String getName()
    {
        return name;
    }
}
