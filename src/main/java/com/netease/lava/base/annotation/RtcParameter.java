/*
 * Runtime-visible field annotation that records a parameter's type, its allowed int or string
 * values, a runtime flag, a privilege and an access policy. type, runtime, privilege and access
 * have no defaults, so every use must supply them.
 */
package com.netease.lava.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RtcParameter {
    Class<?> type();
    int[] intDef() default {};
    String[] stringDef() default {};
    boolean runtime();
    Privilege privilege();
    AccessPolicy access();
}
