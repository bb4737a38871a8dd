/*
 * Hands a directory, channel id and user id to the log or audio-dump event commit that matches the
 * upload type.
 */
package com.netease.lava.nertc.interact;

import com.netease.lava.nertc.reporter.dump.AudioDumpEvent;
import com.netease.lava.nertc.reporter.log.LogFileEvent;

public class UploadFileRequest {

    public static void commit(String logDir, UploadType type, long cid, long uid) {
        // Any other type, including null, does nothing.
        if (type == UploadType.LOG) {
            LogFileEvent.commit(logDir, cid, uid);
        } else if (type == UploadType.AUDIO_DUMP) {
            AudioDumpEvent.commit(logDir, cid, uid);
        }
    }
}
