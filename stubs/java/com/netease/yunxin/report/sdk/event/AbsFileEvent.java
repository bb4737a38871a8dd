// Stand-in for AbsFileEvent of the separate report SDK (com.netease.yunxin.report.sdk), which is
// not in this tree. ReportManager uploads getOriginFiles() through the upload SDK, then calls
// deleteOriginFile().
package com.netease.yunxin.report.sdk.event;

import java.util.List;

public abstract class AbsFileEvent extends AbsEvent {

    public abstract List<String> getOriginFiles();

    /**
     * Deletes nothing by default: the files may belong to others (a log directory). Events that own
     * their files delete them here.
     */
    public boolean deleteOriginFile() {
        return false;
    }
}
