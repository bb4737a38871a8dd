package com.netease.nertc.constant;

/**
 * SDK内部日志等级，实际输出日志等级为：
 * 输出的日志等级 = INITLZE_LOG_LEVEL and LOG_LEVEL。
 * 默认所有级别的日志均输出
 */
public interface NERtcLogLevel {
    /**
     * Levels 0 to 6 give increasing output. 7 turns logging off, so it does not mean more output
     * than debug.
     */
    int kNERtcLogLevelFatal = 0; /**<  只输出 fatal error */
    int kNERtcLogLevelError = 1; /**<  输出 error */
    int kNERtcLogLevelWarning = 2; /**<  输出 warning  */
    int kNERtcLogLevelInfo = 3;  /**<  输出 info日志  */
    int kNERtcLogLevelDetailInfo = 4;  /**<  输出 DetailInfo日志  */
    int kNERtcLogLevelVerbos = 5;  /**<  输出 verbos日志  */
    int kNERtcLogLevelDebug = 6;   /**<  输出debug日志，API的出入参LOG信息 */
    int kNERtcLogLevelOff = 7;     /**<  不输出日志 */
}
