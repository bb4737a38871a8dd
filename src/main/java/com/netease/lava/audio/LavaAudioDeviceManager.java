/*
 * Keeps one call's routing state under this object's lock. start saves the current mode and
 * speakerphone state, requests focus, switches to AudioDeviceCompatibility.audioMode, reads the
 * headset states, registers a broadcast receiver, and then runs the first update.
 * updateAudioDeviceState is the one place that picks a device, drives speakerphone and SCO, and
 * reports changes; start, the setters and each plug or connection broadcast all end in it. Every
 * public method and the broadcast handler are synchronized, so events are delivered while that
 * lock is held. The default device and the SCO switch survive stop, while the selection, the
 * available devices and the events are cleared.
 */
package com.netease.lava.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver.AudioDevice;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioFocusMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Audio routing of a call on Android's AudioManager: speakerphone or earpiece as the default
 * device, a wired headset or a bluetooth SCO headset when one is connected, the audio mode, audio
 * focus and the system volume of the configured stream. Routing applies only between start and
 * stop; stop puts back the mode and speakerphone state found at start. Devices are named by the
 * codes of ILavaRTCAudioDeviceObserver.AudioDevice (3 speaker, 2 earpiece, 1 headset, 4
 * bluetooth, as NERtcAudioOutputRouting numbers them).
 */
public class LavaAudioDeviceManager {

    private static final String TAG = "LavaAudioDeviceManager";

    public interface AudioManagerEvents {
        /**
         * availableAudioDevices is a fresh copy that the receiver may keep or change.
         * hasExternalMic is true for bluetooth, and for a wired headset whose plug broadcast
         * reported a microphone.
         */
        void onAudioDeviceChanged(int selectedAudioDevice, Set<Integer> availableAudioDevices, boolean hasExternalMic);

        /**
         * Current and maximum index of AudioDeviceCompatibility.streamType, read from AudioManager
         * when a volume broadcast names that stream.
         */
        void onVolumeChange(int volume, int maxVolume);
    }

    // Hidden platform names of the system volume broadcast.
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * A volume broadcast without this extra reads as -1, which matches no stream, so it is
     * ignored.
     */
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    /**
     * The application context when there is one, otherwise the given context; the receiver is
     * registered and unregistered on this same object.
     */
    private final Context mContext;
    private final AudioManager mAudioManager;
    /**
     * Set by start and cleared by stop, so events go out only while running; it can also be null
     * if start was given none.
     */
    private AudioManagerEvents mEvents;
    private boolean mRunning = false;

    /**
     * NONE until start or setDefaultAudioDevice fills it. It is not reset by stop, so the next
     * start keeps the earlier choice.
     */
    private int mDefaultAudioDevice = AudioDevice.NONE;
    private int mSelectedAudioDevice = AudioDevice.NONE;
    /**
     * Each update compares the newly built set with this one to decide whether to report. It is
     * reset to empty at stop, so the first update after a restart always reports.
     */
    private Set<Integer> mAvailableAudioDevices = new HashSet<>();

    /**
     * Bluetooth SCO is on by default; when off, a connected bluetooth headset is not used.
     */
    private boolean mBluetoothScoEnabled = true;
    /**
     * Read once at start, then kept current by connection broadcasts.
     */
    private boolean mBluetoothHeadsetConnected = false;
    /**
     * True only while this manager has SCO on, so SCO is started once and stopped only if it was
     * started here.
     */
    private boolean mScoStarted = false;
    private boolean mWiredHeadsetOn = false;
    /**
     * Only a plug broadcast sets this; start reads the wired state from AudioManager but not the
     * mic, so until a broadcast comes it keeps its last value (false at first).
     */
    private boolean mWiredHeadsetHasMic = false;

