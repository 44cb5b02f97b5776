/*
 * Declares a repeatable Checker Framework postcondition. After an annotated method or constructor
 * returns, each expression in value is given TargetQualifier carrying the names in fields, and
 * overriding methods inherit the annotation.
 */
package app.binding;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.PostconditionAnnotation;
import org.checkerframework.framework.qual.QualifierArgument;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InheritedAnnotation
@PostconditionAnnotation(qualifier = TargetQualifier.class)
@Documented
@Repeatable(Binding.Bindings.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Binding {

  // Mapped onto TargetQualifier's value element, so these strings become the qualifier's argument.
  @QualifierArgument("value")
  String[] fields();

  // Expressions the postcondition applies to; by default the receiver.
  String[] value() default {"this"};

  /**
   * The container annotation for {@link Binding} annotations, so that {@link Binding} can be
   * repeated.
   */
  @InheritedAnnotation
  @PostconditionAnnotation(qualifier = TargetQualifier.class)
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
  @interface Bindings {
    Binding[] value();
  }
}
