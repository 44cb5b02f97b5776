package annotations2;

import qualifiers.MethodAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method-only and kept at runtime, so reflection can find it.
 */
@MethodAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.METHOD,
})
public @interface MethodMarker {
}
