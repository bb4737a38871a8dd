/*
 * Stand-in for the WebRTC Java layer's RendererCommon (media library, package
 * com.netease.lava.webrtc): renderer scaling types, renderer events and the GL to
 * android.graphics.Matrix conversion.
 */
package com.netease.lava.webrtc;

import android.graphics.Matrix;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);

        // Frames handed to the renderer in the last second.
        void onReceivedFps(int fps);

        // Frames drawn by the renderer in the last second.
        void onRendererFps(int fps);
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /**
     * Takes a column-major 4x4 GL matrix and keeps its x, y and w rows and columns as a 3x3
     * android.graphics.Matrix.
     */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        float[] values = {
                matrix4x4[0], matrix4x4[4], matrix4x4[12],
                matrix4x4[1], matrix4x4[5], matrix4x4[13],
                matrix4x4[3], matrix4x4[7], matrix4x4[15],
        };
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
