/*
 * Runtime-retained field annotation holding an int array that defaults to empty; both the
 * annotation and its element are marked Keep.
 */
package com.netease.lava.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface IntDef {
    @Keep
    int[] value() default {};
}
