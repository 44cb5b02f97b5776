package app.nullability;

import qualifiers.QualifierDefault;
import qualifiers.QualifierStrict;
import qualifiers.TypeQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The empty Target list makes it usable only as an element type inside other annotations.
 */
@QualifierDefault(Nullable.class)
@TypeQualifier
@QualifierStrict
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface NullnessNickname {}
