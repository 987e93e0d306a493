/*
 * Tags a method with a required string value. Runtime retention lets reflection read it, and it
 * also carries the KeyMarker meta-annotation.
 */
package app.methodanno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.di.KeyMarker;

@Target(ElementType.METHOD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@KeyMarker
public @interface NamedMethodAnnotation {
  /**
   * Has no default, so every use must supply it.
   */
  String value();
}
