// Host stand-in: Robolectric shadow of the natives of com.netease.nertc.util.NetworkObserver
// (native side of the engine stand-in). The native observer takes each new connection type code;
// they are kept in NativeEvents under the observer.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.netease.nertc.util.NetworkObserver")
public class ShadowNetworkObserver {
    @Implementation
    protected static void onConnectionTypeChanged(long nativeObserver, int type) {
        NativeEvents.add(nativeObserver, "onConnectionTypeChanged " + type);
    }
}
