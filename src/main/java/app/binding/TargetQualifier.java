/*
 * Top and default qualifier of its hierarchy, with no supertypes, applied wherever no other
 * qualifier from the hierarchy is written.
 */
package app.binding;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({})
@DefaultQualifierInHierarchy
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TargetQualifier {

  // Names carried by the qualifier; empty when unset.
  String[] value() default {};
}
