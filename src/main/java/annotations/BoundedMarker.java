/*
 * Runtime-retained type qualifier for type uses and type parameters. @AllowedLocations limits it
 * to explicit lower and upper bounds, @DefaultFor applies it by default to lower bounds, and
 * @Supertypes names QualifierMarker.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.TypeUseLocation;

import qualifiers.AllowedLocations;
import qualifiers.Supertypes;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AllowedLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@Supertypes(QualifierMarker.class)
public @interface BoundedMarker {
}
