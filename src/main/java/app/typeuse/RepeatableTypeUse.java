/*
 * Type-use annotation kept at runtime, usable on type uses and type parameters. It carries
 * QualifierMarker, and RelatedQualifiers names RepeatableContainer, the same annotation that
 * QualifierTypeUse gives as its polymorphic hierarchy.
 */
package app.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qual.QualifierMarker;
import app.qual.RelatedQualifiers;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@QualifierMarker
@RelatedQualifiers(RepeatableContainer.class)
public @interface RepeatableTypeUse {

}
