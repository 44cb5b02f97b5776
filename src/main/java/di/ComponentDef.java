/*
 * Runtime-visible annotation for types that names a component's dependency classes and module
 * classes, both empty unless set.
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
public @interface ComponentDef {

    Class<?>[] dependencies() default {};

    Class<?>[] modules() default {};

    /**
     * Nested annotation types are implicitly public and static, so this marker is reachable
     * outside the package even without a modifier.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface ComponentMarker {}

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface ScopeMarker {}

}
