/*
 * Drives proximity handling during a call from three inputs: a proximity screen-off wake lock when
 * the platform supports one, otherwise the raw proximity sensor, plus accelerometer orientation
 * and default-display state. The constructor probes the wake-lock level through reflection and
 * looks up the sensor only when no such lock was created, so at most one of those two is non-null.
 * startTracking and stopTracking register and unregister the listeners. Sensor readings and
 * orientation changes each consult the ProximityDirector and report the outcome through
 * onProximityTrackingChanged. Display on/off events switch the accelerometer, and stopTracking
 * finishes by releasing the lock.
 */
package com.netease.lava.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.Compatibility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class CallProximityManager implements SensorEventListener, AccelerometerListener.OrientationListener {

    private static final String TAG = "CallProximityManager";
    /**
     * A reading counts as near only when it is below this many centimetres and also below the
     * sensor's reported maximum range.
     */
    private static final float PROXIMITY_THRESHOLD = 5.0f;

    /**
     * Callbacks supplied by the owner: shouldActivateProximity is asked on every counted sensor
     * reading and on every orientation change, and onProximityTrackingChanged receives the
     * resulting true or false, including from every release.
     */
    interface ProximityDirector {
        boolean shouldActivateProximity();
        void onProximityTrackingChanged(boolean proximityStart);
    }

    private SensorManager mSensorManager;
    private PowerManager mPowerManager;

    private Sensor mProximitySensor;
    private boolean mProximitySensorTracked = false;
    /**
     * Set again on each registration, so onSensorChanged drops the first reading that follows it.
     */
    private boolean mIsFirstRun = true;

    private ProximityDirector mDirector = null;
    private PowerManager.WakeLock mProximityWakeLock;

    private AccelerometerListener mAccelerometerManager;
    private int mOrientation;
    private boolean mAccelerometerEnabled = false;
    /**
     * Flag value handed to release(int) when the device is horizontal; every other release passes
     * 0.
     */
    private int WAIT_FOR_PROXIMITY_NEGATIVE = 1;

    /**
     * Static, so the reflective lookup of release(int) runs once and is shared by all instances;
     * null means only the plain release() is used.
     */
    private static Method mPowerLockReleaseIntMethod;

    private ProximityDisplayListener mProximityDisplayListener;

    @SuppressLint("InvalidWakeLockTag")
    CallProximityManager(Context ctx, ProximityDirector director) {
        Trace.d(TAG, "CallProximityManager ctor");
        mDirector = director;

        // Acquire the handles for the services of interest
        mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        mPowerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        mAccelerometerManager = new AccelerometerListener(ctx, this);

        // The display listener needs API 21; on older releases it stays null, and start and stop
        // skip it.
        if (Compatibility.runningOnLollipopOrHigher()) {
            DisplayManager displayManager = (DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE);
            mProximityDisplayListener = new ProximityDisplayListener(displayManager);
        }

        if (mPowerManager != null) {
            try {
                // Reads the hidden wake-lock level constant by reflection; any failure here or
                // below lands in the catch and leaves mProximityWakeLock null, which selects the
                // sensor path.
                Field f = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
                int proximityScreenOffWakeLock = f.getInt(null);

                boolean supportProximity;
                // From 4.2 on the level is checked directly; earlier releases expose a bitmask of
                // supported flags, which is tested against the level.
                if (Compatibility.runningOnJellyBeanMR1OrHigher()) {
                    // isWakeLockLevelSupported is used from 4.2 on
                    Method supportedWakeLock = mPowerManager.getClass().getDeclaredMethod(
                            "isWakeLockLevelSupported", int.class);
                    supportProximity = (Boolean) supportedWakeLock.invoke(mPowerManager, proximityScreenOffWakeLock);
                    Trace.d(TAG, "Use 4.2 detection way for proximity sensor detection. Result is " + supportProximity);
                } else {
                    Method supportedWakeLockFlags = mPowerManager.getClass().getDeclaredMethod(
                            "getSupportedWakeLockFlags");
                    int supportedFlags = (Integer) supportedWakeLockFlags.invoke(mPowerManager);
                    Trace.d(TAG, "Proximity flags supported : " + supportedFlags);
                    supportProximity = ((supportedFlags & proximityScreenOffWakeLock) != 0x0);
                }
                if (supportProximity) {
                    Trace.d(TAG, "We can use native screen locker !!");
                    //Yes we can use this wake lock
                    mProximityWakeLock = mPowerManager.newWakeLock(proximityScreenOffWakeLock, "com.netease.nrtc.CallProximity");
                    // Not reference counted, so one release drops the lock however many times
                    // acquire ran.
                    mProximityWakeLock.setReferenceCounted(false);
                }
            } catch (Exception e) {
                Trace.i(TAG, "Impossible to get power manager supported wake lock flags ");
            }
            if (mPowerLockReleaseIntMethod == null) {
                try {
                    mPowerLockReleaseIntMethod = mProximityWakeLock.getClass().getDeclaredMethod(
                            "release", int.class);
                } catch (Exception e) {
                    Trace.i(TAG, "Impossible to get power manager release with it");
                }
            }
        }

        /* proximity sensor */
        if (mProximityWakeLock == null) {
            mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    void startTracking() {
        Trace.i(TAG, "start tracking");
        if (mProximitySensor != null) {
            // Guards against double registration; a repeated startTracking leaves the existing
            // listener and first-run state alone.
            if (!mProximitySensorTracked) {
                mIsFirstRun = true;
                Log.d("CallProximityManager", "Register sensor");
                mSensorManager.registerListener(this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                mProximitySensorTracked = true;
            }
        }

        if (!mAccelerometerEnabled) {
            mAccelerometerManager.enable(true);
            mAccelerometerEnabled = true;
        }

        if (mProximityDisplayListener != null) {
            mProximityDisplayListener.register();
        }
    }

    void stopTracking() {
        Trace.i(TAG, "stop tracking");
        if (mProximitySensor != null) {
            if (mProximitySensorTracked) {
                mProximitySensorTracked = false;
                // Removes this listener from every sensor it was registered for.
                mSensorManager.unregisterListener(this);
                Trace.d(TAG, "Unregister to sensor is done !!!");
            }
        }

        if (mAccelerometerEnabled) {
            mAccelerometerManager.enable(false);
            mAccelerometerEnabled = false;
        }

        if (mProximityDisplayListener != null) {
            mProximityDisplayListener.unregister();
        }

        // Makes sure any held lock is dropped, with flags 0, once the listeners are gone.
        release(0);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first reading after registering is ignored
        if (mIsFirstRun) {
            mIsFirstRun = false;
            return;
        }

        // Readings that arrive after stopTracking has cleared the flag are ignored.
        if (!mProximitySensorTracked) {
            return;
        }
        // With a threshold of 5: a reading of 3.0 on a sensor with range 8 is near, but 5.0 is
        // not. A reading of 1.0 on a sensor whose maximum range is 1.0 is also not near, because
        // it must be strictly below the range. Negative readings are never near.
        float distanceInCentimeters = event.values[0];
        boolean object_is_near = (distanceInCentimeters >= 0 && distanceInCentimeters < PROXIMITY_THRESHOLD && distanceInCentimeters < event.sensor.getMaximumRange());

        Trace.d(TAG, "Distance is now " + distanceInCentimeters);
        // Without a director nothing is reported; otherwise true is sent only when the director
        // allows activation and the object is near, and false in every other case.
        boolean activate = false;
        if (mDirector != null) {
            activate = mDirector.shouldActivateProximity();
        }
        if (activate && object_is_near) {
            if (mDirector != null) {
                mDirector.onProximityTrackingChanged(true);
            }
        } else {
            if (mDirector != null) {
                mDirector.onProximityTrackingChanged(false);
            }
        }
    }

    /**
     * Prefers the reflective release(int) so the flags reach the platform, and falls back to
     * release() when that method was not found or its call throws.
     */
    private void release(int flags) {
        if (mProximityWakeLock != null && mProximityWakeLock.isHeld()) {
            boolean usedNewRelease = false;

            if (mPowerLockReleaseIntMethod != null) {
                try {
                    mPowerLockReleaseIntMethod.invoke(mProximityWakeLock, flags);
                    usedNewRelease = true;
                } catch (Exception e) {
                    Trace.i(TAG, "Error calling new release method " + e);
                }
            }
            if (!usedNewRelease) {
                mProximityWakeLock.release();
            }
        }

        // The director hears false even when no lock was held.
        if (mDirector != null) {
            mDirector.onProximityTrackingChanged(false);
        }
    }

    /**
     * The isHeld check makes repeated calls harmless for the lock, but the director is told true
     * on every call.
     */
    private void acquire() {
        if (mProximityWakeLock != null && !mProximityWakeLock.isHeld()) {
            mProximityWakeLock.acquire();
        }
        if (mDirector != null) {
            mDirector.onProximityTrackingChanged(true);
        }
    }

    /**
     * Acquires only when the director allows it and the device is not horizontal. A horizontal
     * device releases with WAIT_FOR_PROXIMITY_NEGATIVE, and a director refusal in any other
     * orientation releases with 0.
     */
    private void updateProximitySensorMode() {
        boolean horizontal = (mOrientation == AccelerometerListener.ORIENTATION_HORIZONTAL);
        boolean activeRegardingCalls = false;
        if (mDirector != null) {
            activeRegardingCalls = mDirector.shouldActivateProximity();
        }
        Trace.d(TAG, "Horizontal : " + horizontal + " and activate for calls " + activeRegardingCalls);

        if (activeRegardingCalls && !horizontal) {
            acquire();
        } else {
            release(horizontal ? WAIT_FOR_PROXIMITY_NEGATIVE : 0);
        }
    }

    @Override
    public void orientationChanged(int orientation) {
        // Stored first because updateProximitySensorMode reads mOrientation.
        mOrientation = orientation;
        updateProximitySensorMode();
    }

    /**
     * Reached only when the default display's on/off state flips, as filtered by
     * ProximityDisplayListener.
     */
    private void onDisplayStateChanged(boolean isDisplayOn) {
        Trace.i(TAG, "isDisplayOn: " + isDisplayOn);

        //the accelerometer only runs while the display is on
        mAccelerometerManager.enable(isDisplayOn);
    }

    @TargetApi(21)
    private class ProximityDisplayListener implements DisplayManager.DisplayListener {
        private DisplayManager mDisplayManager;
        /**
         * Starts as true, so the first reported off state is forwarded.
         */
        private boolean mIsDisplayOn = true;

        ProximityDisplayListener(DisplayManager displayManager) {
            Trace.d(TAG, "ProximityDisplayListener ctor");
            mDisplayManager = displayManager;
        }

        void register() {
            // A null handler makes DisplayManager deliver callbacks on the looper of the thread
            // that registers.
            mDisplayManager.registerDisplayListener(this, null);
        }

        void unregister() {
            mDisplayManager.unregisterDisplayListener(this);
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            //do nothing
        }

        @Override
        public void onDisplayChanged(int displayId) {
            if (displayId == Display.DEFAULT_DISPLAY) {
                Display d = mDisplayManager.getDisplay(displayId);
                // Any state other than STATE_OFF, dozing included, counts as on; only a change
                // from the last seen value is forwarded.
                boolean isDisplayOn = d.getState() != Display.STATE_OFF;
                if (isDisplayOn != mIsDisplayOn) {
                    mIsDisplayOn = isDisplayOn;
                    onDisplayStateChanged(mIsDisplayOn);
                }
            }
        }

        @Override
        public void onDisplayAdded(int displayId) {
            //do nothing
        }
    }
}
