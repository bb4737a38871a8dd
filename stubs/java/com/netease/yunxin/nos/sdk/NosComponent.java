// Stand-in for NosComponent of the separate upload SDK (com.netease.yunxin.nos.sdk), which is not in
// this tree: the settings NosFacade is set up with.
package com.netease.yunxin.nos.sdk;

import android.content.Context;

public class NosComponent {

    public interface LogCallback {
        void log(int priority, String tag, String msg);
    }

    final String appKey;
    final LogCallback logCallback;

    private NosComponent(Builder builder) {
        appKey = builder.appKey;
        logCallback = builder.logCallback;
    }

    public static class Builder {
        private final String appKey;
        private LogCallback logCallback;

        public Builder(Context context, String appKey) {
            this.appKey = appKey;
        }

        public Builder logCallback(LogCallback logCallback) {
            this.logCallback = logCallback;
            return this;
        }

        public NosComponent build() {
            return new NosComponent(this);
        }
    }
}
