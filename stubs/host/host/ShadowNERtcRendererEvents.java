// Host stand-in: Robolectric shadow of the natives of com.netease.nertc.NERtcRendererEvents
// (native side of the engine stand-in). The native renderer handler takes each renderer event;
// they are kept in NativeEvents under the handler.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.netease.nertc.NERtcRendererEvents")
public class ShadowNERtcRendererEvents {
    @Implementation
    protected void onFirstFrameRendered(long handler) {
        NativeEvents.add(handler, "onFirstFrameRendered");
    }

    @Implementation
    protected void onFrameResolutionChanged(long handler, int videoWidth, int videoHeight, int rotation) {
        NativeEvents.add(handler, "onFrameResolutionChanged " + videoWidth + "x" + videoHeight + " " + rotation);
    }

    @Implementation
    protected void onReceivedFps(long handler, int fps) {
        NativeEvents.add(handler, "onReceivedFps " + fps);
    }

    @Implementation
    protected void onRendererFps(long handler, int fps) {
        NativeEvents.add(handler, "onRendererFps " + fps);
    }
}
