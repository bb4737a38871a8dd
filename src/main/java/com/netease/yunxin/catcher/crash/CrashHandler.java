/*
 * Catches uncaught exceptions for all registered components and turns each one into crash files,
 * one per component. register installs the singleton on first use and queues a scan of that
 * component's log directory. The scan deletes leftover *_yx_dirty_crash.log files and renames
 * *_yx_fresh_crash.log files to dirty names before passing them to onOldCrash. On a crash,
 * components are chosen by their crash tags, and one base log named by a hash of the trace goes to
 * a shared directory. Each chosen component then gets its own copy carrying its extra header, plus
 * an onCrash call, and the base log is removed.
 */
package com.netease.yunxin.catcher.crash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.netease.yunxin.catcher.sdk.YXCatcherComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * A single process-wide default handler shared by all components, keyed by SDK type. The scans
 * for old logs and the crash reports run in order on one HandlerThread; the crashing thread waits
 * for its report and then passes the crash on to the handler that was installed before this one.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Comes from the component that created the instance. It is used to resolve directories and to
     * read battery and RAM for the header.
     */
    private Context context;
    /**
     * Keyed by sdkType, so registering the same type again replaces the earlier component. Access
     * is guarded by the CrashHandler.class lock: the static synchronized methods hold it, and
     * uncaughtException copies the values under it.
     */
    private HashMap<String, YXCatcherComponent> componentMap = new HashMap<>();
    /**
     * The default handler that was installed before this instance. It is called after each report
     * and put back when the last component unregisters.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Worker created on the first postTask. It is null before that and again after the last
     * unregister.
     */
    private Handler handler;
    private static CrashHandler instance;

    /**
     * Only the first caller's Context is kept. Later components reuse the existing instance and
     * add only their entry and their scan task.
     */
    public static synchronized void register(final YXCatcherComponent component) {
        if (instance == null) {
            instance = new CrashHandler(component.getContext());
            CatcherLog.i("YXExceptionHandler", "create instance");
        }
        final CrashHandler crashHandler = instance;
        crashHandler.componentMap.put(component.getSdkType(), component);
        crashHandler.postTask(
                new Runnable() {

                    @Override
                    public void run() {
                        String logDir = crashHandler.getLogDir(component.getSdkType());
                        File[] files = new File(logDir).listFiles();
                        // listFiles returns null when the directory cannot be listed.
                        if (files == null || files.length == 0) return;
                        List<String> dirtyCrashList = new ArrayList<>();
                        // Dirty files are deleted in this loop and fresh files are renamed in the
                        // next one. Because of that order, files renamed now survive this scan and
                        // are removed by the next scan if nothing else deletes them.
                        for (File f : files) {
                            if (f.isDirectory()) continue;
                            if (f.getName().contains("_yx_fresh_crash.log")) {
                                dirtyCrashList.add(f.getAbsolutePath());
                            }
                            if (f.getName()
                                    .contains("_yx_dirty_crash.log")) { // 清除脏数据
                                f.delete();
                            }
                        }

                        if (!dirtyCrashList.isEmpty()) {
                            List<String> md5List = new ArrayList<>(dirtyCrashList.size());
                            List<File> oldCrashFiles = new ArrayList<>(dirtyCrashList.size());
                            for (String item : dirtyCrashList) {
                                File dirtyCrashLog = new File(item);
                                String name = dirtyCrashLog.getName();
                                if (TextUtils.isEmpty(name)) continue;
                                // The part before the suffix is the trace hash. For example,
                                // "abc_yx_fresh_crash.log" gives crashMD5 "abc" and is renamed to
                                // "abc_yx_dirty_crash.log".
                                final int index = name.lastIndexOf("_yx_fresh_crash.log");
                                if (index >= 0) {
                                    String crashMD5 = name.substring(0, index);
                                    File oldCrashLog =
                                            new File(
                                                    dirtyCrashLog.getParent(),
                                                    crashMD5 + "_yx_dirty_crash.log");
                                    // The result of renameTo is ignored, so the target path is
                                    // added to the lists even if the rename failed.
                                    dirtyCrashLog.renameTo(oldCrashLog);
                                    oldCrashFiles.add(oldCrashLog);
                                    md5List.add(crashMD5);
                                }
                            }
                            // md5List and oldCrashFiles are parallel: entry i of one belongs to
                            // entry i of the other.
                            component
                                    .getCrashHandler()
                                    .onOldCrash(md5List, oldCrashFiles, component.getLogDir());
                            if (component.isAutoDeleteCrashLog()) {
                                for (File oldCrashFile : oldCrashFiles) {
                                    oldCrashFile.delete();
                                }
                            }
                        }
                    }
                });
        CatcherLog.i("YXExceptionHandler", "setup , sdkType : " + component.getSdkType());
    }

    /**
     * Only the last removal tears down. It puts back the earlier handler, when one was captured,
     * stops the worker and clears the instance, so the next register builds a new instance that
     * captures whatever default handler is current at that time.
     */
    public static synchronized void unregister(String sdkType) {
        if (instance == null) return;
        instance.componentMap.remove(sdkType);
        boolean isEmpty = instance.componentMap.isEmpty();
        if (isEmpty) {
            if (instance.defaultHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(instance.defaultHandler);
            }

            if (instance.handler != null) {
                // quitSafely still runs messages that are already due. quit drops all pending
                // ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    instance.handler.getLooper().quitSafely();
                } else {
                    instance.handler.getLooper().quit();
                }
                instance.handler = null;
            }
        }
        if (isEmpty) {
            instance = null;
            CatcherLog.i("YXExceptionHandler", "destroy instance");
        }
        CatcherLog.i("YXExceptionHandler", "release , sdkType : " + sdkType);
    }

    private CrashHandler(Context context) {
        this.context = context;
        // The previous handler must be read before this one is installed, or defaultHandler would
        // point to this instance.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Uses the app-specific external directory unless it is unavailable or WRITE_EXTERNAL_STORAGE
     * is denied. In that case it falls back to the app's private internal directory with the same
     * name.
     */
    private String getLogDir(String sdkType) {
        final String name = "yx_catcher_log_" + sdkType;
        File dir = context.getExternalFilesDir("yx_catcher_log_" + sdkType);
        if (dir == null
                || PackageManager.PERMISSION_DENIED
                        == context.getPackageManager()
                                .checkPermission(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        context.getPackageName())) {
            dir = context.getDir(name, Context.MODE_PRIVATE);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        // The report is written before the crash is passed to the previous handler, which may end
        // the process.
        Runnable report =
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Collection<YXCatcherComponent> collection;
                            // A copy is taken under the class lock so that register or unregister
                            // on other threads cannot change the map while it is iterated.
                            synchronized (CrashHandler.class) {
                                collection = new ArrayList<>(componentMap.values());
                            }
                            ArrayList<YXCatcherComponent> uploadList = new ArrayList<>();
                            String stackTraceString = Log.getStackTraceString(e);
                            // A component with no tags receives every crash. Otherwise it is
                            // chosen when any tag occurs as a substring of the trace; for example,
                            // tag "com.example" matches a frame "at com.example.Foo.run". The
                            // break keeps each component in the list at most once.
                            for (YXCatcherComponent item : collection) {
                                ArrayList<String> tags = item.getCrashTags();
                                if (tags == null || tags.isEmpty()) {
                                    uploadList.add(item);
                                } else {
                                    for (String tag : tags) {
                                        if (stackTraceString.contains(tag)) {
                                            uploadList.add(item);
                                            break;
                                        }
                                    }
                                }
                            }
                            reportCrash(uploadList, e);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            CatcherLog.e(
                                    "YXExceptionHandler",
                                    "exception : " + Log.getStackTraceString(throwable));
                        }
                    }
                };
        // The report goes through the worker queue, after any scan that register queued, and the
        // crashing thread waits for it. A crash on the worker thread itself reports in place.
        Handler worker = handler;
        FutureTask<Void> task = new FutureTask<>(report, null);
        // The report runs inline when no worker exists, when the crash happened on the worker
        // itself (waiting there would block forever, since the worker could not run the task), or
        // when post fails because the looper is quitting.
        if (worker == null || worker.getLooper() == Looper.myLooper() || !worker.post(task)) {
            report.run();
        } else {
            try {
                // Blocks with no timeout. Interruption and execution errors are ignored, and
                // handling continues to defaultHandler.
                task.get();
            } catch (Exception ignored) {
            }
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

        CatcherLog.e("YXExceptionHandler", "uncaught exception : " + Log.getStackTraceString(e));
    }

    /**
     * Not synchronized itself; its only caller is postTask, which register calls while holding the
     * class lock.
     */
    private void ensureHandlerThread() {
        if (this.handler != null) return;
        HandlerThread ht = new HandlerThread("yx_catcher_handler_thread");
        ht.start();
        this.handler = new Handler(ht.getLooper());
    }

    private void postTask(Runnable r) {
        ensureHandlerThread();
        this.handler.post(r);
    }

    private void reportCrash(ArrayList<YXCatcherComponent> uploadList, Throwable throwable) {
        if (uploadList.isEmpty()) return;
        // Parenthesized parts such as "(Foo.java:42)" are removed before hashing, so the same
        // crash at shifted line numbers yields the same hash and therefore the same file name,
        // replacing any earlier file with that name.
        String stackTrace = CrashFileWriter.stackTraceToString(throwable);
        // 去掉括号内的行号等信息后再计算摘要
        String traceMD5 =
                TextUtils.isEmpty(stackTrace)
                        ? null
                        : CatcherUtils.hash(stackTrace.replaceAll("\\([^\\(]*\\)", ""));
        if (TextUtils.isEmpty(traceMD5)) return;
        // The base log goes under "yx_catcher_log_yx_catcher_base_dir". If writing fails,
        // crashFile is null, prependHeader returns null for each component, and the loop reports
        // nothing.
        File crashFile =
                CrashFileWriter.writeLogFile(
                        getLogDir("yx_catcher_base_dir"),
                        stackTrace,
                        traceMD5 + "_yx_fresh_crash.log",
                        context);
        // Each copy keeps the fresh suffix. A copy that is not deleted is therefore picked up as
        // an old crash by the scan at the next register.
        for (int i = 0; i < uploadList.size(); i++) {
            final YXCatcherComponent item = uploadList.get(i);
            File newCrashFile =
                    CrashFileWriter.prependHeader(
                            crashFile,
                            getLogDir(item.getSdkType()),
                            item.getCrashLogHeader(),
                            traceMD5 + "_yx_fresh_crash.log");
            // A component whose copy could not be created gets no onCrash call.
            if (newCrashFile == null) continue;
            item.getCrashHandler().onCrash(traceMD5, newCrashFile, item.getLogDir());
            if (item.isAutoDeleteCrashLog()) {
                newCrashFile.delete();
            }
        }
        // 删除原始日志;每一个 sdk 的 dir 下都有一份原始日志
        if (crashFile != null) {
            crashFile.delete();
        }
    }
}
