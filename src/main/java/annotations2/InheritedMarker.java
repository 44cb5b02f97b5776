/*
 * Type annotation kept at runtime; because of Inherited, reflection on a subclass also reports it
 * when a superclass carries it.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE,
})
public @interface InheritedMarker {
}
