// Stand-in for NosFacade of the separate upload SDK (com.netease.yunxin.nos.sdk), which is not in
// this tree. uploadSync POSTs each file (a directory is zipped first) to the URL in the system
// property "yunxin.nos.server", with the query bucket=, object=, name= and the header x-nos-token,
// on the calling thread, and hands each file's result to the callback.
package com.netease.yunxin.nos.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NosFacade {
    /** System property: the URL files are uploaded to. */
    public static final String SERVER_PROPERTY = "yunxin.nos.server";
    private static final String TAG = "NosFacade";
    private static NosComponent sComponent;
    private static boolean sDebug;

    /**
     * Only the first call takes effect.
     */
    public static synchronized void setupOnce(NosComponent component, boolean debug) {
        if (sComponent == null) {
            sComponent = component;
            sDebug = debug;
        }
    }

    /**
     * The file goes to the token's object name.
     */
    public static void uploadSync(String sdkType, String sdkVer, String filePath, Object tag,
                                  NosToken token, UploadCallback callback) {
        upload(sdkType, sdkVer, filePath, tag, token, token == null ? null : token.getObjectName(), callback);
    }

    /**
     * Each file goes to "<object name>/<file name>".
     */
    public static void uploadSync(String sdkType, String sdkVer, List<String> filePaths, Object tag,
                                  NosToken token, UploadCallback callback) {
        for (String filePath : new ArrayList<>(filePaths)) {
            String object = token == null ? null : token.getObjectName() + "/" + new File(filePath).getName();
            upload(sdkType, sdkVer, filePath, tag, token, object, callback);
        }
    }

    private static void upload(String sdkType, String sdkVer, String filePath, Object tag,
                               NosToken token, String object, UploadCallback callback) {
        String server = System.getProperty(SERVER_PROPERTY);
        File file = new File(filePath);
        int code = -1;
        String reply;
        HttpURLConnection connection = null;
        try {
            if (server == null || server.isEmpty()) {
                reply = "no upload server set (" + SERVER_PROPERTY + ")";
            } else if (token == null || token.getToken() == null) {
                reply = "no upload token";
            } else if (!file.exists()) {
                reply = "no such file: " + filePath;
            } else {
                String name = file.isDirectory() ? file.getName() + ".zip" : file.getName();
                byte[] data = file.isDirectory() ? zip(file) : Files.readAllBytes(file.toPath());
                String url = server + (server.contains("?") ? "&" : "?")
                        + "bucket=" + encode(token.getBucket())
                        + "&object=" + encode(object)
                        + "&name=" + encode(name);
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(30_000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        file.isDirectory() ? "application/zip" : "application/octet-stream");
                connection.setRequestProperty("x-nos-token", token.getToken());
                connection.setRequestProperty("x-nos-sdk", sdkType + "/" + sdkVer);
                if (sComponent != null && sComponent.appKey != null) {
                    connection.setRequestProperty("x-nos-app-key", sComponent.appKey);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
                code = connection.getResponseCode();
                try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    reply = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            code = -1;
            reply = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        log(code == 200 ? Log.INFO : Log.WARN, "upload " + filePath + " -> " + code
                + (sDebug || code != 200 ? " " + reply : ""));
        if (callback == null) {
            return;
        }
        if (code == 200) {
            callback.onSuccess(filePath, tag, reply);
        } else {
            callback.onFailure(filePath, tag, code, reply);
        }
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static void log(int priority, String msg) {
        NosComponent component = sComponent;
        if (component != null && component.logCallback != null) {
            component.logCallback.log(priority, TAG, msg);
        }
    }
}
