/*
 * Static entry point that wires the SDK to three yunxin components: a NOS file uploader, an event
 * ReportManager and a YXCatcher crash catcher. install builds all three and registers each
 * reportable event class with a CommonTracker under an EventName; unInstall tears them down, and
 * the other methods forward to the report manager or to NOS. sReportManager is the shared state:
 * while it is null, reportEvent queues events in sPendingEvents and the timestamp getters fall
 * back to system clocks. install replays that queue once the trackers are registered, so events
 * raised before setup are not lost.
 */
package com.netease.lava.nertc.plugin;

import android.content.Context;
import android.util.Log;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.SystemUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.reporter.EventName;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.reporter.api.CallbackEvent;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.nertc.reporter.channel.ReLoginEvent;
import com.netease.lava.nertc.reporter.crash.CrashEvent;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.reporter.device.DeviceStateEvent;
import com.netease.lava.nertc.reporter.dump.AudioDumpEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.log.LogFileEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketDecodeEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.network.FirstRecvVideoFrameCompleteEvent;
import com.netease.lava.nertc.reporter.network.FirstVideoToRenderEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.reporter.stats.StatsChangeEvent;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcVersion;
import com.netease.yunxin.catcher.sdk.YXCatcher;
import com.netease.yunxin.catcher.sdk.YXCatcherComponent;
import com.netease.yunxin.nos.sdk.NosComponent;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.report.sdk.ReportComponent;
import com.netease.yunxin.report.sdk.ReportManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;
import com.netease.yunxin.report.sdk.tracker.CommonTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginManager {
    private static ReportManager sReportManager;
    /**
     * Events reported before install or after unInstall, each stamped with wall-clock and nano
     * time when it was reported; install drains it and unInstall discards it.
     */
    private static ArrayList<AbsEvent> sPendingEvents = new ArrayList<>();

    /**
     * Both components log through localLog, which routes their priorities into Trace.
     */
    private static NosComponent.LogCallback sNosLogCallback = PluginManager::localLog;

    private static ReportComponent.LogCallback sReportLogCallback = PluginManager::localLog;

    /**
     * Crash callbacks become CrashEvents sent through reportEvent, and CrashEvent is registered as
     * an immediate event in install. onOldCrash passes lists of digests and log files in one
     * event, while onCrash passes a single one.
     */
    private static YXCatcherComponent.CrashHandler sCrashHandler = new YXCatcherComponent.CrashHandler() {
        @Override
        public void onOldCrash(List<String> md5List, List<File> crashLogFiles, String sdkLogDir) {
            reportEvent(new CrashEvent(md5List, crashLogFiles, sdkLogDir));
        }

        @Override
        public void onCrash(String md5, File crashLogFile, String sdkLogDir) {
            reportEvent(new CrashEvent(md5, crashLogFile, sdkLogDir));
        }
    };

    /**
     * Sets up NOS, then the report manager and its trackers, then flushes pending events, and sets
     * up the crash catcher last. With that order, crash callbacks arriving after setup find
     * sReportManager set and go straight to addEvent.
     */
    public static void install(Context context, String appKey, String logDir) {
        // init nos
        NosComponent.Builder nosBuilder = new NosComponent.Builder(context, appKey);
        nosBuilder.logCallback(sNosLogCallback);
        NosFacade.setupOnce(nosBuilder.build(), false);

        // init report
        ReportComponent.Builder builder = new ReportComponent.Builder(context, appKey,
                GlobalRef.SDK_TYPE, GlobalRef.SDK_VERSION,
                DeviceUtils.getDeviceId(context));
        // The dev flag is on only when the app is debuggable and the host check also passes; if
        // either is false it stays off.
        builder.logCallback(sReportLogCallback)
            .eventThresholdCount(Integer.MAX_VALUE)
            .dev(SystemUtils.isAppDebug(context) && SystemUtils.isHostLava(context));
        sReportManager = ReportManager.createInstance(GlobalRef.SDK_TYPE, builder.build());

        // Events of these classes go to immediate trackers, and those in the cycle map below go to
        // cycle trackers; a class in neither map gets no tracker here.
        HashMap<Class, AbsEventTracker> immediatelyEventClassTrackerMap = new HashMap<>();
        immediatelyEventClassTrackerMap.put(LoginEvent.class, new CommonTracker(EventName.LOGIN));
        immediatelyEventClassTrackerMap.put(ReLoginEvent.class, new CommonTracker(EventName.RELOGIN));
        immediatelyEventClassTrackerMap.put(LogoutEvent.class, new CommonTracker(EventName.LOGOUT));
        immediatelyEventClassTrackerMap.put(AudioDumpEvent.class, new CommonTracker(EventName.AUDIO_DUMP));
        immediatelyEventClassTrackerMap.put(LogFileEvent.class, new CommonTracker(EventName.LOG_FILE));
        immediatelyEventClassTrackerMap.put(CrashEvent.class, new CommonTracker(EventName.CRASH_EVENT));
        sReportManager.setupImmediatelyEventTrackers(immediatelyEventClassTrackerMap);

        HashMap<Class, AbsEventTracker> cycleEventClassTrackerMap = new HashMap<>();
        cycleEventClassTrackerMap.put(FirstPacketSentEvent.class, new CommonTracker(EventName.FIRST_PACKET_SENT));
        cycleEventClassTrackerMap.put(FirstPacketRecvEvent.class, new CommonTracker(EventName.FIRST_PACKET_RECV));
        cycleEventClassTrackerMap.put(FirstPacketDecodeEvent.class, new CommonTracker(EventName.FIRST_PACKET_DECODE));
        cycleEventClassTrackerMap.put(FunctionEvent.class, new CommonTracker(EventName.FUNCTION));
        cycleEventClassTrackerMap.put(NetworkChangeEvent.class, new CommonTracker(EventName.NETWORK_CHANGE));
        cycleEventClassTrackerMap.put(DeviceStateEvent.class, new CommonTracker(EventName.DEVICE_ABNORMAL));
        cycleEventClassTrackerMap.put(ApiEvent.class, new CommonTracker(EventName.API_EVENT));
        cycleEventClassTrackerMap.put(CallbackEvent.class, new CommonTracker(EventName.CALLBACK_EVENT));
        cycleEventClassTrackerMap.put(StatsChangeEvent.class, new CommonTracker(EventName.STATS_CHANGE_EVENT));
        cycleEventClassTrackerMap.put(AudioDeviceEvent.class, new CommonTracker(EventName.STATS_AUDIO_DEVICE_EVENT));
        cycleEventClassTrackerMap.put(FirstRecvVideoFrameCompleteEvent.class,
                new CommonTracker(EventName.RECV_FIRST_COMPLETE_VIDEO_FRAME));
        cycleEventClassTrackerMap.put(FirstVideoToRenderEvent.class, new CommonTracker(EventName.FIRST_IMAGE_TO_RENDER));
        sReportManager.setupCycleEventTrackers(cycleEventClassTrackerMap);

        // Replay must follow both tracker setups so that queued events meet their trackers. With
        // sReportManager already assigned, reportEvent calls addEvent instead of appending to
        // sPendingEvents; appending to the list while iterating it would throw
        // ConcurrentModificationException.
        for (AbsEvent event : sPendingEvents) {
            reportEvent(event);
        }
        sPendingEvents.clear();

        // init crash
        ArrayList<String> crashTags = new ArrayList<>();
        crashTags.add("com.netease.lava.nertc");

        // Build identifiers from NERtc.version() go into the crash log header.
        HashMap<String, String> header = new HashMap<>();
        NERtcVersion versionInfo = NERtc.version();
        header.put("buildBranch", versionInfo.buildBranch);
        header.put("buildHost", versionInfo.buildHost);
        header.put("buildRevision", versionInfo.buildRevision);

        YXCatcherComponent component = new YXCatcherComponent.Builder(context, GlobalRef.SDK_TYPE, crashTags,
                sCrashHandler).crashLogHeader(header).logDir(logDir).build();
        YXCatcher.setup(GlobalRef.SDK_TYPE, component);
    }

    /**
     * Forwards one file to NosFacade.uploadSync under this SDK's type and version; the outcome is
     * delivered to uploadCallback.
     */
    public static void uploadFileSync(String filePath, Object tag, NosToken token, UploadCallback uploadCallback) {
        NosFacade.uploadSync(GlobalRef.SDK_TYPE, GlobalRef.SDK_VERSION, filePath, tag, token,
                uploadCallback);
    }

    /**
     * Same as above, for several paths in one call.
     */
    public static void uploadFileSync(ArrayList<String> filePaths, Object tag, NosToken token, UploadCallback uploadCallback) {
        NosFacade.uploadSync(GlobalRef.SDK_TYPE, GlobalRef.SDK_VERSION, filePaths, tag, token,
                uploadCallback);
    }

    /**
     * Ignored before install. Otherwise it sets the session id and the cid/uid base info on the
     * report manager.
     */
    public static void configReportInfo(String sessionId, long cid, long uid) {
        if (sReportManager == null) {
            return;
        }

        sReportManager.setSessionId(sessionId);
        sReportManager.configBaseInfo(cid, uid);
    }

    /**
     * Resets the report info to a null session, with cid and uid set to -1, after leaving a room;
     * like configReportInfo, it does nothing before install.
     */
    public static void leaveRoomDone() {
        configReportInfo(null, -1, -1);
    }

    public static void setServerStartTime(long serverMillisecond) {
        if (sReportManager == null) {
            return;
        }
        sReportManager.setServerStartTime(serverMillisecond);
    }

    /**
     * Before install, these three getters fall back to System.currentTimeMillis, System.nanoTime
     * and a difference of 0, so callers always get a value.
     */
    public static long getEventTimestamp() {
        if (sReportManager == null) {
            return System.currentTimeMillis();
        }
        return sReportManager.getEventTimestamp();
    }

    public static long getEventTimestampNS() {
        if (sReportManager == null) {
            return System.nanoTime();
        }
        return sReportManager.getEventTimestampNS();
    }

    public static long getEventDiffTimeMS() {
        if (sReportManager == null) {
            return 0;
        }
        return sReportManager.getDiffTimeMS();
    }

    /**
     * Once installed, returns addEvent's result. Before that, the event is stamped with local
     * times, queued for install, and 0 is returned.
     */
    public static long reportEvent(AbsEvent event) {
        if (sReportManager == null) {
            event.setTime(System.currentTimeMillis());
            event.setTimeNS(System.nanoTime());
            sPendingEvents.add(event);
            return 0;
        }
        return sReportManager.addEvent(event);
    }

    /**
     * Releases the crash catcher and drops queued events unconditionally, then releases the report
     * manager if one exists. Setting it to null sends later reportEvent calls back into the
     * pending queue until the next install.
     */
    public static void unInstall() {
        YXCatcher.release(GlobalRef.SDK_TYPE);
        sPendingEvents.clear();
        if (sReportManager == null) {
            return;
        }
        sReportManager.release();
        sReportManager = null;
    }

    /**
     * Maps Android log priorities onto Trace levels: INFO, WARN and ERROR keep their level. Any
     * other value, such as Log.VERBOSE (2), Log.DEBUG (3) or Log.ASSERT (7), goes to Trace.d.
     */
    private static void localLog(int priority, String tag, String msg) {
        switch (priority) {
            case Log.INFO:
                Trace.i(tag, msg);
                break;
            case Log.WARN:
                Trace.w(tag, msg);
                break;
            case Log.ERROR:
                Trace.e(tag, msg);
                break;
            default:
                Trace.d(tag, msg);
                break;
        }
    }
}
