/*
 * Exercises the engine's local and remote audio through ILavaRtcEngine, with LavaEngineTestSupport
 * creating and disposing the engine and LavaEngineStandIn supplying peers, audio frames and the
 * settings the engine received. The local test follows routing from join through speaker, audio
 * mode, Bluetooth SCO and a volume broadcast. It then checks that volume, mute, AEC, NS and
 * profile settings land where LavaEngineStandIn.current() shows them. The remote test counts
 * playout level events to tell when a peer's audio is actually heard. tearDown disposes the engine
 * after each test so the next create can succeed.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioManager;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCAudioDeviceObserver.AudioDevice;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCRole;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Local audio and routing, remote audio. */
@RunWith(RobolectricTestRunner.class)
public class LavaEngineAudioTest {
    /**
     * Shared helper that holds the app context, the created engine, granted permissions and the
     * recorded observer events; tearDown disposes it after every test.
     */
    private final LavaEngineTestSupport t = new LavaEngineTestSupport();

    @After
    public void tearDown() {
        t.dispose();
    }

    @Test
    public void localAudioSettingsAndRoutingTakeEffect() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        AudioManager audioManager = t.app.getSystemService(AudioManager.class);
        List<String> devices = new ArrayList<>();
        // Records each route as the selected device plus the sorted available set; the TreeSet
        // keeps the string the same whatever order the set iterates in.
        engine.setAudioDeviceObserver(new ILavaRTCAudioDeviceObserver() {
            @Override
            public void onAudioDeviceChanged(int selected, Set<Integer> available, boolean growl) {
                devices.add(selected + " of " + new TreeSet<>(available));
            }

            @Override
            public void onVolumeChange(int streamType, int volume) {
                devices.add("stream " + streamType + " volume " + volume);
            }
        });
        // Read, change one field, write back: the routing in force stays.
        RTCAudioProcessingParam inForce = new RTCAudioProcessingParam();
        assertEquals(0, engine.getAudioProcessingParam(inForce));
        inForce.setNsLevel(2);
        assertEquals(0, engine.setAudioProcessingParam(inForce));
        // Without RECORD_AUDIO granted, startAudio returns -11; after the grant the same call
        // succeeds.
        assertEquals(-11, engine.startAudio());
        t.grant(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, engine.startAudio());
        // Joining starts routing on the speaker in MODE_IN_COMMUNICATION, which is the first
        // observer entry checked below.
        assertEquals(0, engine.joinRoom(1, "room", 42, "me", false, RTCRole.BROADCASTER));

