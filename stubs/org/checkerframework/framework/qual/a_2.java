// Stand-in for the Checker Framework meta-annotation DefaultFor (org.checkerframework.framework.qual, under
// its obfuscated name "a_2"): the type-use locations a qualifier is the default for. The rest of
// org.checkerframework.framework.qual (TypeUseLocation) is the served checker-qual jar.
package org.checkerframework.framework.qual;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface a_2 {
    TypeUseLocation[] value();
}
