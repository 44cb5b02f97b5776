package annotations2;

import qualifiers.DefaultInHierarchy;
import qualifiers.ParentQualifiers;
import qualifiers.TopQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Top of the hierarchy: the empty ParentQualifiers means nothing sits above it.
 */
@TopQualifier
@DefaultInHierarchy
@Documented
@ParentQualifiers({ })
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface ReflectiveMarker {
}
