package app.nullability;

import qualifiers.BoundKind;
import qualifiers.QualifierDefault;
import qualifiers.QualifierValidator;
import qualifiers.TypeQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The validator lists Void as its only type and covers both upper and lower bounds; usable on type
 * parameters and type uses.
 */
@QualifierDefault({})
@QualifierValidator(
        types = {Void.class},
        value = {BoundKind.UPPER_BOUND, BoundKind.LOWER_BOUND})
@TypeQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface Variance {}
