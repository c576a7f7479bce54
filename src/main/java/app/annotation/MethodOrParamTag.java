package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Tag applied to methods and parameters.
 */
@Documented
@Target(value = {ElementType.METHOD, ElementType.PARAMETER})
public @interface MethodOrParamTag {
}
