/*
 * Parameter annotation that carries one string. It is kept at run time, so reflection can read it
 * from the annotated parameter.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParamLabel {
   // Usages may leave the value out and write just @ParamLabel.
   String value() default "";
}
