/*
 * Marks methods; with no retention given, it is kept in class files but cannot be read by
 * reflection.
 */
package app.cymeria;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Documented
public @interface MethodMarker {

}
