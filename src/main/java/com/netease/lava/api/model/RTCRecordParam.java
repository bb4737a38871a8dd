/*
 * Carries recording settings as plain values. Setters fill the fields without checks, and only the
 * getters and the toString output expose them. The getters carry @Keep and @CalledByNative while
 * the setters carry no annotation.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 <pre>
 录制参数
 </pre>
 */
public class RTCRecordParam {
    /**
     * No field has an initialiser, so all four flags start false, recordType starts at 0 and
     * layout starts null. An unset layout prints as null in toString rather than throwing.
     */
    private boolean host;
    private boolean caller;
    private boolean supportVideoRecord;
    private boolean supportAudioRecord;

    private int recordType;

    private String layout;

    @Keep
    @CalledByNative
    public boolean isHost() {
        return host;
    }

    @Keep
    @CalledByNative
    public boolean isCaller() {
        return caller;
    }

    @Keep
    @CalledByNative
    public boolean isSupportVideoRecord() {
        return supportVideoRecord;
    }

    @Keep
    @CalledByNative
    public boolean isSupportAudioRecord() {
        return supportAudioRecord;
    }

    @Keep
    @CalledByNative
    public int getRecordType() {
        return recordType;
    }

    @Keep
    @CalledByNative
    public String getLayout() {
        return layout;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setCaller(boolean caller) {
        this.caller = caller;
    }

    public void setSupportVideoRecord(boolean supportVideoRecord) {
        this.supportVideoRecord = supportVideoRecord;
    }

    public void setSupportAudioRecord(boolean supportAudioRecord) {
        this.supportAudioRecord = supportAudioRecord;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Lists every field in declaration order on one line. For example, host set to true and
     * recordType set to 2 appear as " host=true, caller=false, ..., recordType=2" inside the
     * braces.
     */
    @Override
    public String toString() {
        return "RTCRecordParam{" +
            " host=" + host +
            ", caller=" + caller +
            ", supportVideoRecord=" + supportVideoRecord +
            ", supportAudioRecord=" + supportAudioRecord +
            ", recordType=" + recordType +
            ", layout=" + layout +
            '}';
    }
}
