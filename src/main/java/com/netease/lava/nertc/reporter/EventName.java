/*
 * String names that PluginManager pairs with event classes when it builds CommonTrackers; as
 * interface fields they are implicitly public static final. Several values differ from their
 * constant names, so match reported data by value.
 */
package com.netease.lava.nertc.reporter;

public interface EventName {
    String NETWORK_CHANGE = "networkChange";

    String LOGIN = "login";

    String RELOGIN = "relogin";

    String LOGOUT = "logout";

    String DEVICE_ABNORMAL = "deviceAbnormal";

    String AUDIO_DUMP = "audioDump";

    String LOG_FILE = "logFile";

    String FIRST_PACKET_SENT = "firstPacketSent";

    String FIRST_PACKET_RECV = "recvFirstPackage";

    /**
     * The decode constant is reported as recvFirstFrame, not as a decode name.
     */
    String FIRST_PACKET_DECODE = "recvFirstFrame";

    String FUNCTION = "function";

    String STATIC = "static";

    String API_EVENT = "apiEvent";

    String CALLBACK_EVENT = "callbackEvent";

    String CRASH_EVENT = "crash";

    String HEARTBEAT_EVENT = "heartbeat";

    String STATS_CHANGE_EVENT = "statsChange";

    String STATS_AUDIO_DEVICE_EVENT = "audioDeviceEvent";

    String RECV_FIRST_COMPLETE_VIDEO_FRAME = "recvFirstCompleteFrame";

    String FIRST_IMAGE_TO_RENDER = "firstImageToRender";
}
