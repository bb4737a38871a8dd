package com.netease.lava.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.netease.lava.api.Trace;

/**
 * Tells whether the device stands upright or lies flat, from the accelerometer. The listener
 * hears only changes of that state.
 */
class AccelerometerListener implements SensorEventListener {

    private static final String TAG = "AccelerometerListener";

    static final int ORIENTATION_UNKNOWN = 0;
    static final int ORIENTATION_VERTICAL = 1;
    static final int ORIENTATION_HORIZONTAL = 2;

    /**
     * The device counts as lying flat when gravity along its z axis is above this share of the
     * whole, i.e. it is tilted less than about 50 degrees from flat.
     */
    private static final double HORIZONTAL_Z_SHARE = 0.64;

    interface OrientationListener {
        void orientationChanged(int orientation);
    }

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private final OrientationListener mListener;
    private boolean mEnabled = false;
    private int mOrientation = ORIENTATION_UNKNOWN;

    AccelerometerListener(Context context, OrientationListener listener) {
        mListener = listener;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Without an accelerometer this does nothing. Disabling forgets the last orientation, so the
     * first reading after enabling is always reported.
     */
    void enable(boolean enable) {
        if (mSensor == null || enable == mEnabled) {
            return;
        }
        Trace.d(TAG, "enable(" + enable + ")");
        if (enable) {
            mOrientation = ORIENTATION_UNKNOWN;
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            mSensorManager.unregisterListener(this);
        }
        mEnabled = enable;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (magnitude == 0) {
            return;
        }
        int orientation = Math.abs(z) > HORIZONTAL_Z_SHARE * magnitude
                ? ORIENTATION_HORIZONTAL : ORIENTATION_VERTICAL;
        if (orientation != mOrientation) {
            mOrientation = orientation;
            if (mListener != null) {
                mListener.orientationChanged(orientation);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
