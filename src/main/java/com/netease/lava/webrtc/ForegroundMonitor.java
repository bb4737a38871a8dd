/*
 * Polls the process's importance every 1000 ms on a caller-supplied Handler and tells observers
 * when it moves into or out of the foreground-or-visible state. startMonitor resets the state to
 * background and schedules the first poll, and each poll reschedules itself. stopMonitor removes
 * the callback, drops the handler and clears the observers. Observers are copied into a second
 * list under the lock and notified outside it.
 */
package com.netease.lava.webrtc;

import android.app.ActivityManager;
import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public class ForegroundMonitor {

   private static final String TAG = "ForegroundMonitor";

   private static ForegroundMonitor sInstance;

   public static ForegroundMonitor getInstance() {
      if (sInstance == null) {
         sInstance = new ForegroundMonitor();
      }
      return sInstance;
   }

   private List<Observer> mObservers;
   private List<Observer> mObserversForeach;

   private final Object mLock = new Object();

   private @Nullable Handler mHander;
   private static final int sDelay = 1000;

   private boolean mIsForeground;

   private ActivityManager.RunningAppProcessInfo mAppProcessInfo;

   private ForegroundMonitor() {
      synchronized (mLock) {
         mObservers = new LinkedList<Observer>();
         mObserversForeach = new LinkedList<Observer>();
      }
      mAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
   }

   public void startMonitor(Handler handler) {
      synchronized (mLock) {
         // Starting from false means the first poll notifies only if the app is already foreground
         // or visible.
         mIsForeground = false;
         this.mHander = handler;
         this.start(sDelay);
      }
   }

   public void stopMonitor() {
      synchronized (mLock) {
         this.stop();
         mObservers.clear();
      }
   }

   /**
    * process runs outside the lock; start then checks mHander, so a poll finishing after
    * stopMonitor does not reschedule.
    */
   private Runnable mRunnable = () -> {
      this.process();
      synchronized (mLock) {
         this.start(sDelay);
      }
   };

   private void start(long delay) {
      if (mHander == null) {
         return;
      }
      mHander.removeCallbacks(mRunnable);
      mHander.postDelayed(mRunnable, delay);
   }

   private void stop() {
      if (mHander == null) {
         return;
      }
      mHander.removeCallbacks(mRunnable);
      // Nulling the handler makes later start calls no-ops until startMonitor supplies a new one.
      mHander = null;
   }

   private void process() {
      ActivityManager.getMyMemoryState(mAppProcessInfo);
      // Both IMPORTANCE_FOREGROUND and IMPORTANCE_VISIBLE count as foreground.
      boolean newStatus =
              mAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                      ||
                      mAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
      if (newStatus != mIsForeground) {
         mIsForeground = newStatus;
         synchronized (mLock) {
            mObserversForeach.addAll(mObservers);
         }
         for (Observer ob : mObserversForeach) {
            ob.onForegroundChanged(newStatus);
         }
         mObserversForeach.clear();
      }
   }

   public void addObserver(Observer observer) {
      if (observer == null) {
         return;
      }
      synchronized (mLock) {
         // Remove then add keeps each observer once and moves a re-added one to the end of the
         // notification order.
         mObservers.remove(observer);
         mObservers.add(observer);
      }
   }

   public void removeObserver(Observer observer) {
      if (observer == null) {
         return;
      }
      synchronized (mLock) {
         mObservers.remove(observer);
      }
   }

   public interface Observer {
      void onForegroundChanged(boolean isForeground);
   }
}
