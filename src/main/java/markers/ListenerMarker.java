package markers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a listener callback method.
 */
@Target(ElementType.METHOD)
@Documented
public @interface ListenerMarker {
}
