/*
 * Returns the source's value as is; a null source throws NullPointerException.
 */
package app.extractor;

import app.source.ValueSource;

public class DirectValueExtractor extends ValueExtractor {
    @Override
    public Object extract(ValueSource targetField) {
        return targetField.getValue();
    }
}
