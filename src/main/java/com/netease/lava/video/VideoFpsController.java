package com.netease.lava.video;

import android.os.SystemClock;

import com.netease.lava.api.Trace;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Estimates the incoming frame rate from recent arrival times and decides per frame whether to
 * drop, so that kept frames approach the target rate.
 */
public class VideoFpsController {
    private static final String TAG = "VideoFpsController";

    // Number of incoming frame timestamps kept for the average
    private static final int kFrameRateCountHistorySize = 90;
    private static final int kFrameRateHistoryWindowMs  = 2000; // 2 seconds
    private int mOvershootModifier;   // The modifier is accumulated across frames
    private int mDropCount;   // Counting the number of dropped frames
    private int mKeepCount;   // Counting the number of kept frames
    private AtomicInteger mTargetFrameRate;
    private float       mIncomingFrameRate;
    private long[]    mIncomingFrameTimes;

    public VideoFpsController() {
        reset();
    }

    private void reset() {
        mOvershootModifier = 0;
        mDropCount = 0;
        mKeepCount = 0;
        // The target is 30 fps until setTargetFrameRate is called with a positive value.
        mTargetFrameRate = new AtomicInteger(30);
        mIncomingFrameRate = 0.0f;
        mIncomingFrameTimes = new long[kFrameRateCountHistorySize];
    }

    public void setTargetFrameRate(int target) {
        Trace.i(TAG, "set target frame rate:" + target);
        // Zero or negative targets are ignored and the previous target stays.
        if (target > 0) {
            mTargetFrameRate.set(target);
        }
    }

    public void updateIncomingFrame() {
        long now = SystemClock.elapsedRealtime();
        // The newest time is kept at index 0. Shifting is skipped for the first frame because slot
        // 0 is still empty.
        if (mIncomingFrameTimes[0] != 0) {
            System.arraycopy(mIncomingFrameTimes, 0, mIncomingFrameTimes, 1, kFrameRateCountHistorySize - 1);
        }
        mIncomingFrameTimes[0] = now;
        processIncomingFrame(now);
    }

    /**
     * 当 1s 内收到 9 帧，则帧率为 9; 连续 2s 内收到 18 帧，则帧率为 9
     */
    private void processIncomingFrame(long now) {
        int nrOfFrames = 0;
        int num;
        // Index 0 is the reference frame and is not counted, so each counted entry stands for one
        // interval. The scan stops at the first empty entry or the first entry older than 2 s.
        // Example: one frame every 100 ms gives 20 entries in 2000 ms, so 20 * 1000 / 2000 = 10
        // fps.
        for (num = 1; num < kFrameRateCountHistorySize - 1; ++num) {
            if (mIncomingFrameTimes[num] <= 0 ||
                    now - mIncomingFrameTimes[num] > kFrameRateHistoryWindowMs) { // don't count
                break;
            }
            nrOfFrames++;
        }
        if (num > 1) {
            long diff = now - mIncomingFrameTimes[num - 1];
            // Falls back to 1 when all counted frames share the current millisecond, which avoids
            // dividing by zero.
            mIncomingFrameRate = 1;
            if (diff > 0) {
                mIncomingFrameRate = nrOfFrames * 1000.0f / diff;
            }
        } else {
            // With no earlier frame inside the window, the rate becomes 0 and dropFrame keeps
            // every frame.
            mIncomingFrameRate = nrOfFrames;
        }
    }

    /*
     * In:
     *
     *  mIncomingFrameRate  : unit fps, 输入帧率，这里指 SDK 接收到帧的频率
     *  mTargetFrameRate    : unit fps, 目标输出帧率
     *
     * OUT:
     *
     *  return  : true or false，是否丢弃
     *
     */
    public boolean dropFrame() {
        if (mIncomingFrameRate <= 0) {
            return false;
        }
        // Rounded to the nearest integer, e.g. 29.6 becomes 30.
        int incomingFrameRateInt = (int) (mIncomingFrameRate + 0.5f);
        int targetFrameRate = mTargetFrameRate.get();

        if (targetFrameRate <= 0) {
            return true;
        }

        boolean drop = false;

        // Only drop when the input frame rate exceeds the target.
        if (incomingFrameRateInt > targetFrameRate) {

            /**
             * (incomingFrameRate - targetFrameRate) : 超出部分（即每 s 需要丢弃的帧数），可能存在剩余需要叠加
             */
            int effectiveFrameRate = incomingFrameRateInt + mOvershootModifier - targetFrameRate;
            if (effectiveFrameRate < 0) {   // 1，在实际输出帧率范围，不用丢弃
                effectiveFrameRate      = 0;
                mOvershootModifier      = 0;
            }
            /*
             * interval：丢弃间隔，比如 interval == 5，每丢 1 帧，就需要保留后续的 4 帧；比如 interval == 2，每丢 1 帧，就需要保留后续的 1 帧
             */
            if (effectiveFrameRate != 0 && 2 * effectiveFrameRate < incomingFrameRateInt) {
                if (mDropCount != 0) {
                    // Coming from the heavy-drop branch: drop this frame and restart counting.
                    mDropCount = 0;
                    return true;
                }
                // 比如 实际输出 输入 30，输出 20， 丢弃 10，丢弃间隔就是 3：共 30 帧，每 3 帧就有 1 帧需要丢弃
                int dropVar = incomingFrameRateInt / effectiveFrameRate;
                if (mKeepCount >= dropVar) {
                    // When the input and output frame rate are not divisible, extra frames can
                    // accumulate and *every* frame will be dropped if these non divisible
                    // frames are not cleared. The variable |mOvershootModifier| corrects
                    // mKeepCount to avoid the extra frames from accumulating.
                    drop = true;
                    mOvershootModifier = -(incomingFrameRateInt % effectiveFrameRate) / 3;
                    mKeepCount = 1;
                } else {
                    // Keep this frame.
                    mKeepCount++;
                }
            } else {
                // Heavy dropping drops dropVar frames in a row and then keeps one, carrying the
                // remainder in mOvershootModifier. Example: 25 in and 10 target give excess 15 and
                // dropVar 1. The remainder of 5 makes the next excess 20 and dropVar 2.
                mKeepCount = 0;
                // 比如 输入 30，输出 10，需要丢弃 20：共 3 帧，每 3 帧就有 2 帧需要丢弃
                // 20 / 10 = 2, the caller should drop 2 frames of every 3 frames。
                int dropVar = effectiveFrameRate / targetFrameRate;
                if (mDropCount < dropVar) {
                    // Drop.
                    drop = true;
                    mDropCount++;
                } else {
                    // Keep.
                    mOvershootModifier = effectiveFrameRate % targetFrameRate;
                    drop = false;
                    mDropCount = 0;
                }
            }
        }
        return drop;
    }

    /**
     * 输出帧率：目标帧率与当前输入帧率中的较小者
     */
    public int outputFrameRate() {
        // The rate is recomputed against the current time, so it falls to 0 once no frame has
        // arrived for 2 s. This also changes the rate that dropFrame uses.
        processIncomingFrame(SystemClock.elapsedRealtime());
        return Math.min(mTargetFrameRate.get(), (int) (mIncomingFrameRate + 0.5f));
    }

    /**
     * 输入帧率
     */
    public int inputFrameRate() {
        processIncomingFrame(SystemClock.elapsedRealtime());
        return (int) (mIncomingFrameRate + 0.5f);
    }

    public int targetFrameRate() {
        return mTargetFrameRate.get();
    }

}
