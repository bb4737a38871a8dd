/*
 * Holds one snapshot of CPU and memory figures, for the whole system and for the app, and recycles
 * snapshot objects through the same soft-referenced, two-entry pool pattern used for the send
 * statistics. obtain() reuses or allocates an instance and zeroes it, the @CalledByNative setters
 * fill it, the getters read it, and recycle() offers it back to the pool under mPoolSync.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

@Keep
public class RTCEngineSystemStats {
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Shared static pool. An entry may be cleared by the garbage collector before it is reused.
     */
    private static Queue<SoftReference<RTCEngineSystemStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);
    private static final Object mPoolSync = new Object();

    private int totalCpuUsage;
    private int idleCpuUsage;
    private long totalPhys;
    private long workingSetSize;
    private int memoryLoad;
    private long appMaxPhys;
    private long appWorkingSetSize;
    private int appMemoryLoad;

    @Keep
    @CalledByNative
    public static RTCEngineSystemStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineSystemStats statistics = null;
            if (mPool.size() > 0) {
                // A cleared reference yields null here and is handled by the allocation below.
                statistics = mPool.poll().get();
            }
            if (statistics == null) {
                statistics = new RTCEngineSystemStats();
            }
            // Zeroes reused and new instances alike, so callers always start from all-zero fields.
            statistics.reset();
            return statistics;
        }
    }

    private RTCEngineSystemStats() {

    }

    @Keep
    @CalledByNative
    public void recycle() {
        synchronized (mPoolSync) {
            // Beyond two queued references, further recycled objects are not kept.
            if(mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Must cover all eight fields, or stale values survive reuse.
     */
    private void reset() {
        totalCpuUsage = 0;
        idleCpuUsage = 0;
        totalPhys = 0;
        workingSetSize = 0;
        memoryLoad = 0;
        appMaxPhys = 0;
        appWorkingSetSize = 0;
        appMemoryLoad = 0;
    }

    @Keep
    @CalledByNative
    public void setTotalCpuUsage(int totalCpuUsage) {
        this.totalCpuUsage = totalCpuUsage;
    }

    @Keep
    @CalledByNative
    public void setIdleCpuUsage(int idleCpuUsage) {
        this.idleCpuUsage = idleCpuUsage;
    }

    @Keep
    @CalledByNative
    public void setTotalPhys(long totalPhys) {
        this.totalPhys = totalPhys;
    }

    @Keep
    @CalledByNative
    public void setWorkingSetSize(long workingSetSize) {
        this.workingSetSize = workingSetSize;
    }

    @Keep
    @CalledByNative
    public void setMemoryLoad(int memoryLoad) {
        this.memoryLoad = memoryLoad;
    }

    @Keep
    @CalledByNative
    public void setAppMaxPhys(long appMaxPhys) {
        this.appMaxPhys = appMaxPhys;
    }

    @Keep
    @CalledByNative
    public void setAppWorkingSetSize(long appWorkingSetSize) {
        this.appWorkingSetSize = appWorkingSetSize;
    }

    @Keep
    @CalledByNative
    public void setAppMemoryLoad(int appMemoryLoad) {
        this.appMemoryLoad = appMemoryLoad;
    }

    /**
     * Getters and the setters above pass values through unchanged, with no unit conversion or
     * range check.
     */
    public int getTotalCpuUsage() {
        return totalCpuUsage;
    }

    public int getIdleCpuUsage() {
        return idleCpuUsage;
    }

    public long getTotalPhys() {
        return totalPhys;
    }

    public long getWorkingSetSize() {
        return workingSetSize;
    }

    public int getMemoryLoad() {
        return memoryLoad;
    }

    public long getAppMaxPhys() {
        return appMaxPhys;
    }

    public long getAppWorkingSetSize() {
        return appWorkingSetSize;
    }

    public int getAppMemoryLoad() {
        return appMemoryLoad;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, so keep new fields in step with reset() and this
        // string.
        return "RTCEngineSystemStats{" +
                "totalCpuUsage=" + totalCpuUsage +
                ", idleCpuUsage=" + idleCpuUsage +
                ", totalPhys=" + totalPhys +
                ", workingSetSize=" + workingSetSize +
                ", memoryLoad=" + memoryLoad +
                ", appMaxPhys=" + appMaxPhys +
                ", appWorkingSetSize=" + appWorkingSetSize +
                ", appMemoryLoad=" + appMemoryLoad +
                '}';
    }
}
