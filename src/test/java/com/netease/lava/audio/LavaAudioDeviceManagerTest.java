/*
 * Drives LavaAudioDeviceManager directly against Robolectric's AudioManager shadow. start takes
 * over the call audio mode, speakerphone and audio focus, setDefaultAudioDevice and headset-plug
 * broadcasts change the route, and stop hands all of it back. Every route change is captured
 * through the AudioManagerEvents callback, so the order of selected devices and the external-mic
 * flags can be checked together at the end.
 */
package com.netease.lava.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.netease.lava.api.model.RTCAudioFocusMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Audio routing as LavaRtcEngineImpl drives it (start(3, ...) at join, 3 = speaker, 2 =
 * earpiece): a plugged headset wins over the default device, and stop gives back the mode,
 * speakerphone and audio focus.
 */
@RunWith(RobolectricTestRunner.class)
public class LavaAudioDeviceManagerTest {

    @Test
    public void routesDefaultDeviceAndHeadsetThenRestores() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<Integer> selected = new ArrayList<>();
        List<Boolean> externalMic = new ArrayList<>();
        LavaAudioDeviceManager manager = LavaAudioDeviceManager.create(context);

        // Starting with device 3 and kAudioFocus_GAIN_TRANSIENT puts the manager in communication
        // mode with the speaker on and requests transient focus; start also fires the first
        // callback, device 3.
        manager.start(3, false, new LavaAudioDeviceManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(int device, Set<Integer> available, boolean hasExternalMic) {
                selected.add(device);
                externalMic.add(hasExternalMic);
            }

            @Override
            public void onVolumeChange(int volume, int maxVolume) {
            }
        }, RTCAudioFocusMode.kAudioFocus_GAIN_TRANSIENT);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                shadowOf(audioManager).getLastAudioFocusRequest().durationHint);

        manager.setDefaultAudioDevice(2);
        assertFalse(audioManager.isSpeakerphoneOn());
        // A plug broadcast with state 1 and microphone 1 selects device 1 and reports an external
        // mic; the main looper must be idled before the receiver runs.
        context.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG)
                .putExtra("state", 1).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // No callback follows here because device 1 stays selected; the new default only takes
        // effect once the headset is gone.
        manager.setDefaultAudioDevice(3);  // the headset keeps the sound
        assertFalse(audioManager.isSpeakerphoneOn());
        // Unplugging falls back to the default now in force, 3, so the speaker comes back on.
        context.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audioManager.isSpeakerphoneOn());

        manager.stop();
        // Four callbacks in all: start, setDefaultAudioDevice(2), plug and unplug; stop adds none
        // and leaves the selection at -1.
        assertEquals(Arrays.asList(3, 2, 1, 3), selected);
        assertEquals(Arrays.asList(false, false, true, false), externalMic);
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(-1, manager.getSelectedAudioDevice());
        assertTrue(shadowOf(audioManager).getLastAbandonedAudioFocusListener() != null);
    }
}
