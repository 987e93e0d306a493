/*
 * Meta-annotation, kept at runtime, placed on annotation types to list the other qualifier
 * annotation types that go with them.
 */
package app.qual;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Qualifiers that belong together with the annotated one.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface RelatedQualifiers {
    Class<? extends Annotation>[] value();
}
