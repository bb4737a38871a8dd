package com.netease.lava.nertc.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records the calls an engine or SDK makes on listener interfaces, for the NERtc API tests. */
public final class Recorded {
    private final List<String> names = new CopyOnWriteArrayList<>();
    private final List<Object[]> args = new CopyOnWriteArrayList<>();

    /** A listener of the given interface that records each call; it returns 0/false/null. */
    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, a) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == a[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder";
                    }
                    names.add(method.getName());
                    args.add(a == null ? new Object[0] : a);
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? (Object) false : r == int.class ? (Object) 0
                            : r == long.class ? (Object) 0L : null;
                }));
    }

    /** The arguments of the last call of that name, or null. */
    public Object[] last(String name) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equals(name)) {
                return args.get(i);
            }
        }
        return null;
    }

    public int count(String name) {
        int count = 0;
        for (String n : names) {
            count += n.equals(name) ? 1 : 0;
        }
        return count;
    }

    /** Runs what is due on the main looper, where the engine stand-in posts its events. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
