// Stand-in for ImmediatelyEventReporter of the separate report SDK (com.netease.yunxin.report.sdk),
// which is not in this tree. Events whose reportClass() is this class are sent one by one, at once.
package com.netease.yunxin.report.sdk.report;

public class ImmediatelyEventReporter {
}
