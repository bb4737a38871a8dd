/*
 * Describes an audio route, input or volume change as a report event. The constructor wraps one
 * key and one device name into a JSON string, and extraJson writes that string with the numeric
 * event type. reportClass returns CycleEventReporter as the reporter class.
 */
package com.netease.lava.nertc.reporter.device;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDeviceEvent extends AbsEvent {

    public interface OutputDevice {
        String SPEAKERPHONE = "BuiltInSpeaker";
        String EARPHONE = "BuiltInReceiver";
        String WIRED_HEADSET = "Headphones";
        String BLUETOOTH = "BluetoothHFP";
    }

    public interface InputDevice {
        String MICROPHONE = "BuiltInMic";
        String WIRED_HEADSET = "HeadsetMic";
        String BLUETOOTH = "BluetoothHFP";
        String EXTERNAL = "NERtcExternalAudioSource";
    }

    public interface EventType {
        int INPUT = 0;
        int OUTPUT = 1;
        int ERROR = 4;
        int VOLUME = 5;
    }

    public interface DeviceChangeType {
        String inputDevice = "InputDeviceChange";
        String outputDevice = "OutputDeviceChange";
        String systemVolume = "SystemVolumeChange";
    }

    private int eventType;
    private String value;

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    /**
     * For example, key InputDeviceChange with device BuiltInMic stores the string
     * {"InputDeviceChange":"BuiltInMic"}. If building it throws, the exception is swallowed and
     * value stays null.
     */
    public AudioDeviceEvent(int eventType, String key, String device) {
        this.eventType = eventType;
        try {
            JSONObject valueJson = new JSONObject();
            valueJson.put(key, device);
            this.value = valueJson.toString();
        } catch (Exception e) {

        }
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("event_type", eventType);
        // value is written as a JSON string, not a nested object, so a reader must parse it a
        // second time.
        jsonObject.put("value", value);
    }
}
