/*
 * Top qualifier of a Checker Framework hierarchy: SubtypeOf with no supertypes makes it the root,
 * it is the default wherever no other qualifier applies, and InvisibleQualifier hides it from
 * printed types.
 */
package annotations2;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.InvisibleQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InvisibleQualifier
@DefaultQualifierInHierarchy
@Documented
@SubtypeOf({ })
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface ReflectiveMarker {
}
