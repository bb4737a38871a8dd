// Stand-in for YXCatcherComponent of the separate crash-catcher SDK
// (com.netease.yunxin.catcher.sdk), which is not in this tree: one SDK's crash settings (tags its
// traces contain, log dir, extra header) and its handler. Crash logs are not deleted after the
// handler has them: the handler owns them.
package com.netease.yunxin.catcher.sdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YXCatcherComponent {

    public interface CrashHandler {
        void onOldCrash(List<String> md5List, List<File> crashLogFiles, String sdkLogDir);

        void onCrash(String md5, File crashLogFile, String sdkLogDir);
    }

    private final Context context;
    private final String sdkType;
    private final ArrayList<String> crashTags;
    private final CrashHandler crashHandler;
    private final HashMap<String, String> crashLogHeader;
    private final String logDir;

    private YXCatcherComponent(Builder builder) {
        context = builder.context;
        sdkType = builder.sdkType;
        crashTags = builder.crashTags;
        crashHandler = builder.crashHandler;
        crashLogHeader = builder.crashLogHeader;
        logDir = builder.logDir;
    }

    public Context getContext() {
        return context;
    }

    public String getSdkType() {
        return sdkType;
    }

    public ArrayList<String> getCrashTags() {
        return crashTags;
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public HashMap<String, String> getCrashLogHeader() {
        return crashLogHeader;
    }

    public String getLogDir() {
        return logDir;
    }

    public boolean isAutoDeleteCrashLog() {
        return false;
    }

    public static class Builder {
        private final Context context;
        private final String sdkType;
        private final ArrayList<String> crashTags;
        private final CrashHandler crashHandler;
        private HashMap<String, String> crashLogHeader;
        private String logDir;

        public Builder(Context context, String sdkType, List<String> crashTags, CrashHandler crashHandler) {
            this.context = context;
            this.sdkType = sdkType;
            this.crashTags = crashTags == null ? null : new ArrayList<>(crashTags);
            this.crashHandler = crashHandler;
        }

        public Builder crashLogHeader(HashMap<String, String> crashLogHeader) {
            this.crashLogHeader = crashLogHeader;
            return this;
        }

        public Builder logDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public YXCatcherComponent build() {
            return new YXCatcherComponent(this);
        }
    }
}
