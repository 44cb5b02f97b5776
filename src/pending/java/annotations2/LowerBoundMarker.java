package annotations2;

import qualifiers.DefaultQualifierFor;
import qualifiers.ParentQualifiers;
import qualifiers.UsageLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Default at lower bounds; its parent qualifier is TypeUseMarker, one level below
 * ReflectiveMarker.
 */
@DefaultQualifierFor(UsageLocation.LOWER_BOUND)
@ParentQualifiers(TypeUseMarker.class)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface LowerBoundMarker {
}
