/*
 * Polymorphic qualifier for the hierarchy rooted at ReflectiveMarker, letting a method's
 * qualifiers follow its arguments; it can be placed on type uses and type parameters.
 */
package annotations2;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@PolymorphicQualifier(ReflectiveMarker.class)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface TypeParamMarker {
}
