/*
 * Resolves compatibility settings for this device from layered sources held by one process-wide
 * CompatManager. init builds the singleton once and hands the device's lookup keys to the shared
 * JSON parser. It then registers an override-all item, a local config file if one exists, the
 * official server if a URL is given, and the built-in SDK item, each tagged with its own priority.
 * load reloads the sources and loads the audio-profile key for the chosen scenario, and the adapt
 * methods read values back with defaults. Before init and after unInit, the methods that use the
 * singleton do nothing or return defaults.
 */
package com.netease.lava.nertc.compat;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.base.http.URIUtils;
import com.netease.lava.nertc.compat.core.CompatManager;
import com.netease.lava.nertc.compat.info.BuiltinCompatItem;
import com.netease.lava.nertc.compat.info.CompatInfo;
import com.netease.lava.nertc.compat.info.CompatItemFactory;
import com.netease.lava.nertc.compat.info.OverrideAllCompatItem;
import com.netease.lava.nertc.compat.parser.JsonParser;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.audio.RtcAudioScenarioType;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class Compat {
    /**
     * Priority values passed into each source's CompatInfo; CompatManager decides how they rank
     * the sources.
     */
    private final static int PRIORITY_OVERWRITE_ALL = 0;
    private final static int PRIORITY_LOCAL = 1;
    private final static int PRIORITY_REMOTE_CUSTOM = 2;
    private final static int PRIORITY_REMOTE_NRTC = 3;
    private final static int PRIORITY_SDK = 4;
    /**
     * Builds the keys the parser recognises for this device, from the generic "common" entry to
     * '#'-joined combinations. For example, manufacturer M, model X, board B and no UVC id give
     * common, M, X, B, M#X, M#B, B#X and M#B#X. A UVC id v:p adds v:p after B and M#B#X#v:p at the
     * end, ten keys in all.
     */
    private static List<String> recognizedKeys(CompatDeviceInfo deviceInfo) {
        List<String> keys = new LinkedList<>();
        String uvcId = deviceInfo.getUvcId();

        keys.add("common"); /* 公版机相关字段 */
        keys.add(deviceInfo.getManufacturer());
        keys.add(deviceInfo.getModel());
        keys.add(deviceInfo.getBoard()); /* SOC型号 */
        if (!StringUtils.isEmpty(uvcId))
            keys.add(uvcId);
        keys.add(deviceInfo.getManufacturer() + "#" + deviceInfo.getModel());
        keys.add(deviceInfo.getManufacturer() + "#" + deviceInfo.getBoard());
        keys.add(deviceInfo.getBoard() + "#" + deviceInfo.getModel());
        keys.add(deviceInfo.getManufacturer() + "#" + deviceInfo.getBoard() + "#" + deviceInfo.getModel());
        if (!StringUtils.isEmpty(uvcId))
            keys.add(deviceInfo.getManufacturer() + "#" + deviceInfo.getBoard() + "#" + deviceInfo.getModel() + "#" + deviceInfo.getUvcId());

        return keys;
    }
    /**
     * One parser is shared by the file, server and built-in sources; init sets its keys before any
     * of them is registered.
     */
    private final static JsonParser JSON_PARSER = new JsonParser(CompatibleKey.VERIFIER);

    private final static CompatInfo OVERRIDE_ALL = new CompatInfo("overwrite", PRIORITY_OVERWRITE_ALL, null);
    private final static CompatInfo LOCAL = new CompatInfo("local", PRIORITY_LOCAL, JSON_PARSER);
    private final static CompatInfo REMOTE_CUSTOM = new CompatInfo("custom", PRIORITY_REMOTE_CUSTOM, JSON_PARSER);
    private final static CompatInfo REMOTE_NRTC = new CompatInfo("official", PRIORITY_REMOTE_NRTC, JSON_PARSER);
    private final static CompatInfo SDK = new CompatInfo("sdk", PRIORITY_SDK, JSON_PARSER);

    private final static String TAG = "Compat";

    private final static String CONFIG_PATH = "nertc_config";

    private final static String LOCAL_CONFIG_FILENAME = "nertc.cfg";
    private static Compat sInstance = null;

    private final CompatManager manager = new CompatManager();

    private final CompatDeviceInfo deviceInfo;

    private Compat(Context context) {
        deviceInfo = CompatDeviceInfo.create(context);
    }

    private CompatManager getMgr() {
        return manager;
    }

    public static CompatDeviceInfo getDeviceInfo() {
        return sInstance != null? sInstance.deviceInfo : null;
    }

    /**
     * Only the first call builds the singleton. Later calls just log the existing device info and
     * ignore the server URL and sync flag until unInit clears it.
     */
    public static synchronized void init(Context context, String officialConfigServer, boolean sync) {
        Trace.i(TAG, "Compat init: " + officialConfigServer);

        if (sInstance == null) {
            long startTime = SystemClock.elapsedRealtime();

            sInstance = new Compat(context);
            CompatManager manager = sInstance.getMgr();
            CompatDeviceInfo deviceInfo = sInstance.deviceInfo;

            Trace.i(TAG, "Compat device info -> " + deviceInfo.toString());

            JSON_PARSER.setKeys(recognizedKeys(deviceInfo));
            /** overwrite compat */
            manager.registerAdaptor(new OverrideAllCompatItem(OVERRIDE_ALL));
            /** local compat */
            String localFile = ensureLocalConfigPath(context, GlobalRef.appKey); //fetch file path
            // ensureLocalConfigPath returns a path only when the file already exists, so the local
            // source is skipped when there is no config file yet.
            if (!StringUtils.isEmpty(localFile)) {
                Trace.i(TAG, "register file compat from " + localFile);
                manager.registerAdaptor(CompatItemFactory.fromFile(localFile, LOCAL));
            }
            /** official compat */
            if (!StringUtils.isEmpty(officialConfigServer)) {
                Trace.i(TAG, "register official compat");
                String qs = encodeQueryString(deviceInfo);
                // The device query string is appended to the server URL, and responses are cached
                // in the per-app-key directory.
                manager.registerAdaptor(CompatItemFactory.fromUrl(
                        officialConfigServer + "?" + qs,
                        ensureServerConfigCachePath(context, GlobalRef.appKey), 60_000L, REMOTE_NRTC, deviceInfo.toString(), sync));
            }
            /** sdk compat */
            Trace.i(TAG, "register builtin compat");
            manager.registerAdaptor(new BuiltinCompatItem(SDK));

            Trace.i(TAG, "compat initialized used " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        } else {
            CompatDeviceInfo deviceInfo = sInstance.deviceInfo;
            Trace.i(TAG, "Compat instance exist device info -> " + deviceInfo.toString());
        }
    }

    /**
     * Builds the official server query from the client type, SDK version, any non-empty device
     * fields, the app key, an optional sub type and a fixed nrtcg2 flag, then URL-encodes it as
     * UTF-8. Returns null if encoding throws.
     */
    private static String encodeQueryString(CompatDeviceInfo deviceInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("clientType=").append("1");
        builder.append("&sdkVersion=").append(GlobalRef.SDK_VERSION);
        if (StringUtils.isNotEmpty(deviceInfo.getManufacturer())) {
            builder.append("&manufacturer=").append(deviceInfo.getManufacturer());
        }
        if (StringUtils.isNotEmpty(deviceInfo.getBoard())) {
            builder.append("&board=").append(deviceInfo.getBoard());
        }
        if (StringUtils.isNotEmpty(deviceInfo.getModel())) {
            builder.append("&model=").append(deviceInfo.getModel());
        }
        if (StringUtils.isNotEmpty(deviceInfo.getUvcId())) {
            builder.append("&uvcId=").append(deviceInfo.getUvcId());
        }
        if(StringUtils.isNotEmpty(GlobalRef.appKey)) {
            builder.append("&appKey=").append(GlobalRef.appKey);
        }
        // osType 6 adds clientSubType=TV and 256 adds Watch; any other value adds no sub type.
        switch (GlobalRef.osType) {
            case 6:
                builder.append("&clientSubType=TV");
                break;
            case 256:
                builder.append("&clientSubType=Watch");
                break;
        }
        builder.append("&nrtcg2=1");

        String s = builder.toString();
        String appKey = GlobalRef.appKey;
        // Only the logged copy is masked; the encoded query below is built from the unmasked
        // builder. For example, abcdefgh is logged as abc***fgh, while keys of six characters or
        // fewer are logged as ***.
        if (StringUtils.isNotEmpty(appKey)) {
            // mask the app key before it is logged
            String masked = appKey.length() > 6 ? appKey.substring(0, 3) + "***" + appKey.substring(appKey.length() - 3) : "***";
            s = s.replace("appKey=" + appKey, "appKey=" + masked);
        }
        Trace.i(TAG, "query server compat request string->" + s);
        String qs = null;
        try {
            qs = URIUtils.encodeQuery(builder.toString(), "UTF-8");
        } catch (Exception e) {
            Trace.e(TAG, e.getMessage());
        }

        return qs;
    }

    /**
     * Ignored before init. The default and speech scenarios, and any unknown value, load the VoIP
     * audio profile key; only the music scenario loads the music key.
     */
    public static synchronized void load(boolean grayReleased, int audioScenario) {
        if (sInstance != null) {
            CompatManager manager = sInstance.getMgr();
            Trace.i(TAG, "load grayReleased:"+ grayReleased + " audioScenario: "+ audioScenario);
            // Sources are reloaded with the gray-release flag before the profile key is loaded and
            // the result is dumped.
            manager.reload(grayReleased);
            switch (audioScenario){
                case RtcAudioScenarioType.RtcAudioScenarioDefault:
                case RtcAudioScenarioType.RtcAudioScenarioSpeech:
                    manager.load(CompatibleKey.KEY_AUDIO_PROFILE_VOIP);
                    break;
                case RtcAudioScenarioType.RtcAudioScenarioMusic:
                    manager.load(CompatibleKey.KEY_AUDIO_PROFILE_MUSIC);
                    break;
                default:
                    manager.load(CompatibleKey.KEY_AUDIO_PROFILE_VOIP);
            }

            manager.dump();
        }
    }

    public static synchronized void setupCustomConfigServer(Context context, String url, boolean sync) {
        Trace.i(TAG, "setupCustomConfigServer: " + url);

        // Accepts only URLs starting with http, and only after init; otherwise the call is
        // silently ignored. Unlike the official server, the custom server gets no device query
        // string.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            if (sInstance != null) {
                CompatDeviceInfo deviceInfo = sInstance.deviceInfo;
                CompatManager manager = sInstance.getMgr();
                manager.registerAdaptor(CompatItemFactory.fromUrl(
                        url,
                        ensureServerConfigCachePath(context, GlobalRef.appKey), 60_000L, REMOTE_CUSTOM, deviceInfo.toString(), sync));
            }
        }
    }

    /**
     * Registers an extra local file source on top of any found by init; empty paths and calls
     * before init are ignored.
     */
    public static synchronized void setupLocalConfig(String file) {
        if (TextUtils.isEmpty(file)) {
            return ;
        }

        if (sInstance != null) {
            CompatManager manager = sInstance.getMgr();
            manager.registerAdaptor(CompatItemFactory.fromFile(file, LOCAL));
        }
    }

    public static void setAudioOutputDevice(int device) {
        // The singleton is read once into a local, so the null check and the later use see the
        // same instance even though this method takes no lock.
        Compat compat = sInstance;
        if (compat == null) return;
        CompatManager manager = compat.getMgr();
        OverrideAllCompatItem oa = manager.getOverrideAllCompatItem();
        if (oa == null) return;
        oa.setAudioOutputDevice(device);
    }

    public static synchronized boolean contains(CompatibleKey.Key key) {
        // Keys marked as collections are never reported as present here.
        return sInstance != null && !key.collection && sInstance.getMgr().contains(key.key);
    }

    /**
     * Each typed wrapper boxes its default and defers to adapt(key, def).
     */
    public static synchronized String adaptString(CompatibleKey.Key key, String def) {
        return adapt(key, def);
    }

    public static synchronized boolean adaptBoolean(CompatibleKey.Key key, boolean def) {
        return adapt(key, def);
    }

    public static synchronized int adaptInt(CompatibleKey.Key key, int def) {
        return adapt(key, def);
    }

    public static synchronized long adaptLong(CompatibleKey.Key key, long def) {
        return adapt(key, def);
    }

    public static synchronized double adaptDouble(CompatibleKey.Key key, double def) {
        return adapt(key, def);
    }

    public static synchronized float adaptFloat(CompatibleKey.Key key, float def) {
        return adapt(key, def);
    }

    public static synchronized void unInit() {
        if (sInstance != null) {
            CompatManager manager = sInstance.getMgr();
            // Sources are unregistered before the singleton is cleared, so the next init starts
            // with a new manager and new device info.
            manager.unregisterAllAdaptors();

            sInstance = null;
        }
    }

    public static synchronized <T> T adapt(CompatibleKey.Key key) {
        return sInstance != null && !key.collection ? sInstance.getMgr().adapt(key.key) : null;
    }

    /**
     * Falls back to def when not initialised, for collection keys, when the manager returns null,
     * or when the lookup throws.
     */
    public static synchronized <T> T adapt(CompatibleKey.Key key, T def) {
        try {
            if (sInstance == null || key.collection) {
                return def;
            }
            T value = sInstance.getMgr().adapt(key.key);
            return value != null ? value : def;
        } catch (Exception e) {
            /** fall back to the default instead of letting the exception escape. */
            return def;
        }
    }

    /**
     * Returns null before init; otherwise returns the manager's list for the key.
     */
    public static synchronized <T> List<T> adaptList(CompatibleKey.Key key) {
        return sInstance != null ? sInstance.getMgr().adaptList(key.key) : null;
    }

    /**
     * Uses external files storage under nertc_config, or internal files storage if that is
     * unavailable, then a subfolder named by CommonUtil.getAppKeyFileName. There is no subfolder
     * when that returns null for a blank key. The folder is created, but a path is returned only
     * when nertc.cfg already exists as a regular file.
     */
    private static String ensureLocalConfigPath(Context context, String appKey) {
        File parentFile = context.getExternalFilesDir(CONFIG_PATH);
        if (parentFile == null) {
            parentFile = context.getFilesDir();
        }
        if (parentFile == null) {
            return null;
        }
        appKey = CommonUtil.getAppKeyFileName(appKey);

        File appKeyFile = appKey != null ? new File(parentFile,  appKey) : null;
        File configFile = appKeyFile != null ? new File(appKeyFile, LOCAL_CONFIG_FILENAME) : new File(parentFile, LOCAL_CONFIG_FILENAME) ;
        File parent = configFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Trace.w(TAG, "local config file path is : " + configFile.getAbsolutePath());
        if (configFile.exists() && configFile.isFile()) {
            return configFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Same folder layout as the local config, but falls back to the cache directory; the folder
     * path is returned whether or not mkdirs succeeded.
     */
    private static String ensureServerConfigCachePath(Context context, String appKey) {
        File parentFile = context.getExternalFilesDir(CONFIG_PATH);
        if (parentFile == null) {
            parentFile = context.getCacheDir();
        }

        appKey = CommonUtil.getAppKeyFileName(appKey);
        File appKeyFile = appKey != null ? new File(parentFile,  appKey) : parentFile;
        if (!appKeyFile.exists()) {
            appKeyFile.mkdirs();
        }
        return appKeyFile.getAbsolutePath();
    }
}
