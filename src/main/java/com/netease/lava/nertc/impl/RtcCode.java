/*
 * Groups the integer result codes used by the Rtc layer into general and reserve codes, engine and
 * device runtime codes, and two nested groups for live or recording task results and room server
 * responses. Values repeat across groups, such as 0 in both OK constants and 500 in both
 * RESERVE_ERROR_RESERVE_SERVER_FAIL and ROOM_SERVER_REQUEST_TURN_SERVER_ERROR. A code's meaning
 * therefore depends on which group the reporting call uses.
 */
package com.netease.lava.nertc.impl;

/**
 * Rtc引擎错误码
 */
public interface RtcCode {

    int OK = 0;

    int ILLEGAL_ARGUMENT = -400;

    int RESERVE_ERROR_TIME_OUT = 408;

    int RESERVE_ERROR_INVALID_PARAMETER = 414;

    int RESERVE_ERROR_NO_PERMISSION = 403;

    int RESERVE_ERROR_RESERVE_SERVER_FAIL = 500;

    int RESERVE_ERROR_MORE_THAN_TWO_USER = 600;

    /**
     * Negative values mark status and operation errors, keeping them apart from the positive
     * reserve codes.
     */
    int ILLEGAL_STATUS = -500;

    int ERR_UNINITIALIZED = -501;

    int ERR_INVALID_OPERATION = -700;

    /**
     * 引擎出错码基础值
     */
    int ENGINE_BASE_CODE = 30000;

    /**
     * 音频设备未授权或失败
     */
    int RUNTIME_ERROR_ADM_NO_AUTHORIZE = 50000;

    int RUNTIME_ERROR_VDM_NO_AUTHORIZE = 50001;

    /**
     * The three runtime base values are spaced 100 apart, leaving 99 unused values after each.
     */
    int RUNTIME_ERROR_AUDIO_RECORD_BASE = 50100;

    int RUNTIME_ERROR_AUDIO_PLAY_BASE = 50200;

    int RUNTIME_ERROR_VIDEO_CAMERA_BASE = 50300;

    /**
     * NERTC sdk调用录制接口返回code
     */
    interface LiveCode {
        int OK = 0;
        // 请求参数异常
        int TASK_INVALID_LAYOUT = 1501;
        //任务id不合法
        int TASK_IS_INVALID = 1400;
        //任务id所在房间已退出
        int TASK_ROOM_EXITED = 1401;
        //任务数超过上限
        int TASK_NUM_LIMIT = 1402;
        //任务id重复
        int TASK_DUPLICATE_ID = 1403;
        //任务未找到
        int TASK_NOT_FOUND = 1404;
        //请求媒体服务错误
        int TASK_REQUEST_ERR = 1417;
        //请求校验失败
        int TASK_REQUEST_INVALID = 1301;
        //录制任务内部服务错误
        int TASK_INTERNAL_SERVER_ERR = 1500;
        //设置用户画面错误
        int TASK_USER_PIC_ERR = 1512;
    }

    /**
     * 房间服务器请求返回码
     */
    interface RoomServerCode {
        int ROOM_SERVER_REQUEST_OK = 200;

        int ROOM_SERVER_NOT_LIVE_MODE = 300;

        int ROOM_SERVER_NOT_ANCHOR = 301;
        // 会议服务器请求失败
        int ROOM_SERVER_REQUEST_FAILED = 400;
        // 请求参数非法
        int ROOM_SERVER_REQUEST_INVALID = 401;
        // 房间id不存在
        int ROOM_SERVER_REQUEST_CHANNEL_NOT_EXIST = 404;
        // user 不存在
        int ROOM_SERVER_REQUEST_USER_NOT_EXIST = 405;
        // 请求的数据错误 //也可能是重复加入房间
        int ROOM_SERVER_REQUEST_DATA_ERROR = 417;
        // 服务器未找到符合条件的 turnserver
        int ROOM_SERVER_REQUEST_TURN_SERVER_ERROR = 500;
        // 服务器内部异常
        int ROOM_SERVER_REQUEST_SERVER_ERROR = 600;
    }
}
