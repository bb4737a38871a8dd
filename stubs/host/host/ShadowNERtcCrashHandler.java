// Host stand-in: Robolectric shadow of the natives of com.netease.nertc.NERtcCrashHandler (native
// side of the engine stand-in). The engine keeps each crash handed to it, for the run to read.
package host;

import com.netease.nertc.NERtcCrashHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(NERtcCrashHandler.class)
public class ShadowNERtcCrashHandler {

    /** One crash as the engine received it; old is true for a crash of an earlier run. */
    public static final class Crash {
        public final long nativeHandler;
        public final boolean old;
        public final List<String> md5List;
        public final List<String> crashLogFilePaths;
        public final String sdkLogPath;

        Crash(long nativeHandler, boolean old, List<String> md5List, List<String> crashLogFilePaths, String sdkLogPath) {
            this.nativeHandler = nativeHandler;
            this.old = old;
            this.md5List = md5List;
            this.crashLogFilePaths = crashLogFilePaths;
            this.sdkLogPath = sdkLogPath;
        }
    }

    private static final List<Crash> sCrashes = new ArrayList<>();

    /** Waits until count crashes arrived or timeoutMs passed; returns those that arrived. */
    public static List<Crash> await(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (sCrashes) {
            while (sCrashes.size() < count && System.currentTimeMillis() < end) {
                sCrashes.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(sCrashes);
        }
    }

    /** Forgets the crashes received so far. */
    public static void clear() {
        synchronized (sCrashes) {
            sCrashes.clear();
        }
    }

    @Implementation
    protected void nativeOnOldCrash(long nativeHandler, String[] md5List, String[] crashLogFilePaths,
                                    String sdkLogPath) {
        add(new Crash(nativeHandler, true, Arrays.asList(md5List), Arrays.asList(crashLogFilePaths), sdkLogPath));
    }

    @Implementation
    protected void nativeOnCrash(long nativeHandler, String md5, String crashLogFilePath, String sdkLogPath) {
        add(new Crash(nativeHandler, false, Arrays.asList(md5), Arrays.asList(crashLogFilePath), sdkLogPath));
    }

    private static void add(Crash crash) {
        synchronized (sCrashes) {
            sCrashes.add(crash);
            sCrashes.notifyAll();
        }
    }
}
