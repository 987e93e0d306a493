/*
 * Meta-annotation that names, on a qualifier annotation, the qualifiers directly above it. Runtime
 * retention lets a checker read these links and build the hierarchy from them.
 */
package qualifiers;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Qualifiers directly above the annotated qualifier in its hierarchy.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Supertypes {
    Class<? extends Annotation>[] value();
}
