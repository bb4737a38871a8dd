// Stand-in for CommonTracker of the separate report SDK (com.netease.yunxin.report.sdk), which is
// not in this tree: a tracker with a fixed event name.
package com.netease.yunxin.report.sdk.tracker;

public class CommonTracker extends AbsEventTracker {
    private final String eventName;

    public CommonTracker(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
