/*
 * Method-only marker annotation kept in class files but not at runtime, with an optional string
 * value.
 */
package com.netease.lava.webrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNativeUnchecked {
   String value() default "";
}
