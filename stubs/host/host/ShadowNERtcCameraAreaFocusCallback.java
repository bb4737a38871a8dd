// Host stand-in: Robolectric shadow of the natives of
// com.netease.nertc.NERtcCameraAreaFocusCallback (native side of the engine stand-in). The native
// handler takes each focus and exposure area; they are kept in NativeEvents under the handler and
// passed to the engine stand-in, which tells the app.
package host;

import com.netease.nertc.ShadowNERtcEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.netease.nertc.NERtcCameraAreaFocusCallback")
public class ShadowNERtcCameraAreaFocusCallback {
    @Implementation
    protected void focusArea(long handler, int left, int top, int right, int bottom) {
        NativeEvents.add(handler, "focusArea " + left + "," + top + "," + right + "," + bottom);
        ShadowNERtcEngine.cameraAreaChanged(handler, true, left, top, right, bottom);
    }

    @Implementation
    protected void exposureArea(long handler, int left, int top, int right, int bottom) {
        NativeEvents.add(handler, "exposureArea " + left + "," + top + "," + right + "," + bottom);
        ShadowNERtcEngine.cameraAreaChanged(handler, false, left, top, right, bottom);
    }
}
