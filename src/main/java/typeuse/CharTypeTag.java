/*
 * Checker Framework qualifier just below EmptyTypeTag and the default for char and Character; as
 * their upper bound it keeps EmptyTypeTag off them. A char literal gets PrimitiveTypeTag, a
 * subtype of this one, so it assigns to an unannotated char.
 */
package typeuse;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.UpperBoundFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(EmptyTypeTag.class)
@UpperBoundFor(typeKinds = TypeKind.CHAR, types = Character.class)
@DefaultFor(typeKinds = TypeKind.CHAR, types = Character.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CharTypeTag {
}
