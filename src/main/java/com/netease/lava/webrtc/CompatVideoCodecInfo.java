/*
 * Mutable holder for one codec's compatibility settings, filled through setters and read through
 * getters, plus static checks of the device hardware name. The int settings start at -1 until set,
 * and a VendorCompat object carries one extra flag. The vendor checks match Build.HARDWARE, read
 * once when the class loads, against whole-string regular expressions.
 */
package com.netease.lava.webrtc;

import android.os.Build;

import javax.annotation.Nullable;

public class CompatVideoCodecInfo {

   @Nullable
   private String name;
   private int yuvColorFormat = -1;
   private int surfaceColorFormat = -1;
   private int profile = -1;
   private int level = -1;
   private int keyFrameIntervalSec = -1;

   private int forceKeyFrameIntervalMs = -1;

   private int initDropFrameCount = -1;

   /**
    * Shared by the three static vendor checks.
    */
   private static String hardware;
   @Nullable
   private String codecTypeName;
   private int decoderColorFormat = -1;

   static {
      hardware = Build.HARDWARE;
   }

   /**
    * Holds one boolean flag, false until set.
    */
   public static class VendorCompat {

      private boolean setVideoTalk;

      public boolean getMTKSetVideoTalk() {
         return setVideoTalk;
      }
      public void setMTKSetVideoTalk(boolean setVideoTalk) {
         this.setVideoTalk = setVideoTalk;
      }
   }
   /**
    * Each instance gets its own VendorCompat, though the public field can be replaced or set to
    * null.
    */
   @Nullable
   public VendorCompat vendorCompat = new VendorCompat();

   public void setCodecName(String codecName) {
      this.name = codecName;
   }
   @Nullable
   public String getCodecName() {
      return this.name;
   }

   public void setInitDropFrameCount(int frameCount) {
      this.initDropFrameCount = frameCount;
   }
   public int getInitDropFrameCount() {
      return this.initDropFrameCount;
   }

   public void setEnYUVColorFormat(int colorFormat) {
      this.yuvColorFormat = colorFormat;
   }
   public int getEnYUVColorFormat() {
      return this.yuvColorFormat;
   }

   public void setEnSurfaceColorFormat(int colorFormat) {
      this.surfaceColorFormat = colorFormat;
   }
   public int getEnSurfaceColorFormat() {
      return this.surfaceColorFormat;
   }

   public void setProfile(int profile) {
      this.profile = profile;
   }
   public int getProfile() {
      return this.profile;
   }

   public void setLevel(int level) {
      this.level = level;
   }
   public int getLevel() {
      return this.level;
   }

   public void setKeyFrameIntervalSec(int keyFrameIntervalSec) {
      this.keyFrameIntervalSec = keyFrameIntervalSec;
   }
   public int getKeyFrameIntervalSec() {
      return this.keyFrameIntervalSec;
   }

   public void setForceKeyFrameIntervalMs(int keyFrameIntervalMs) {
      this.forceKeyFrameIntervalMs = keyFrameIntervalMs;
   }
   public int getForceKeyFrameIntervalMs() {
      return this.forceKeyFrameIntervalMs;
   }

   public void setVideoCodecTypeName(String codecTypeName) {
      this.codecTypeName = codecTypeName;
   }
   @Nullable
   public String getVideoCodecTypeName() {
      return this.codecTypeName;
   }

   public void setDecoderColorFormat(int colorFormat) {
      this.decoderColorFormat = colorFormat;
   }
   public int getDecoderColorFormat() {
      return this.decoderColorFormat;
   }

   /**
    * String.matches needs the whole name to match, so only exactly "qcom" counts.
    */
   public static boolean isHardWareVendorQualcomm() {
      if (hardware.matches("qcom")) {
         return true;
      }
      return false;
   }
   /**
    * Because of the *, "mt" followed by zero or more digits counts, while a name with a suffix
    * such as "mt6735m" does not.
    */
   public static boolean isHardWareVendorMediaTek() {
      // mt6735
      if (hardware.matches("mt[0-9]*")) {
         return true;
      }
      return false;
   }
   /**
    * Same whole-string rule: "sp" followed by digits only.
    */
   public static boolean isHardWareVendorSprd() {
      // sp10
      if (hardware.matches("sp[0-9]*")) {
         return true;
      }
      return false;
   }
}
