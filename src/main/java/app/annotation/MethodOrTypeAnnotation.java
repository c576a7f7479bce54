package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marker applied to methods and types.
 */
@Documented
@Target(value = {ElementType.METHOD, ElementType.TYPE})
public @interface MethodOrTypeAnnotation {
}
