package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This class just holds annotations
 */

public class AnnotationHolder {
    /**
     * Marks a field, local variable or parameter with a string value.
     */
    @Documented
    @Target(value = {ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface NamedValue {
        // Required on every use, since no default is declared for it.
        public String value();
    }

    /**
     * Marker for methods and types.
     */
    @Documented
    @Target(value = {ElementType.METHOD, ElementType.TYPE})
    public @interface MethodOrTypeTag {
    }

    /**
     * Marker for methods and types.
     */
    @Documented
    @Target(value = {ElementType.METHOD, ElementType.TYPE})
    public @interface MethodOrTypeMarker {
    }
}
