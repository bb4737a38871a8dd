/*
 * Translates native engine events into the public SDK callbacks. Each event is logged and, if the
 * matching listener is set, forwarded with its arguments reshaped to the public signatures. Events
 * of the extended interface reach the app only when the object passed to setCallback also
 * implements NERtcCallbackEx. Captured video frames are the one two-way path. Each frame is
 * converted to a public frame and handed to the video callback. If the callback returns true, the
 * frame's format, texture id and pixel data are written back into the native in/out arguments.
 */
package com.netease.lava.nertc.impl;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.webrtc.Logging;
import com.netease.nertc.NERtcAudioVolumeInfo;
import com.netease.nertc.NERtcEngineEventHandler;
import com.netease.nertc.constant.NERtcErrorCode;
import com.netease.nertc.constant.NERtcVideoDeviceState;
import com.netease.nertc.constant.NERtcVideoDeviceType;
import com.netease.nertc.constant.NERtcVideoType;
import com.netease.nertc.util.IntegerReference;
import com.netease.nertc.util.YuvHelper;

import java.nio.ByteBuffer;

class EngineEventHandlerWrapper implements NERtcEngineEventHandler {

    private static final String TAG = "EngineEventHandlerWrapper";

    /**
     * Base listener for join, leave, disconnect, role and user start/stop events.
     */
    private NERtcCallback               mCallback               = null;
    /**
     * Derived only in setCallback. It is non-null just when mCallback implements the extended
     * interface, and it gates every extended event below.
     */
    private NERtcCallbackEx             mCallbackEx             = null;
    /**
     * Read only by onCaptureVideoFrame, which copies it into a local before the null check and
     * call.
     */
    private NERtcVideoCallback          mVideoCallback          = null;
    /**
     * Receives howling detection alongside the extended callback.
     */
    private NERtcAudioProcessObserver   mAudioProcessObserver   = null;

    public void setAudioProcessObserver(final NERtcAudioProcessObserver observer) {
        mAudioProcessObserver = observer;
    }

    public void setVideoCallback(final NERtcVideoCallback videoCallback) {
        mVideoCallback = videoCallback;
    }

    /**
     * Replacing the callback also recomputes mCallbackEx, so passing a plain NERtcCallback turns
     * extended events off. Passing null clears both fields, because instanceof is false for null.
     */
    public void setCallback(final NERtcCallback callback) {
        mCallback = callback;

        if (mCallback instanceof NERtcCallbackEx) {
            mCallbackEx = (NERtcCallbackEx) mCallback;
        } else {
            mCallbackEx = null;
        }
    }

    /**
     * Errors go only to the extended listener; a base-only callback never sees them.
     */
    @Override
    public void onError(int errorCode, String message) {
        Logging.e(TAG, "onError, errorCode:" + errorCode + ", message:" + message);
        if (mCallbackEx != null) {
            mCallbackEx.onError(errorCode);

            // camera errors are also reported as video device stage changes
            switch (errorCode) {
                // Stage codes 3, 4 and 5 share one code space with the 1 and 2 sent from
                // onVideoDeviceStateChanged. For example, kNERtcErrVideoCaptureFreezed produces
                // onError followed by stage 4.
                case NERtcErrorCode.kNERtcErrVideoCaptureUnknownError:
                    mCallbackEx.onVideoDeviceStageChange(5);
                    break;
                case NERtcErrorCode.kNERtcErrVideoCaptureDisconnected:
                    mCallbackEx.onVideoDeviceStageChange(3);
                    break;
                case NERtcErrorCode.kNERtcErrVideoCaptureFreezed:
                    mCallbackEx.onVideoDeviceStageChange(4);
                    break;
                // Any other error code produces only the onError call.
                default:
                    break;
            }
        }
    }

