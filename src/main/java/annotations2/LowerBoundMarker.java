/*
 * Checker Framework qualifier and subtype of TypeUseMarker, applied by default to lower bounds; it
 * can be placed on type uses and type parameters and stays visible at runtime.
 */
package annotations2;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DefaultFor(TypeUseLocation.LOWER_BOUND)
@SubtypeOf(TypeUseMarker.class)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface LowerBoundMarker {
}
