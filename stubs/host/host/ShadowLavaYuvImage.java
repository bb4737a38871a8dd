/*
 * Host stand-in (not the product): Robolectric shadow of android.graphics.YuvImage, whose JPEG
 * encoder is a platform native that Robolectric does not provide (compressToJpeg would always
 * return false). NV21 pixels of the rectangle are converted to ARGB in Java (BT.601) and encoded
 * with Bitmap.compress, which runs for real in Robolectric's native graphics mode.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class ShadowLavaYuvImage {
    @RealObject
    private YuvImage realYuvImage;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (realYuvImage.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = realYuvImage.getYuvData();
        int[] strides = realYuvImage.getStrides();
        int width = rectangle.width();
        int height = rectangle.height();
        int[] argb = new int[width * height];
        int chromaStart = strides[0] * realYuvImage.getHeight();
        for (int row = 0; row < height; row++) {
            int y0 = rectangle.top + row;
            for (int col = 0; col < width; col++) {
                int x0 = rectangle.left + col;
                int y = (yuv[y0 * strides[0] + x0] & 0xff) - 16;
                int vu = chromaStart + (y0 / 2) * strides[1] + (x0 / 2) * 2;
                int v = (yuv[vu] & 0xff) - 128;
                int u = (yuv[vu + 1] & 0xff) - 128;
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
