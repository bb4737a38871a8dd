package com.netease.nertc.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.webrtc.VideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays an app on the NERtc API under Robolectric, with the engine stand-in in place of the native
 * library: init with an appKey, a local canvas that counts frames, preview, a stats observer, join
 * a channel as a uid and send video, stay a few seconds, leave and release. Every callback and
 * result is printed.
 *
 * <pre>
 * mvn -B test -Dtest=QuickStart -Dsurefire.failIfNoSpecifiedTests=false \
 *     -Dnertc.appKey=YOUR_APP_KEY -Dnertc.channel=room1 -Dnertc.uid=10001
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class QuickStart {

    /** A render that only counts the frames it gets. */
    static class CountingRender implements IVideoRender {
        final AtomicInteger frames = new AtomicInteger();
        volatile String size = "none";

        @Override
        public void onFrame(VideoFrame videoFrame) {
            if (frames.incrementAndGet() == 1) {
                size = videoFrame.getBuffer().getWidth() + "x" + videoFrame.getBuffer().getHeight();
            }
        }

        @Override
        public void setScalingType(ScalingType scalingType) {
        }

        @Override
        public void setMirror(boolean mirror) {
        }
    }

    @Test
    public void run() throws Exception {
        String appKey = System.getProperty("nertc.appKey", "quickstart-app-key");
        String channel = System.getProperty("nertc.channel", "quickstart");
        long uid = Long.parseLong(System.getProperty("nertc.uid", "10001"));
        Context context = RuntimeEnvironment.getApplication();

        print("version: " + NERtc.version().versionName);
        print("missing permissions: " + NERtc.checkPermission(context));

        NERtcEx rtc = (NERtcEx) NERtc.getInstance();
        rtc.init(context, appKey, printing(NERtcCallbackEx.class), new NERtcOption());
        print("init done, appKey " + appKey);
        rtc.setStatsObserver(printing(NERtcStatsObserver.class));

        CountingRender render = new CountingRender();
        print("setupLocalVideoCanvas -> " + rtc.setupLocalVideoCanvas(render));
        print("startVideoPreview -> " + rtc.startVideoPreview());
        print("joinChannel(" + channel + ", " + uid + ") -> " + rtc.joinChannel(null, channel, uid));
        print("enableLocalVideo(true) -> " + rtc.enableLocalVideo(true));

        // Camera frames come in real time on the camera's thread; callbacks and stats come on the
        // main looper, whose clock moves on with each idleFor.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        print("connection state: " + rtc.getConnectionState());
        print("local canvas frames: " + render.frames.get() + " (" + render.size + ")");

        print("stopVideoPreview -> " + rtc.stopVideoPreview());
        print("leaveChannel -> " + rtc.leaveChannel());
        shadowOf(Looper.getMainLooper()).idle();
        rtc.release();
        print("released");
    }

    /** An implementation of the callback interface that prints every call with its arguments. */
    private static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(new Object(), args);
                    }
                    StringBuilder line = new StringBuilder(method.getName()).append('(');
                    for (int i = 0; args != null && i < args.length; i++) {
                        line.append(i > 0 ? ", " : "").append(describe(args[i]));
                    }
                    print(line.append(')').toString());
                    return null;
                }));
    }

    /** Values as they are; arrays element by element; other objects as their public fields. */
    private static String describe(Object value) {
        if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean) {
            return String.valueOf(value);
        }
        if (value instanceof Iterable) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (Iterable<?>) value) {
                out.append(out.length() > 1 ? ", " : "").append(describe(item));
            }
            return out.append(']').toString();
        }
        if (value.getClass().isArray()) {
            StringBuilder out = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++) {
                out.append(i > 0 ? ", " : "").append(describe(Array.get(value, i)));
            }
            return out.append(']').toString();
        }
        StringBuilder out = new StringBuilder(value.getClass().getSimpleName()).append('{');
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.getName().startsWith("__")) {
                try {
                    out.append(field.getName()).append('=').append(describe(field.get(value))).append(' ');
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return out.append('}').toString();
    }

    private static void print(String line) {
        System.out.println("[QuickStart] " + line);
    }
}
