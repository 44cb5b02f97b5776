/*
 * Polymorphic qualifier for the TargetQualifier hierarchy, standing for whichever qualifier each
 * use site supplies.
 */
package app.binding;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@PolymorphicQualifier(TargetQualifier.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface QualifierMarker {}
