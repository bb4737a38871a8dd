/*
 * Keeps one named HandlerThread per tag in a static map and hands the same instance to every
 * caller of the misc, room and upload accessors until disposeAll quits them all and empties the
 * map. Each instance starts its thread in the constructor and exposes only its Handler for posting
 * work. Misc and room quit their loopers at once on the disposing thread, while upload posts the
 * quit onto its own queue so work posted ahead of it runs first.
 */
package com.netease.lava.nertc.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.Compatibility;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharedThread {

    private final String TAG = "SharedMiscThread";
    private static Map<String, SharedThread> sMap = new ConcurrentHashMap<>();

    private static final String TAG_MISC = "nrtc_misc";
    private static final String TAG_ROOM = "nrtc_misc_room";
    private static final String TAG_UPLOAD = "nrtc_misc_upload";

    private final Handler threadHandler;
    private final boolean destroyImmediately;

    public static SharedThread getMisc() {
        return get(TAG_MISC, true);
    }

    public static SharedThread getRoom() {
        return get(TAG_ROOM, true);
    }

    public static SharedThread getUpload() {
        return get(TAG_UPLOAD, false);
    }

    /**
     * Lookup is lock-free when the tag exists; otherwise the lock plus a second lookup stops two
     * racing callers from starting two threads for one tag. The destroyImmediately flag matters
     * only when a tag's instance is first created.
     */
    private static SharedThread get(String tag, boolean destroyImmediately) {
        SharedThread sharedThread = sMap.get(tag);
        if (sharedThread == null) {
            synchronized (SharedThread.class) {
                sharedThread = sMap.get(tag);
                if (sharedThread == null) {
                    sharedThread = new SharedThread(tag, destroyImmediately);
                }
                sMap.put(tag, sharedThread);
            }
        }
        return sharedThread;
    }

    public static void disposeAll() {
        synchronized (SharedThread.class) {
            // Keys are copied first so entries can be removed from sMap during the loop; after
            // this, the next accessor call starts a fresh thread.
            List<String> keys = new LinkedList<>(sMap.keySet());
            for (String key : keys) {
                SharedThread thread = sMap.get(key);
                if (thread != null) {
                    thread.dispose();
                    sMap.remove(key);
                }
            }
        }
    }

    private SharedThread(String tag, boolean destroyImmediately) {
        HandlerThread handlerThread = new HandlerThread(tag);
        handlerThread.start();
        this.threadHandler = new Handler(handlerThread.getLooper());

        this.destroyImmediately = destroyImmediately;
    }

    private void dispose() {
        if (destroyImmediately) {
            disposeTask.run();
        } else {
            // Dropping any queued dispose task first keeps at most one on the queue.
            threadHandler.removeCallbacks(disposeTask);
            threadHandler.post(disposeTask);
        }
    }

    private Runnable disposeTask = new Runnable() {
        @Override
        public void run() {
            try {
                Handler handler = threadHandler;

                if (handler != null) {
                    // quitSafely, available from API 18, still runs messages that are already due,
                    // whereas the older quit drops all pending messages.
                    if (Compatibility.runningOnJellyBeanMR2OrHigher()) {
                        handler.getLooper().quitSafely();
                    } else {
                        //noinspection deprecation
                        handler.getLooper().quit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Trace.e(TAG, "disposeTask failed:" + e.getMessage());
            }
        }
    };

    public Handler getHandler() {
        return threadHandler;
    }
}
