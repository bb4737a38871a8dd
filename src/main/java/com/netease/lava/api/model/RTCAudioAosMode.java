/*
 * Integer audio mode codes numbered 0 to 3, from normal to in-communication.
 */
package com.netease.lava.api.model;

public interface RTCAudioAosMode {
    int MODE_NORMAL = 0;
    int MODE_RINGTONE = 1;
    int MODE_IN_CALL = 2;
    int MODE_IN_COMMUNICATION = 3;
}
