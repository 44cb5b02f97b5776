package app.typeuse;

import Y6.F_2;
import Y6.G_2;
import Y6.I_2;
import Y6.e_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed on type uses and type parameters, and kept at runtime for reflection.
 */
@F_2(TypeParamMarker.class)
@G_2(
   {I_2.EXPLICIT_LOWER_BOUND, I_2.EXPLICIT_UPPER_BOUND}
)
@e_2(I_2.LOWER_BOUND)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundsMarker {
}
