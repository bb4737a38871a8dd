// Stand-in for AbsFrequencyEvent of the separate report SDK (com.netease.yunxin.report.sdk), which
// is not in this tree: an event that names its kind by tag() and its request-id key.
package com.netease.yunxin.report.sdk.event;

public abstract class AbsFrequencyEvent extends AbsEvent {

    public abstract String tag();

    public abstract String getRequestIdKey();
}
