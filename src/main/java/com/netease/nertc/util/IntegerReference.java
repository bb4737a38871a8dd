/*
 * Mutable int box that native code creates and then reads or writes through private methods, so an
 * int can serve as an output parameter.
 */
package com.netease.nertc.util;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public class IntegerReference {
  public int value;

  @CalledByNative
  private IntegerReference(int value) {
    this.value = value;
  }

  @CalledByNative
  private void setValue(int value) {
    this.value = value;
  }

  @CalledByNative
  private int getValue() {
    return value;
  }
}
