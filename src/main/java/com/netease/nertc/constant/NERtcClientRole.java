package com.netease.nertc.constant;

/**
 * 实时音视频 直播模式角色
 */
public interface NERtcClientRole {
    /**
     * Broadcaster is 0 and also covers the plain mode. Audience applies only to live broadcasting.
     */
    int kNERtcClientRoleBroadcaster = 0;
    /**< 一般模式 或者 直播模式 主播角色 */

    int kNERtcClientRoleAudience = 1;
    /**<  直播模式 观众角色 */

}
