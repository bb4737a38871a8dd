// Stand-in for AbsEventTracker of the separate report SDK (com.netease.yunxin.report.sdk), which
// is not in this tree. A tracker names the event type under which ReportManager sends an event.
package com.netease.yunxin.report.sdk.tracker;

public abstract class AbsEventTracker {
    public abstract String getEventName();
}
