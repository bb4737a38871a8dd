/*
 * Numbers the kinds a statistic value can take, from 0 for int through 4 for float.
 */
package com.netease.lava.api.model;

/**
 * Statistics value type
 *
 */

public interface RTCStatusValueType {

    int kRtcStatusValueInt = 0;

    int kRtcStatusValueBool = 1;

    int kRtcStatusValueString = 2;

    int kRtcStatusValueLong = 3;

    int kRtcStatusValueFloat = 4;

}
