// Stand-in for ReportComponent of the separate report SDK (com.netease.yunxin.report.sdk), which is
// not in this tree: the settings a ReportManager is created with.
package com.netease.yunxin.report.sdk;

import android.content.Context;

public class ReportComponent {

    public interface LogCallback {
        void log(int priority, String tag, String msg);
    }

    final String appKey;
    final String sdkType;
    final String sdkVersion;
    final String deviceId;
    final LogCallback logCallback;
    final int eventThresholdCount;
    final boolean dev;

    private ReportComponent(Builder builder) {
        appKey = builder.appKey;
        sdkType = builder.sdkType;
        sdkVersion = builder.sdkVersion;
        deviceId = builder.deviceId;
        logCallback = builder.logCallback;
        eventThresholdCount = builder.eventThresholdCount;
        dev = builder.dev;
    }

    public static class Builder {
        private final String appKey;
        private final String sdkType;
        private final String sdkVersion;
        private final String deviceId;
        private LogCallback logCallback;
        private int eventThresholdCount = Integer.MAX_VALUE;
        private boolean dev;

        public Builder(Context context, String appKey, String sdkType, String sdkVersion, String deviceId) {
            this.appKey = appKey;
            this.sdkType = sdkType;
            this.sdkVersion = sdkVersion;
            this.deviceId = deviceId;
        }

        public Builder logCallback(LogCallback logCallback) {
            this.logCallback = logCallback;
            return this;
        }

        /**
         * A batch of periodic events is sent early once it holds this many events.
         */
        public Builder eventThresholdCount(int count) {
            this.eventThresholdCount = count;
            return this;
        }

        public Builder dev(boolean dev) {
            this.dev = dev;
            return this;
        }

        public ReportComponent build() {
            return new ReportComponent(this);
        }
    }
}
