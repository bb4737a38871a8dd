/*
 * Tests how Compat combines config values from sources of different priority: a local HTTP config
 * server (official and custom paths), a nertc.cfg file under the app-key directory, and built-in
 * items chosen by device model. The first test also checks the query sent to the server, the
 * choice of a USB camera's device section, the rejection of values a key does not accept, and how
 * a later start reads the cached config without a request. The second test builds a CompatManager
 * from three items directly. It checks how list values merge and how a properties file is read.
 */
package com.netease.lava.nertc.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;

import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.compat.core.CompatManager;
import com.netease.lava.nertc.compat.core.CompatiblePolicy;
import com.netease.lava.nertc.compat.info.CompatInfo;
import com.netease.lava.nertc.compat.info.CompatItemFactory;
import com.netease.lava.nertc.compat.parser.JsonParser;
import com.netease.lava.nertc.compat.parser.PropertiesParser;
import com.netease.lava.nertc.compat.usb.CompatUVCDevices;
import com.netease.lava.nertc.compat.usb.UvcDevice;
import com.netease.lava.nertc.impl.GlobalRef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import host.ChannelConfigServer;
import host.LocalServer;

/**
 * Compat values from the config server, a local nertc.cfg and the built-in per-model items,
 * each at its priority; the cache serves the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class CompatTest {
    /**
     * This key goes into the server request's query and into the local config directory name.
     */
    private static final String APP_KEY = "appkey-for-compat-test";

    @After
    public void tearDown() {
        // Compat and GlobalRef hold static state, so they are cleared after each test to keep the
        // next test from seeing a loaded config or a context.
        Compat.unInit();
        GlobalRef.applicationContext = null;
        GlobalRef.appKey = null;
    }

    /**
     * The device has one configuration with one interface of the given class. The serial reader
     * proxy returns null for every call. Vendor and product later appear as the hex vid and pid.
     */
    private static UsbDevice usbDevice(String name, int vendor, int product, int deviceClass, int interfaceClass) {
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, "if0", interfaceClass, 1, 0)});
        IUsbSerialReader serial = (IUsbSerialReader) Proxy.newProxyInstance(IUsbSerialReader.class.getClassLoader(),
                new Class<?>[]{IUsbSerialReader.class}, (proxy, method, args) -> null);
        return new UsbDevice.Builder(name, vendor, product, deviceClass, 0, 0, "maker", name, "1.0",
                new UsbConfiguration[]{configuration}, null, false, false, false, false, true).build(serial);
    }

    private static void write(File file, String text) throws Exception {
        // The parent directories are created first, so the file can be written into a fresh
        // app-key or test directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void remoteLocalAndBuiltinValuesByPriorityThenFromCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app key given here is the one that appears as "appKey" in the server request.
        GlobalRef.init(context, APP_KEY); // as NERtc init does
        // The value is read before the Build model is changed below. The request later carries
        // this value, not the new model.
        String model = CompatDeviceInfo.create(context).getModel(); // read once per process
        // These Build values name a model that has built-in compat items.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 5"); // built in: audio mode MODE_IN_CALL for VoIP
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The first device has device and interface class 8 (USB mass storage). The second has
        // interface class 14 (USB video), and pickOne chooses that one, reporting vid and pid as
        // four lowercase hex digits.
        shadowOf(usbManager).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/002", 0x0781, 0x5567, 8, 8), true);
        shadowOf(usbManager).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/003", 0x046d, 0x0825, 239, 14), true);
        UvcDevice camera = CompatUVCDevices.pickOne(context);
        assertEquals("046d", camera.getVid());
        assertEquals("0825", camera.getPid());

        LocalServer server = ChannelConfigServer.server();
        // The official config has a common section, a section keyed by the camera's "vid:pid", and
        // a section for a device that does not match. The common section also nests a VoIP audio
        // profile.
        ChannelConfigServer.serveConfig(ChannelConfigServer.CONFIG, "{\"default\":{"
                + "\"common\":{\"audio.aec.type\":1,\"video.hw_encoder.name\":\"remote.enc\",\"audio.preprocess_gain\":1.5,"
                + "\"audio.profile.voip\":{\"audio.aos.recordertype\":7,\"audio.aos.mode\":\"loud\"}},"
                + "\"046d:0825\":{\"video.camera.type\":2},"
                + "\"Other#board#model\":{\"audio.agc.type\":9}}}");
        ChannelConfigServer.serveConfig(ChannelConfigServer.CONFIG + "/custom", "{\"default\":{"
                + "\"common\":{\"audio.aec.type\":4,\"video.hw_encoder.name\":\"custom.enc\"}}}");
        // The local file sets a string aec type, "high", which the key does not accept as an int.
        write(new File(new File(context.getExternalFilesDir("nertc_config"), CommonUtil.getAppKeyFileName(APP_KEY)),
                "nertc.cfg"), "{\"default\":{\"common\":{\"video.hw_encoder.name\":\"local.enc\",\"audio.aec.type\":\"high\"}}}");
        // Requests made earlier on the same server are counted so that only this test's fetch is
        // measured.
        int requests = server.received(ChannelConfigServer.CONFIG).size();

        Compat.init(context, server.url(ChannelConfigServer.CONFIG), true);
        Compat.load(false, 0);
        List<LocalServer.Request> fetched = server.received(ChannelConfigServer.CONFIG);
        // Loading makes exactly one request, carrying the app key, the chosen camera's id and the
        // model read earlier.
        assertEquals(requests + 1, fetched.size());
        assertEquals(APP_KEY, fetched.get(fetched.size() - 1).query.get("appKey"));
        assertEquals("046d:0825", fetched.get(fetched.size() - 1).query.get("uvcId"));
        assertEquals(model, fetched.get(fetched.size() - 1).query.get("model"));

        assertEquals("local.enc", Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_ENCODER_NAME, null)); // local > remote
        assertEquals(1, Compat.adaptInt(CompatibleKey.KEY_AUDIO_AEC_TYPE, -1)); // local "high" rejected
        assertEquals(1.5f, Compat.adaptFloat(CompatibleKey.KEY_AUDIO_PREPROCESS_GAIN, 0f), 0f);
        assertEquals(2, Compat.adaptInt(CompatibleKey.KEY_VIDEO_CAMERA_TYPE, -1)); // the USB camera's section
        // The keys nested in the VoIP profile are readable as plain keys once loaded.
        assertEquals(7, Compat.adaptInt(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE, -1)); // VoIP profile loaded
        // remote "loud" is rejected, so the built-in value for this model applies
        assertEquals(AudioManager.MODE_IN_CALL, Compat.adaptInt(CompatibleKey.KEY_AUDIO_MODE, -1));
        assertFalse(Compat.contains(CompatibleKey.KEY_AUDIO_AGC_TYPE)); // another device's section
        assertTrue(Compat.contains(CompatibleKey.KEY_VIDEO_CAMERA_TYPE));
        // The profile key itself yields an empty list, although its nested values are readable
        // through their own keys.
        assertTrue(Compat.adaptList(CompatibleKey.KEY_AUDIO_PROFILE_VOIP).isEmpty());

        // Adding a custom server and loading again brings in a second remote source.
        Compat.setupCustomConfigServer(context, server.url(ChannelConfigServer.CONFIG + "/custom"), true);
        Compat.load(false, 0);
        assertEquals(4, Compat.adaptInt(CompatibleKey.KEY_AUDIO_AEC_TYPE, -1)); // custom > official
        // The local file still beats the custom server for the encoder name.
        assertEquals("local.enc", Compat.adaptString(CompatibleKey.KEY_VIDEO_HW_ENCODER_NAME, null));
        Compat.setAudioOutputDevice(1);
        // After setAudioOutputDevice(1), the aec type reads 0, beating every other source.
        assertEquals(0, Compat.adaptInt(CompatibleKey.KEY_AUDIO_AEC_TYPE, -1)); // overwrite-all wins
        // Compat is uninitialised here to begin a second start from scratch.
        Compat.unInit();

        // Second start: the server has nothing now, the cached config is used without a request.
        ChannelConfigServer.serveConfig(ChannelConfigServer.CONFIG, null);
        requests = server.received(ChannelConfigServer.CONFIG).size();
        Compat.init(context, server.url(ChannelConfigServer.CONFIG), true);
        Compat.load(false, 0);
        assertEquals(requests, server.received(ChannelConfigServer.CONFIG).size());
        // These match the official server's first answer, not the custom one's, since the custom
        // server is not set up again after unInit.
        assertEquals(1, Compat.adaptInt(CompatibleKey.KEY_AUDIO_AEC_TYPE, -1));
        assertEquals(2, Compat.adaptInt(CompatibleKey.KEY_VIDEO_CAMERA_TYPE, -1));
        assertEquals(7, Compat.adaptInt(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE, -1));
    }

    @Test
    public void managerMergesListsAndReadsPropertiesItems() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalServer server = ChannelConfigServer.server();
        // The remote item gives a plain list for "codecs".
        ChannelConfigServer.serveConfig(ChannelConfigServer.CONFIG + "/lists",
                "{\"default\":{\"codecs\":[\"h264\",\"vp8\"]}}");
        File local = new File(context.getFilesDir(), "lists/nertc.cfg");
        // The local item gives an include/exclude object for the same key instead of a list.
        write(local, "{\"default\":{\"codecs\":{\"include\":[\"h265\"],\"exclude\":[\"vp8\"]}}}");
        File properties = new File(context.getFilesDir(), "props/nertc.properties");
        // The properties file gives one valid aec type and one audio mode, 9, that the verifier
        // does not accept.
        write(properties, "audio.aec.type=3\naudio.aos.mode=9\n");
        // An empty array of accepted values is passed to both parsers.
        String[] any = new String[0];
        // The two parsers differ only in the policy type, IMA for the remote item and MA for the
        // local one.
        JsonParser immutable = new JsonParser((key, value) -> CompatiblePolicy.checkAcceptableThenConvert(value,
                CompatiblePolicy.Type.IMA, CompatiblePolicy.Type.STRING, any));
        JsonParser mutable = new JsonParser((key, value) -> CompatiblePolicy.checkAcceptableThenConvert(value,
                CompatiblePolicy.Type.MA, CompatiblePolicy.Type.STRING, any));
        // The priorities are custom 2, local 1 and properties 0.
        CompatManager manager = new CompatManager(
                CompatItemFactory.fromUrl(server.url(ChannelConfigServer.CONFIG + "/lists"),
                        context.getCacheDir().getAbsolutePath(), 60_000L, new CompatInfo("custom", 2, immutable), "dev", true),
                CompatItemFactory.fromFile(local.getAbsolutePath(), new CompatInfo("local", 1, mutable)),
                CompatItemFactory.fromFile(properties.getAbsolutePath(),
                        new CompatInfo("props", 0, new PropertiesParser(CompatibleKey.VERIFIER))));
        manager.reload(false);
        // walked from the lowest priority up: the local item adds h265 and takes vp8 away
        assertEquals(List.of("h264", "h265"), manager.adaptList("codecs"));
        // The properties text "3" is stored as an Integer.
        assertEquals(Integer.valueOf(3), manager.adapt("audio.aec.type"));
        assertFalse(manager.contains("audio.aos.mode")); // 9 is not an accepted mode
    }
}