        assertTrue(engine.isSpeakerphoneOn());
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertEquals(0, engine.setSpeakerphoneOn(false));
        assertFalse(audioManager.isSpeakerphoneOn());
        assertFalse(engine.isSpeakerphoneOn());
        assertEquals(0, engine.setAudioMode(AudioManager.MODE_NORMAL));
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());

        // A connected Bluetooth headset adds BLUETOOTH to the available set and turns SCO on once
        // the broadcast has been handled.
        t.app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        LavaEngineTestSupport.idle(10);
        assertTrue(audioManager.isBluetoothScoOn());
        // Turning SCO off routes back to the earpiece, the device selected before Bluetooth came.
        assertEquals(0, engine.setAudioBlueToothSCO(false));
        assertFalse(audioManager.isBluetoothScoOn());
        // The volume broadcast makes the engine read the stream's current level, 3, and report it
        // as the last observer entry.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        t.app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_VOICE_CALL));
        LavaEngineTestSupport.idle(10);
        assertEquals(Arrays.asList(
                AudioDevice.SPEAKER_PHONE + " of " + new TreeSet<>(Arrays.asList(AudioDevice.EARPIECE, AudioDevice.SPEAKER_PHONE)),
                AudioDevice.EARPIECE + " of " + new TreeSet<>(Arrays.asList(AudioDevice.EARPIECE, AudioDevice.SPEAKER_PHONE)),
                AudioDevice.BLUETOOTH + " of " + new TreeSet<>(Arrays.asList(AudioDevice.EARPIECE, AudioDevice.SPEAKER_PHONE, AudioDevice.BLUETOOTH)),
                AudioDevice.EARPIECE + " of " + new TreeSet<>(Arrays.asList(AudioDevice.EARPIECE, AudioDevice.SPEAKER_PHONE)),
                "stream " + AudioManager.STREAM_VOICE_CALL + " volume 3"), devices);

        // Record volume 200 is accepted but playout 500 is refused, so the playout volume keeps
        // its value of 100.
        assertEquals(0, engine.setRecordSignalVolume(200));
        assertEquals(RTCResult.kErrorInvalidParam, engine.setPlayoutSignalVolume(500));
        assertEquals(0, engine.muteAudio());
        assertEquals(0, engine.setRecordDeviceMute(true));
        assertEquals(0, engine.setAecType(0, 1, 0));
        assertEquals(0, engine.setNsType(3));
        RTCAudioProfileParam profile = new RTCAudioProfileParam();
        // A sample-rate value of 2 is expected to give an engine rate of 48000 Hz.
        profile.setAudioSamplerate(2);
        assertEquals(0, engine.updateAudioProfile(profile));
        LavaEngineStandIn standIn = LavaEngineStandIn.current();
        assertEquals(200, standIn.recordSignalVolume);
        assertEquals(100, standIn.playoutSignalVolume);
        assertTrue(standIn.audioMuted && standIn.recordDeviceMute);
        assertEquals(48000, standIn.engineSampleRate());
        RTCAudioProcessingParam processing = new RTCAudioProcessingParam();
        assertEquals(0, engine.getAudioProcessingParam(processing));
        assertEquals(0, processing.getAecType());
        assertEquals(3, processing.getNsType());

        // Stopping audio after the settings above produces the two device-state events checked
        // next.
        assertEquals(0, engine.stopAudio());
        LavaEngineTestSupport.idle(10);
        assertTrue(t.hasEvent("onAudioDeviceStateChange(audio-default, 1, 1)"));
        assertTrue(t.hasEvent("onAudioDeviceStateChange(audio-default, 1, 2)"));
    }

    @Test
    public void remoteAudioIsHeardOnlyWhenSubscribedAndNotMuted() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        LavaEngineStandIn.peerJoin(9, "peer");
        LavaEngineStandIn.peerStartAudio(9);
        // Subscribing before joinRoom fails with kErrorRoomNotJoined even though peer 9 already
        // sends audio; after the join, user 10 is unknown to both subscribe and mute.
        assertEquals(RTCResult.kErrorRoomNotJoined, engine.subscribeAudio(9));
        engine.joinRoom(1, "room", 42, "me", false, RTCRole.BROADCASTER);
        assertEquals(RTCResult.kErrorUserNotFound, engine.subscribeAudio(10));
        assertEquals(RTCResult.kErrorUserNotFound, engine.muteRemoteAudio(10));
        // With a 100 ms interval, the 100 ms of audio fed by levelEventsOfPeer9 gives one level
        // event while peer 9 is heard.
        engine.setAudioLevelCallbackInterval(100);

        assertEquals(0, engine.subscribeAudio(9));
        assertEquals(1, levelEventsOfPeer9(engine));
        // Muting keeps the subscription but silences peer 9, so nothing matches; unmuting and then
        // unsubscribing keeps the count at zero.
        assertEquals(0, engine.muteRemoteAudio(9));
        assertEquals(0, levelEventsOfPeer9(engine));
        assertEquals(0, engine.unMuteRemoteAudio(9));
        assertEquals(0, engine.unsubscribeAudio(9));
        assertEquals(0, levelEventsOfPeer9(engine));
        // subscribeASLAudio makes peer 9 heard again without a per-user subscription.
        assertEquals(0, engine.subscribeASLAudio());
        assertEquals(1, levelEventsOfPeer9(engine));
    }

    /** The peer talks for 100 ms at half scale; the level events reporting it are counted. */
    private int levelEventsOfPeer9(ILavaRtcEngine engine) {
        t.events.clear();
        // Ten frames of 160 samples at 16 kHz are 10 ms each, 100 ms in all; 16384 is half the
        // 16-bit full scale of 32768, which the expected event reports as level 50.
        short[] pcm = new short[160];
        Arrays.fill(pcm, (short) 16384);
        for (int i = 0; i < 10; i++) {
            LavaEngineStandIn.peerAudioFrame(9, pcm, 16000, 1);
        }
        LavaEngineTestSupport.idle(100);
        int count = 0;
        // Iterates over a copy so events added meanwhile cannot disturb the loop.
        for (String event : new ArrayList<>(t.events)) {
            // Only an exact match counts, so events for other users or other levels are ignored.
            if (event.equals("onPlayoutAudioLevelStats([RTCAudioLevelInfo{userId=9, level=50}], 1, 50)")) {
                count++;
            }
        }
        return count;
    }
}
