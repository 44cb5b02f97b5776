package app.binding;

import qualifiers.QualifierDefault;
import qualifiers.TypeQualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierDefault({})
@TypeQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TargetQualifier {

  // Empty by default; this qualifier itself has an empty default qualifier list.
  String[] value() default {};
}
