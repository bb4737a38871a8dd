// Host stand-in: Robolectric shadow of the natives of com.netease.nertc.NERtcCameraEventsHandler
// (native side of the engine stand-in). The native camera handler takes each camera event; they
// are kept in NativeEvents under the handler.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.netease.nertc.NERtcCameraEventsHandler")
public class ShadowNERtcCameraEventsHandler {
    @Implementation
    protected void onCameraError(long handler, String errorDescription) {
        NativeEvents.add(handler, "onCameraError " + errorDescription);
    }

    @Implementation
    protected void onCameraDisconnected(long handler) {
        NativeEvents.add(handler, "onCameraDisconnected");
    }

    @Implementation
    protected void onCameraFreezed(long handler, String errorDescription) {
        NativeEvents.add(handler, "onCameraFreezed " + errorDescription);
    }

    @Implementation
    protected void onCameraOpening(long handler, String cameraName) {
        NativeEvents.add(handler, "onCameraOpening " + cameraName);
    }

    @Implementation
    protected void onFirstFrameAvailable(long handler) {
        NativeEvents.add(handler, "onFirstFrameAvailable");
    }

    @Implementation
    protected void onCameraClosed(long handler) {
        NativeEvents.add(handler, "onCameraClosed");
    }
}
