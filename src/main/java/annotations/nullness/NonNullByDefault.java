/*
 * Marks a type so that, through the JSR-305 type qualifier default, its fields, method return
 * values and parameters are treated as non-null.
 */
package annotations.nullness;

import com.google.common.annotations.GwtCompatible;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;

/**
 * Runtime retention keeps the annotation readable by reflection as well as by static analysis.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Nonnull
@TypeQualifierDefault({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@GwtCompatible
public @interface NonNullByDefault {
}
