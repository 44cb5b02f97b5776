/*
 * Checker Framework qualifier directly below ReflectiveMarker, and the supertype named by
 * LowerBoundMarker. It is the default on all eight primitive types and is applied to primitive and
 * string literals, so an int variable or a string literal carries it without it being written. It
 * can be placed on type uses and type parameters.
 */
package annotations2;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DefaultFor(typeKinds = {
        TypeKind.BOOLEAN,
        TypeKind.BYTE,
        TypeKind.CHAR,
        TypeKind.DOUBLE,
        TypeKind.FLOAT,
        TypeKind.INT,
        TypeKind.LONG,
        TypeKind.SHORT,
})
@SubtypeOf(ReflectiveMarker.class)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@QualifierForLiterals({
        LiteralKind.PRIMITIVE,
        LiteralKind.STRING,
})
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface TypeUseMarker {
}
