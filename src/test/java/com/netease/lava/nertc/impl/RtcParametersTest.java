/*
 * Tests that RtcParameters refuses, with IllegalArgumentException, unknown keys, values of the
 * wrong type and values outside a key's declared list, and that a refused set leaves no entry.
 * Accepted values come back through the typed getters.
 */
package com.netease.lava.nertc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtcParametersTest {

    @Test
    public void refusesValueOfWrongTypeAndKeepsRightOne() {
        RtcParameters parameters = new RtcParameters();

        // The string "true" is not turned into a Boolean, and the failed set stores nothing for
        // the key.
        assertThrows(IllegalArgumentException.class,
                () -> parameters.setObject(RtcParameters.KEY_DATA_ENCRYPT_MODE, "true"));
        assertFalse(parameters.containsKey(RtcParameters.KEY_DATA_ENCRYPT_MODE));

        parameters.setBoolean(RtcParameters.KEY_DATA_ENCRYPT_MODE, true);
        assertTrue(parameters.getBoolean(RtcParameters.KEY_DATA_ENCRYPT_MODE));
        // getKeyType reports the type declared for the key, which is the only type it accepts.
        assertEquals(Boolean.class, RtcParameters.getKeyType(RtcParameters.KEY_DATA_ENCRYPT_MODE));
    }

    @Test
    public void refusesUnknownKeyAndValueOutsideDeclaredList() {
        RtcParameters parameters = new RtcParameters();

        assertThrows(IllegalArgumentException.class, () -> parameters.setInteger("key_no_such_key", 1));
        // Camera type 3 is refused here, while 2 is accepted below.
        assertThrows(IllegalArgumentException.class,
                () -> parameters.setInteger(RtcParameters.KEY_VIDEO_CAMERA_TYPE, 3));
        // The encode mode must be one of the declared string constants.
        assertThrows(IllegalArgumentException.class,
                () -> parameters.setString(RtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_auto"));

        parameters.setInteger(RtcParameters.KEY_VIDEO_CAMERA_TYPE, 2);
        parameters.setString(RtcParameters.KEY_VIDEO_ENCODE_MODE, RtcParameters.MEDIA_CODEC_HARDWARE);
        assertEquals(2, parameters.getInteger(RtcParameters.KEY_VIDEO_CAMERA_TYPE));
        assertEquals(RtcParameters.MEDIA_CODEC_HARDWARE,
                parameters.getString(RtcParameters.KEY_VIDEO_ENCODE_MODE));
    }
}
