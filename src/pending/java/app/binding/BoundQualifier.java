package app.binding;

import qualifiers.BoundKind;
import qualifiers.QualifierBounds;
import qualifiers.QualifierDefault;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defaults to TargetQualifier and applies only to bounds that are written out explicitly, lower
 * and upper.
 */
@QualifierDefault(TargetQualifier.class)
@QualifierBounds({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundQualifier {}
