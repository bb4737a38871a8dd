/*
 * Checks CodecHelper's answers on H.264 hardware support against codec lists put into
 * Robolectric's MediaCodecList shadow. It also checks that its two factory methods, reached by
 * reflection, return the default encoder and decoder factories. The test expects OMX.google and
 * c2.android codecs to count as software and the vendor OMX codecs as hardware, and a model on the
 * decoder blacklist to lose only the hardware decoder.
 */
package com.netease.nertc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.netease.lava.webrtc.DefaultVideoDecoderFactory;
import com.netease.lava.webrtc.DefaultVideoEncoderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.lang.reflect.Method;

/** Codec factories and the H.264 hardware answers, as native code asks for them. */
@RunWith(RobolectricTestRunner.class)
public class CodecHelperTest {

    @Test
    public void answersFromListedCodecsAndModelRules() throws Exception {
        // Only software H.264 codecs: no hardware one.
        addAvcCodec("OMX.google.h264.encoder", true);
        addAvcCodec("c2.android.avc.decoder", false);
        // Each answer string is the encoder result, a space, then the decoder result.
        assertEquals("false false", answers());

        // Another device: Android reads its codec list once, so the list is set anew.
        ShadowMediaCodecList.reset();
        addAvcCodec("OMX.qcom.video.encoder.avc", true);
        addAvcCodec("OMX.Exynos.avc.dec", false);
        assertEquals("true true", answers());

        // A model on the decoder blacklist only keeps its hardware encoder.
        ShadowBuild.setModel("COL-AL10");
        assertEquals("true false", answers());

        // The argument lists are passed through unchanged; call matches them only by count, so
        // each list must have as many entries as the target method has parameters.
        assertTrue(call("createEncoderFactory", null, "OMX.qcom.video.encoder.avc", 21, 2130708361,
                8, 512, 2, 4, 2000) instanceof DefaultVideoEncoderFactory);
        assertTrue(call("createDecoderFactory", null, "OMX.qcom.video.decoder.avc", 21, 2, "video/avc",
                false) instanceof DefaultVideoDecoderFactory);
    }

    private static String answers() throws Exception {
        return call("hasH264HwEncoder") + " " + call("hasH264HwDecoder");
    }

    private static void addAvcCodec(String name, boolean encoder) {
        // Each codec gets one AVC 1280x720 capability with flexible YUV420 colour, so only the
        // name and the encoder flag differ between codecs.
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                .setIsEncoder(encoder)
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                .build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name).setIsEncoder(encoder).setCapabilities(caps).build());
    }

    /**
     * Takes the first declared method with a matching name and parameter count, ignoring parameter
     * types, so two overloads of equal length would be ambiguous. Private methods are opened and
     * invoked statically with a null receiver, and boxed arguments are unboxed by Method.invoke.
     */
    private static Object call(String name, Object... args) throws Exception {
        for (Method method : CodecHelper.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