    /**
     * Saved at start and written back by stop; MODE_INVALID only before the first start.
     */
    private int mSavedAudioMode = AudioManager.MODE_INVALID;
    private boolean mSavedSpeakerphoneOn = false;
    /**
     * Set whenever start requested focus, whatever the result, so stop abandons focus with this
     * same listener.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
    private BroadcastReceiver mReceiver;
    private CallProximityManager mProximityManager;

    public static LavaAudioDeviceManager create(Context context) {
        return new LavaAudioDeviceManager(context);
    }

    private LavaAudioDeviceManager(Context context) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Starts routing for a call. A default device set through setDefaultAudioDevice before the
     * first start is kept; otherwise defaultAudioDevice becomes the default. A second start
     * without stop does nothing.
     *
     * @param audioFocusMode one of RTCAudioFocusMode; kAudioFocus_OFF requests no focus
     */
    public synchronized void start(int defaultAudioDevice, boolean enableProximity,
                                   AudioManagerEvents events, int audioFocusMode) {
        Trace.i(TAG, "start defaultDevice: " + defaultAudioDevice + ", proximity: " + enableProximity
                + ", focusMode: " + audioFocusMode);
        // A second start would overwrite the saved mode with the call mode and register a second
        // receiver, so it returns early.
        if (mRunning) {
            Trace.w(TAG, "already started");
            return;
        }
        mEvents = events;
        // Example: setDefaultAudioDevice(EARPIECE) before start, then start(SPEAKER_PHONE, ...),
        // keeps EARPIECE as the default.
        if (mDefaultAudioDevice == AudioDevice.NONE) {
            mDefaultAudioDevice = defaultAudioDevice;
        }
        // Saved before the mode switch below, so stop puts back the caller's mode and not the call
        // mode.
        mSavedAudioMode = mAudioManager.getMode();
        mSavedSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
        // Focus is requested before the mode changes; stop abandons it only after the mode is
        // restored.
        requestAudioFocus(audioFocusMode);
        mAudioManager.setMode(AudioDeviceCompatibility.audioMode);

        mWiredHeadsetOn = mAudioManager.isWiredHeadsetOn();
        mBluetoothHeadsetConnected = isBluetoothHeadsetConnected();
        // Registered before mRunning is set; a broadcast arriving meanwhile waits on this object's
        // lock, which start holds, and then sees mRunning true.
        registerReceiver();

        if (enableProximity) {
            mProximityManager = new CallProximityManager(mContext, new CallProximityManager.ProximityDirector() {
                @Override
                public boolean shouldActivateProximity() {
                    // The screen goes off near the face only while the earpiece plays.
                    return mSelectedAudioDevice == AudioDevice.EARPIECE;
                }

                @Override
                public void onProximityTrackingChanged(boolean proximityStart) {
                    Trace.d(TAG, "onProximityTrackingChanged: " + proximityStart);
                }
            });
            // Tracking begins before the first selection is made, so the director sees NONE until
            // the update below runs.
            mProximityManager.startTracking();
        }

        // Set before the first update so later setters and broadcasts are applied; that update
        // then reports the first selection.
        mRunning = true;
        updateAudioDeviceState();
    }