    @Override
    public void onWarning(int warnCode, String message) {
        Logging.w(TAG, "onWarning, warnCode:" + warnCode + ", message:" + message);
        if (mCallbackEx != null) {
            mCallbackEx.onWarning(warnCode);
        }
    }

    @Override
    public void onReleasedHwResources(int reason) {
        Logging.i(TAG, "onReleasedHwResources, result:" + reason);
    }

    /**
     * The public callback takes the result first, then the channel id and the elapsed time; uid is
     * only logged.
     */
    @Override
    public void onJoinChannel(long channelId, long uid, int resultCode, long elapsed) {
        Logging.i(TAG, "onJoinChannel, cid:" + channelId + ", uid:" + uid + ", result:" + resultCode + ", elapsed:" + elapsed);
        if (mCallback != null) {
            mCallback.onJoinChannel(resultCode, channelId, elapsed);
        }
    }

    @Override
    public void onReconnectingStart(long channelId, long uid) {
        Logging.i(TAG, "onReconnectingStart, cid:" + channelId + ", uid:" + uid);
        if (mCallbackEx != null) {
            mCallbackEx.onReconnectingStart();
        }
    }

    @Override
    public void onConnectionStateChange(int state, int reason) {
        Logging.i(TAG, "onConnectionStateChange, state:" + state + ", reason:" + reason);
        if (mCallbackEx != null) {
            mCallbackEx.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onRejoinChannel(long channelId, long uid, int resultCode, long elapsed) {
        Logging.i(TAG, "onRejoinChannel, cid:" + channelId + ", uid:" + uid + ", result:" + resultCode + ", elapsed:" + elapsed);
        if (mCallbackEx != null) {
            // Only resultCode and channelId are forwarded; uid and elapsed are only logged.
            mCallbackEx.onReJoinChannel(resultCode, channelId);
        }
    }

    @Override
    public void onLeaveChannel(int resultCode) {
        Logging.i(TAG, "onLeaveChannel, result:" + resultCode);
        if (mCallback != null) {
            mCallback.onLeaveChannel(resultCode);
        }
    }

    @Override
    public void onDisconnect(int reason) {
        Logging.i(TAG, "onDisconnect, reason:" + reason);
        if (mCallback != null) {
            mCallback.onDisconnect(reason);
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        Logging.i(TAG, "onClientRoleChanged, oldRole:" + oldRole + ", newRole:" + newRole);
        if (mCallback != null) {
            mCallback.onClientRoleChange(oldRole, newRole);
        }
    }

    /**
     * userName appears only in the log; the public callback receives just the uid.
     */
    @Override
    public void onUserJoined(long uid, String userName) {
        Logging.i(TAG, "onUserJoined, uid:" + uid + ", userName:" + userName);
        if (mCallback != null) {
            mCallback.onUserJoined(uid);
        }
    }

    @Override
    public void onUserLeft(long uid, int reason) {
        Logging.i(TAG, "onUserLeft, uid:" + uid + ", reason:" + reason);
        if (mCallback != null) {
            mCallback.onUserLeave(uid, reason);
        }
    }

    @Override
    public void onUserAudioStart(long uid) {
        Logging.i(TAG, "onUserAudioStart, uid:" + uid);
        if (mCallback != null) {
            mCallback.onUserAudioStart(uid);
        }
    }

    @Override
    public void onUserAudioStop(long uid) {
        Logging.i(TAG, "onUserAudioStop, uid:" + uid);
        if (mCallback != null) {
            mCallback.onUserAudioStop(uid);
        }
    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        Logging.i(TAG, "onUserVideoStart, uid:" + uid + ", maxProfile:" + maxProfile);
        if (mCallback != null) {
            mCallback.onUserVideoStart(uid, maxProfile);
        }
    }

    @Override
    public void onUserVideoStop(long uid) {
        Logging.i(TAG, "onUserVideoStop, uid:" + uid);
        if (mCallback != null) {
            mCallback.onUserVideoStop(uid);
        }
    }

    @Override
    public void onUserSubStreamVideoStart(long uid, int maxProfile) {
        Logging.i(TAG, "onUserSubStreamVideoStart, uid:" + uid + ", maxProfile:" + maxProfile);
        if (mCallbackEx != null) {
            mCallbackEx.onUserSubStreamVideoStart(uid, maxProfile);
        }
    }

    @Override
    public void onUserSubStreamVideoStop(long uid) {
        Logging.i(TAG, "onUserSubStreamVideoStop, uid:" + uid);
        if (mCallbackEx != null) {
            mCallbackEx.onUserSubStreamVideoStop(uid);
        }
    }

    @Override
    public void onUserVideoProfileUpdate(long uid, int maxProfile) {
        Logging.i(TAG, "onUserVideoProfileUpdate, uid:" + uid + ", maxProfile:" + maxProfile);
        if (mCallbackEx != null) {
            mCallbackEx.onUserVideoProfileUpdate(uid, maxProfile);
        }
    }

    @Override
    public void onUserAudioMute(long uid, boolean muted) {
        Logging.i(TAG, "onUserAudioMute, uid:" + uid + ", mute:" + muted);
        if (mCallbackEx != null) {
            mCallbackEx.onUserAudioMute(uid, muted);
        }
    }

    @Override
    public void onUserVideoMute(long uid, boolean muted) {
        Logging.i(TAG, "onUserVideoMute, uid:" + uid + ", mute:" + muted);
        if (mCallbackEx != null) {
            mCallbackEx.onUserVideoMute(uid, muted);
        }
    }

    /**
     * deviceID is logged but dropped; only the type and state are forwarded.
     */
    @Override
    public void onAudioDeviceStateChanged(String deviceID, int deviceType, int deviceState) {
        Logging.i(TAG, "onAudioDeviceStateChanged, deviceId:" + deviceID + ", deviceType:" + deviceType + ", deviceState:" + deviceState);
        if (mCallbackEx != null) {
            mCallbackEx.onAudioDeviceStateChange(deviceType, deviceState);
        }
    }

    @Override
    public void onAudioDefaultDeviceChanged(String deviceID, int deviceType) {
        Logging.i(TAG, "onAudioDefaultDeviceChanged, deviceId:" + deviceID + ", deviceType:" + deviceType);
    }

    /**
     * The native routing value is forwarded as the public device-changed event.
     */
    @Override
    public void onAudioDeviceRoutingDidChange(int routing) {
        Logging.i(TAG, "onAudioDeviceRoutingDidChange, routing:" + routing);
        if (mCallbackEx != null) {
            mCallbackEx.onAudioDeviceChanged(routing);
        }
    }

    /**
     * Only capture devices are mapped: started becomes stage 1 and stopped becomes stage 2. Other
     * device types or states are only logged.
     */
    @Override
    public void onVideoDeviceStateChanged(String deviceID, int deviceType, int deviceState) {
        Logging.i(TAG, "onVideoDeviceStateChanged, deviceId:" + deviceID + ", deviceType:" + deviceType + ", deviceState:" + deviceState);
        if (mCallbackEx != null) {
            if (deviceType == NERtcVideoDeviceType.kNERtcVideoDeviceCapture) {
                if (deviceState == NERtcVideoDeviceState.kNERtcVideoDeviceStarted) {
                    mCallbackEx.onVideoDeviceStageChange(1);
                } else if (deviceState == NERtcVideoDeviceState.kNERtcVideoDeviceStoped) {
                    mCallbackEx.onVideoDeviceStageChange(2);
                }
            }
        }
    }

    /**
     * The four edges become an android Rect in left, top, right, bottom order;
     * onCameraExposureChanged below does the same.
     */
    @Override
    public void onCameraFocusChanged(int left, int top, int right, int bottom) {
        Logging.i(TAG, "onCameraFocusChanged, left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
        if (mCallbackEx != null) {
            Rect rect = new Rect(left, top, right, bottom);
            mCallbackEx.onCameraFocusChanged(rect);
        }
    }

    @Override
    public void onCameraExposureChanged(int left, int top, int right, int bottom) {
        Logging.i(TAG, "onCameraExposureChanged, left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
        if (mCallbackEx != null) {
            Rect rect = new Rect(left, top, right, bottom);
            mCallbackEx.onCameraExposureChanged(rect);
        }
    }

    @Override
    public void onFirstAudioDataReceived(long uid) {
        Logging.i(TAG, "onFirstAudioDataReceived, uid:" + uid);
        if (mCallbackEx != null) {
            mCallbackEx.onFirstAudioDataReceived(uid);
        }
    }

    @Override
    public void onFirstVideoDataReceived(long uid) {
        Logging.i(TAG, "onFirstVideoDataReceived, uid:" + uid);
        if (mCallbackEx != null) {
            mCallbackEx.onFirstVideoDataReceived(uid);
        }
    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {
        Logging.i(TAG, "onFirstAudioFrameDecoded, uid:" + uid);
        if (mCallbackEx != null) {
            mCallbackEx.onFirstAudioFrameDecoded(uid);
        }
    }

    /**
     * The log shows only the uid, but width and height are still forwarded.
     */
    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
        Logging.i(TAG, "onFirstVideoFrameDecoded, uid:" + uid);
        if (mCallbackEx != null) {
            mCallbackEx.onFirstVideoFrameDecoded(uid, width, height);
        }
    }

    /**
     * type and textureId are in/out references the method may overwrite. data is the native buffer
     * whose planes sit at planeOffsets with row strides in stride, for a width by height image.
     */
    @Override
    public void onCaptureVideoFrame(ByteBuffer data, IntegerReference type, int width, int height, int planeCount, int[] planeOffsets, int[] stride, int rotation, IntegerReference textureId) {
        Logging.v(TAG, "onCaptureVideoFrame");

        NERtcVideoFrame videoFrame = new NERtcVideoFrame();
        videoFrame.width = width;
        videoFrame.height = height;
        videoFrame.rotation = rotation;
        // data stays null unless the branch below fills it, so texture frames and buffers without
        // exactly three planes reach the callback without pixels.
        videoFrame.data = null;

        // native frame type codes: 0 = I420, 6 = OES texture, 7 = RGB texture
        switch(type.value) {
            case NERtcVideoType.kNERtcVideoTypeI420:
                videoFrame.format = NERtcVideoFrame.Format.I420;
                break;
            case NERtcVideoType.kNERtcVideoTypeTextureOES:
                videoFrame.format = NERtcVideoFrame.Format.TEXTURE_OES;
                break;
            case NERtcVideoType.kNERtcVideoTypeTextureRGB:
                videoFrame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                break;
            // An unknown native type returns before the video callback runs, so nothing is read or
            // written back.
            default: {
                Logging.w(TAG, "onCaptureVideoFrame, unknown video frame type:" + type.value);
                return;
            }
        }

        // Pixels are copied out only when the buffer has three planes. Each plane uses its own
        // offset and stride, taken from index 0, 1 and 2 of the arrays.
        if (data != null && planeCount == 3) {
            videoFrame.data = YuvHelper.getI420(data,
                    planeOffsets[0], planeOffsets[1], planeOffsets[2],
                    stride[0], stride[1], stride[2],
                    width, height
            );
        }

        // The texture id is copied in for every format, so the callback can read or replace it.
        videoFrame.textureId = textureId.value;
        // With no callback, or on a false return, the original frame is kept: type, texture id and
        // pixel data are not written back.
        NERtcVideoCallback videoCallback = mVideoCallback;
        if (videoCallback == null || !videoCallback.onVideoCallback(videoFrame)) {
            return;
        }

        // The callback may have changed the format; it is mapped back to the native code here. An
        // unknown format returns before type, texture id or pixels are written. For example, an
        // OES frame switched to TEXTURE_RGB leaves type.value set to kNERtcVideoTypeTextureRGB.
        switch(videoFrame.format) {
            case I420 :
                type.value = NERtcVideoType.kNERtcVideoTypeI420;
                break;
            case TEXTURE_OES :
                type.value = NERtcVideoType.kNERtcVideoTypeTextureOES;
                break;
            case TEXTURE_RGB :
                type.value = NERtcVideoType.kNERtcVideoTypeTextureRGB;
                break;
            default: {
                Logging.w(TAG, "onCaptureVideoFrame: unknown video frame format:" + videoFrame.format);
                return;
            }
        }

        // Written back only after the format maps, so type and texture id always change together.
        textureId.value = videoFrame.textureId;
        // putI420 writes videoFrame.data into the same native planes, using the original offsets,
        // strides, width and height. Any change the callback makes to the frame's width or height
        // is not applied here.
        if (data != null && planeCount == 3) {
            YuvHelper.putI420(videoFrame.data, data,
                    planeOffsets[0], planeOffsets[1], planeOffsets[2],
                    stride[0], stride[1], stride[2],
                    width, height
            );
        }
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        // The state is forwarded; errorCode is only logged.
        Logging.i(TAG, "onAudioMixingStateChanged, state:" + state + ", errorCode:" + errorCode);
        if (mCallbackEx != null) {
            mCallbackEx.onAudioMixingStateChanged(state);
        }
    }

    @Override
    public void onAudioMixingTimestampUpdate(long timestampMs) {
        Logging.i(TAG, "onAudioMixingTimestampUpdate, timestampMs:" + timestampMs);
        if (mCallbackEx != null) {
            mCallbackEx.onAudioMixingTimestampUpdate(timestampMs);
        }
    }

    @Override
    public void onAudioEffectFinished(int effectID) {
        Logging.i(TAG, "onAudioEffectFinished, effectId:" + effectID);
        if (mCallbackEx != null) {
            mCallbackEx.onAudioEffectFinished(effectID);
        }
    }

    /**
     * Unlike most events, volume indications are not logged.
     */
    @Override
    public void onLocalAudioVolumeIndication(int volume) {
        if (mCallbackEx != null) {
            mCallbackEx.onLocalAudioVolumeIndication(volume);
        }
    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumesArray, int volumesNum, int mixedAudioVolume) {
        if (mCallbackEx != null) {
            com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo[] volumes = new com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo[volumesArray.length];
            for (int i = 0; i < volumesArray.length; i++) {
                volumes[i] = new com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo();
                volumes[i].uid = volumesArray[i].uid;
                volumes[i].volume = volumesArray[i].volume;
            }

            mCallbackEx.onRemoteAudioVolumeIndication(volumes, mixedAudioVolume);
        }
    }

    @Override
    public void onAddLiveStreamTask(String taskID, String url, int errorCode) {

    }

    @Override
    public void onUpdateLiveStreamTask(String taskID, String url, int errorCode) {

    }

    @Override
    public void onRemoveLiveStreamTask(String taskID, int errorCode) {

    }

    /**
     * Stream state events are forwarded with the task id, url and state unchanged.
     */
    @Override
    public void onLiveStreamState(String streamTaskId, String streamUrl, int state) {
        if (mCallbackEx != null) {
            mCallbackEx.onLiveStreamState(streamTaskId, streamUrl, state);
        }
    }

    /**
     * Howling goes to each listener that is set, the extended callback first; either listener may
     * be absent.
     */
    @Override
    public void onAudioHowling(boolean howling) {
        if (mCallbackEx != null) {
            mCallbackEx.onAudioHasHowling(howling);
        }

        if (mAudioProcessObserver != null) {
            mAudioProcessObserver.onAudioHasHowling(howling);
        }
    }
}
