// Stand-in for the Checker Framework meta-annotation PolymorphicQualifier (org.checkerframework.framework.qual,
// under its obfuscated name "e_2"): marks a polymorphic qualifier of the given qualifier hierarchy.
package org.checkerframework.framework.qual;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface e_2 {
    Class<? extends Annotation> value();
}
