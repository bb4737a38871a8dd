/*
 * Native code calls this to accept or reject a certificate's bytes.
 */
package com.netease.lava.webrtc;

import com.netease.lava.base.annotation.CalledByNative;

public interface SSLCertificateVerifier {
   @CalledByNative boolean verify(byte[] certificate);
}
