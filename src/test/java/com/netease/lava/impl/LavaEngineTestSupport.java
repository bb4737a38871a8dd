package com.netease.lava.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.webrtc.VideoFrame;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * What the lava engine tests share: an app that creates the engine with a sink recording each
 * event as "name(arg, ...)", a render that counts frames, and waits on the main looper.
 */
class LavaEngineTestSupport {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The arguments of the last call of each sink method. */
    final Map<String, Object[]> lastArgs = new ConcurrentHashMap<>();
    final ILavaRTCEngineSink sink = (ILavaRTCEngineSink) Proxy.newProxyInstance(
            ILavaRTCEngineSink.class.getClassLoader(), new Class<?>[]{ILavaRTCEngineSink.class},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
                }
                lastArgs.put(method.getName(), args == null ? new Object[0] : args);
                String list = args == null ? "" : Arrays.deepToString(args);
                events.add(method.getName() + "(" + (args == null ? "" : list.substring(1, list.length() - 1)) + ")");
                return method.getReturnType() == int.class ? 0 : null;
            });
    ILavaRtcEngine engine;

    ILavaRtcEngine create(RTCEngineConfig config) {
        engine = ILavaRtcEngine.create(app, config, sink);
        return engine;
    }

    void dispose() {
        if (engine != null) {
            engine.dispose();
            engine = null;
        }
    }

    void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** Runs the engine thread for this long. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits up to 5 s of real time (the camera has its own thread) for the condition. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    boolean hasEvent(String event) {
        synchronized (events) {
            return events.contains(event);
        }
    }

    /** An app render: counts frames and keeps the size and first Y byte of the last one. */
    static class CountingRender implements IVideoRender {
        volatile int frames;
        volatile int width;
        volatile int height;
        volatile int lumaY;

        @Override
        public void setScalingType(ScalingType scalingType) {
        }

        @Override
        public void setMirror(boolean mirror) {
        }

        @Override
        public void onFrame(VideoFrame frame) {
            VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
            lumaY = i420.getDataY().get(0) & 0xff;
            i420.release();
            width = frame.getBuffer().getWidth();
            height = frame.getBuffer().getHeight();
            frames++;
        }
    }
}
