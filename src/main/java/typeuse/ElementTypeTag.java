/*
 * Qualifier between PrimitiveTypeTag and BoundedType in this hierarchy; it gets no default and no
 * literal rule of its own.
 */
package typeuse;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(PrimitiveTypeTag.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ElementTypeTag {
}
