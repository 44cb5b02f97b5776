/*
 * Runtime-visible type annotation that lists included classes and subcomponent classes, both
 * arrays empty by default.
 */
package di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentSpec {

    Class<?>[] includes() default {};

    Class<?>[] subcomponents() default {};

}
