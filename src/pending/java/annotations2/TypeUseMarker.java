package annotations2;

import qualifiers.DefaultQualifierFor;
import qualifiers.LiteralQualifier;
import qualifiers.LiteralType;
import qualifiers.ParentQualifiers;
import qualifiers.TypeCategory;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Default for all eight primitive kinds and for primitive and string literals; its parent
 * qualifier is ReflectiveMarker.
 */
@DefaultQualifierFor(typeKinds = {
        TypeCategory.BOOLEAN,
        TypeCategory.BYTE,
        TypeCategory.CHAR,
        TypeCategory.DOUBLE,
        TypeCategory.FLOAT,
        TypeCategory.INT,
        TypeCategory.LONG,
        TypeCategory.SHORT,
})
@ParentQualifiers(ReflectiveMarker.class)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@LiteralQualifier({
        LiteralType.PRIMITIVE,
        LiteralType.STRING,
})
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface TypeUseMarker {
}