    /**
     * Ends routing: the mode and speakerphone state found at start come back, SCO stops, audio
     * focus is abandoned and no more events are sent.
     */
    public synchronized void stop() {
        Trace.i(TAG, "stop, running: " + mRunning);
        if (!mRunning) {
            return;
        }
        // Cleared first: a broadcast handler waiting on this lock sees false once stop returns,
        // and drops its broadcast.
        mRunning = false;
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mProximityManager != null) {
            mProximityManager.stopTracking();
            mProximityManager = null;
        }
        // Only undoes SCO that updateAudioDeviceState started; SCO is off before speakerphone and
        // mode are restored.
        stopBluetoothSco();
        // Puts back the values saved at start, discarding any routing or setMode call made in
        // between.
        mAudioManager.setSpeakerphoneOn(mSavedSpeakerphoneOn);
        mAudioManager.setMode(mSavedAudioMode);
        if (mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioFocusListener = null;
        }
        // With selection and devices cleared, getSelectedAudioDevice returns NONE and the next
        // start reports its first selection.
        mSelectedAudioDevice = AudioDevice.NONE;
        mAvailableAudioDevices = new HashSet<>();
        mEvents = null;
    }

    /**
     * Sets an AudioManager.MODE_* value at once, whether started or not.
     */
    public synchronized void setMode(int mode) {
        Trace.i(TAG, "setMode: " + AudioDeviceUtils.audioModeToString(mode));
        // The earlier mode is not saved here, and stop later writes back the mode saved at start.
        mAudioManager.setMode(mode);
    }

    /**
     * Turning SCO off while a bluetooth headset is connected drops to a wired headset or the
     * default device at once; while stopped, the flag only waits for start.
     */
    public synchronized void setAudioBlueToothSCO(boolean enable) {
        Trace.i(TAG, "setAudioBlueToothSCO: " + enable);
        mBluetoothScoEnabled = enable;
        if (mRunning) {
            updateAudioDeviceState();
        }
    }

    /**
     * The device used when no headset is connected: SPEAKER_PHONE or EARPIECE.
     */
    public synchronized void setDefaultAudioDevice(int device) {
        Trace.i(TAG, "setDefaultAudioDevice: " + device);
        // WIRED_HEADSET, BLUETOOTH or NONE is logged and ignored, so the earlier default stays.
        if (device != AudioDevice.SPEAKER_PHONE && device != AudioDevice.EARPIECE) {
            Trace.e(TAG, "invalid default audio device: " + device);
            return;
        }
        mDefaultAudioDevice = device;
        if (mRunning) {
            updateAudioDeviceState();
        }
    }

    /**
     * NONE while not started.
     */
    public synchronized int getSelectedAudioDevice() {
        return mSelectedAudioDevice;
    }

    /**
     * Picks bluetooth, then a wired headset, then the default device, routes AudioManager to it and
     * reports a change of the selected or available devices.
     */
    private void updateAudioDeviceState() {
        // Example: bluetooth connected, SCO enabled and a wired headset on give available
        // {BLUETOOTH, WIRED_HEADSET, SPEAKER_PHONE} with BLUETOOTH selected; a bluetooth
        // disconnect then selects WIRED_HEADSET.
        boolean useBluetooth = mBluetoothScoEnabled && mBluetoothHeadsetConnected;
        Set<Integer> available = new HashSet<>();
        if (useBluetooth) {
            available.add(AudioDevice.BLUETOOTH);
        }
        // A wired headset takes the earpiece's place.
        available.add(mWiredHeadsetOn ? AudioDevice.WIRED_HEADSET : AudioDevice.EARPIECE);
        // The speaker is always listed, so the set is never empty.
        available.add(AudioDevice.SPEAKER_PHONE);

        int selected;
        if (useBluetooth) {
            selected = AudioDevice.BLUETOOTH;
        } else if (mWiredHeadsetOn) {
            selected = AudioDevice.WIRED_HEADSET;
        } else {
            // NONE when neither start nor setDefaultAudioDevice gave a real device; speakerphone
            // then goes off and SCO stops.
            selected = mDefaultAudioDevice;
        }

        // Speakerphone is turned off so output goes to the headset; SCO is started once and left
        // on while bluetooth stays selected.
        if (selected == AudioDevice.BLUETOOTH) {
            mAudioManager.setSpeakerphoneOn(false);
            if (!mScoStarted) {
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                mScoStarted = true;
            }
        } else {
            stopBluetoothSco();
            // EARPIECE and WIRED_HEADSET both mean speakerphone off, so the two differ only in the
            // reported device.
            mAudioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        }

        // Computed before the fields are overwritten, so a setter call that changes nothing sends
        // no event.
        boolean changed = selected != mSelectedAudioDevice || !available.equals(mAvailableAudioDevices);
        mSelectedAudioDevice = selected;
        mAvailableAudioDevices = available;
        if (changed) {
            boolean hasExternalMic = selected == AudioDevice.BLUETOOTH
                    || (selected == AudioDevice.WIRED_HEADSET && mWiredHeadsetHasMic);
            Trace.i(TAG, "audio device changed, selected: " + selected + ", available: " + available
                    + ", hasExternalMic: " + hasExternalMic);
            if (mEvents != null) {
                // A copy is passed, so the listener cannot change mAvailableAudioDevices.
                mEvents.onAudioDeviceChanged(selected, new HashSet<>(available), hasExternalMic);
            }
        }
    }

    private void stopBluetoothSco() {
        // Guarded by mScoStarted, so this only stops SCO that this manager started.
        if (mScoStarted) {
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
            mScoStarted = false;
        }
    }

    /**
     * Maps an RTCAudioFocusMode to an AudioManager gain and requests it for the configured stream.
     * The result is only logged, and the listener stays stored even when the request fails.
     */
    private void requestAudioFocus(int audioFocusMode) {
        int focusGain;
        switch (audioFocusMode) {
            case RTCAudioFocusMode.kAudioFocus_GAIN:
                focusGain = AudioManager.AUDIOFOCUS_GAIN;
                break;
            case RTCAudioFocusMode.kAudioFocus_GAIN_TRANSIENT:
                focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                break;
            case RTCAudioFocusMode.kAudioFocus_GAIN_TRANSIENT_MAY_DUCK:
                focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                break;
            case RTCAudioFocusMode.kAudioFocus_GAIN_TRANSIENT_EXCLUSIVE:
                focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
                break;
            default:
                // kAudioFocus_OFF and unknown modes request no focus.
                return;
        }
        // The listener only logs focus changes; losing focus does not change routing.
        mAudioFocusListener = focusChange -> Trace.i(TAG, "onAudioFocusChange: " + focusChange);
        int result = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioDeviceCompatibility.streamType, focusGain);
        Trace.i(TAG, "requestAudioFocus gain: " + focusGain + ", result: " + result);
    }

    /**
     * True only with an enabled adapter whose HEADSET profile is connected; a missing service or
     * adapter gives false.
     */
    private boolean isBluetoothHeadsetConnected() {
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            // Without bluetooth permission the headset counts as absent, and start carries on.
            Trace.w(TAG, "no bluetooth permission: " + e.getMessage());
            return false;
        }
    }

    /**
     * Headset plug, bluetooth headset connection and system volume changes all reach
     * onDeviceBroadcast.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(VOLUME_CHANGED_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onDeviceBroadcast(intent);
            }
        };
        // Android 13 and later take an export flag here; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    private synchronized void onDeviceBroadcast(Intent intent) {
        // A broadcast queued before stop is dropped.
        if (!mRunning) {
            return;
        }
        String action = intent.getAction();
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            // state 1 means plugged and microphone 1 means the headset has a mic; a missing extra
            // reads as 0, i.e. unplugged or no mic.
            mWiredHeadsetOn = intent.getIntExtra("state", 0) == 1;
            mWiredHeadsetHasMic = intent.getIntExtra("microphone", 0) == 1;
            Trace.i(TAG, "wired headset on: " + mWiredHeadsetOn + ", mic: " + mWiredHeadsetHasMic);
            updateAudioDeviceState();
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing state counts as disconnected, and so do CONNECTING and DISCONNECTING.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            mBluetoothHeadsetConnected = state == BluetoothProfile.STATE_CONNECTED;
            Trace.i(TAG, "bluetooth headset connected: " + mBluetoothHeadsetConnected);
            updateAudioDeviceState();
        } else if (VOLUME_CHANGED_ACTION.equals(action)) {
            int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
            // Changes to other streams are ignored, as are all volume changes when start was given
            // no events.
            if (streamType == AudioDeviceCompatibility.streamType && mEvents != null) {
                mEvents.onVolumeChange(mAudioManager.getStreamVolume(streamType),
                        mAudioManager.getStreamMaxVolume(streamType));
            }
        }
    }
}
