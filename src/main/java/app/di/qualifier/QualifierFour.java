/*
 * Declares a runtime-retained javax.inject qualifier that tells apart injections of the same type.
 */
package app.di.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface QualifierFour {
}
