// Host stand-in: Robolectric shadow of the natives of com.netease.nertc.util.MainThreadUtils
// (native side of the engine stand-in). Native code hands MainThreadUtils.run a context that
// stands for a task; here post() makes such a context for a Runnable, and nativeRun runs it once.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "com.netease.nertc.util.MainThreadUtils")
public class ShadowMainThreadUtils {
    private static final AtomicLong sNextContext = new AtomicLong(1);
    private static final Map<Long, Runnable> sTasks = new HashMap<>();

    /** Returns the native context to pass to MainThreadUtils.run for this task. */
    public static long post(Runnable task) {
        long context = sNextContext.getAndIncrement();
        synchronized (sTasks) {
            sTasks.put(context, task);
        }
        return context;
    }

    @Implementation
    protected static void nativeRun(long nativeContext) {
        Runnable task;
        synchronized (sTasks) {
            task = sTasks.remove(nativeContext);
        }
        if (task != null) {
            task.run();
        }
    }
}
