// Host stand-in: the native side's record of the events that Java helpers hand to native code
// (renderer, camera, focus and network events; native side of the engine stand-in). Each event is
// kept under the native handle it was sent to, for the engine stand-in and the run to read.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeEvents {
    private static final Map<Long, List<String>> sEvents = new HashMap<>();

    private NativeEvents() {
    }

    static void add(long handle, String event) {
        synchronized (sEvents) {
            sEvents.computeIfAbsent(handle, h -> new ArrayList<>()).add(event);
            sEvents.notifyAll();
        }
    }

    /** The events sent to this handle so far, oldest first. */
    public static List<String> of(long handle) {
        synchronized (sEvents) {
            List<String> events = sEvents.get(handle);
            return events == null ? new ArrayList<>() : new ArrayList<>(events);
        }
    }

    /** Waits until an event starting with prefix reached the handle or timeoutMs passed. */
    public static List<String> await(long handle, String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (sEvents) {
            while (true) {
                List<String> events = of(handle);
                long left = end - System.currentTimeMillis();
                if (left <= 0 || events.stream().anyMatch(e -> e.startsWith(prefix))) {
                    return events;
                }
                sEvents.wait(left);
            }
        }
    }
}
