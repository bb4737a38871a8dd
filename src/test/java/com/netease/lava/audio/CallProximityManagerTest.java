/*
 * Checks that CallProximityManager, once startTracking registers it with a Robolectric proximity
 * sensor, turns sensor readings into screen-off (true) and screen-on (false) calls on its
 * director. It also checks that stopTracking reports a final false and stops the manager from
 * reacting to later readings. The sensor and its events come from Robolectric shadows, so no
 * device hardware is involved.
 */
package com.netease.lava.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Without a proximity wake lock the manager follows the proximity sensor and tells its
 * director to turn the screen off (true) and on (false).
 */
@RunWith(RobolectricTestRunner.class)
public class CallProximityManagerTest {

    @Test
    public void followsProximitySensorWhileTracking() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a 5 cm maximum range, the readings below trace as 0 near, 5 far and 1 near, which
        // is the true, false, true in the expected list.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensorManager).addSensor(proximity);

        List<Boolean> screenOff = new ArrayList<>();
        // Returning true lets tracking start; the list records every change in the order the
        // director is told.
        CallProximityManager manager = new CallProximityManager(context, new CallProximityManager.ProximityDirector() {
            @Override
            public boolean shouldActivateProximity() {
                return true;
            }

            @Override
            public void onProximityTrackingChanged(boolean proximityStart) {
                screenOff.add(proximityStart);
            }
        });
        manager.startTracking();
        float[] readings = {0f, 0f, 5f, 1f};  // the first reading after registering is skipped
        for (float cm : readings) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(proximity, new float[]{cm}).build(), proximity);
        }
        // Stopping adds the final false, and the reading of 0 sent afterwards adds nothing, so the
        // listener is no longer registered.
        manager.stopTracking();
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build(), proximity);

        assertEquals(Arrays.asList(true, false, true, false), screenOff);
    }
}
