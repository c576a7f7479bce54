/*
 * Returns null for a null source or a null value, and otherwise the source's value, which is read
 * twice.
 */
package app.extractor;

import app.source.ValueSource;

public class SafeValueExtractor extends ValueExtractor {
    @Override
    public Object extract(ValueSource targetField) {
        if (targetField == null || targetField.getValue() == null) {
            return null;
        }
        return targetField.getValue();
    }
}
