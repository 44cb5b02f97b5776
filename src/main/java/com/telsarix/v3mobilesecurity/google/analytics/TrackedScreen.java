/*
 * Marks a class with a screen name, kept at runtime for both Java and Kotlin so it can be read
 * from the class by reflection.
 */
package com.telsarix.v3mobilesecurity.google.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
public @interface TrackedScreen {
    /**
     * Required; LogActivity sets this to its screen label.
     */
    String name();
}
