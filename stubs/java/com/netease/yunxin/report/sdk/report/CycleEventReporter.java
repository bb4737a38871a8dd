// Stand-in for CycleEventReporter of the separate report SDK (com.netease.yunxin.report.sdk),
// which is not in this tree. Events whose reportClass() is this class are sent in periodic batches.
package com.netease.yunxin.report.sdk.report;

public class CycleEventReporter {
}
