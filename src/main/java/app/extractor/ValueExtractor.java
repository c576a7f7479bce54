/*
 * Base type for strategies that pull an Object out of a ValueSource.
 */
package app.extractor;

import app.source.ValueSource;

public abstract class ValueExtractor {
    public abstract Object extract(ValueSource valueSource);
}
