/*
 * Packages crash logs for upload as a file event. Each constructor records crash log paths
 * together with their digest strings. getOriginFiles lists those paths plus the SDK log directory,
 * and extraJson sends the digests as an id array.
 */
package com.netease.lava.nertc.reporter.crash;

import com.netease.lava.nertc.base.CommonUtil;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashEvent extends AbsFileEvent {

    private List<String> md5S = new ArrayList<>();
    private List<String> crashLogFiles = new ArrayList<>();
    private String sdkLogDir;

    /**
     * Copies the digest list and converts each File to its absolute path, so later changes to the
     * caller's lists do not affect the event.
     */
    public CrashEvent(List<String> md5S, List<File> crashLogFiles, String sdkLogDir) {
        this.md5S.addAll(md5S);
        for (File file: crashLogFiles) {
            this.crashLogFiles.add(file.getAbsolutePath());
        }
        this.sdkLogDir = sdkLogDir;
    }

    public CrashEvent(String md5, File crashLogFile, String sdkLogDir){
        this.md5S.add(md5);
        this.crashLogFiles.add(crashLogFile.getAbsolutePath());
        this.sdkLogDir = sdkLogDir;
    }

    @Override
    public List<String> getOriginFiles() {
        List<String> files = new ArrayList<>(crashLogFiles);
        files.add(sdkLogDir);
        return files;
    }

    @Override
    public void extraJson(JSONObject fileObject) throws JSONException {
        JSONArray md5Array = new JSONArray();
        for (String md5: md5S) {
            md5Array.put(md5);
        }
        fileObject.put("id", md5Array);
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public boolean deleteOriginFile() {
        CommonUtil.deleteFiles(crashLogFiles);
        return false;
    }
}
