/*
 * Drives the hologram effect of a set of HologramViews from the accelerometer. register() listens
 * to the first accelerometer the SensorManager reports; each reading is low-pass filtered, divided
 * by ten and pushed as X and Y shifts into the shared HologramViewDelegate singleton, after which
 * every view is told to update. When the device reports no accelerometer, each view gets a looping
 * animator instead. unregister() stops the sensor and all animators, drops the view set and tears
 * down the delegate's drawing state.
 */
package com.dranotix.hologram.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HologramHelper implements SensorEventListener {

    /**
     * Smoothing factor for lowPass: each reading moves the filtered value a quarter of the way
     * toward the new sample.
     */
    private static final float ALPHA = 0.25f;
    private static final int ANIMATION_DURATION = 2000;

    private SensorManager sensorManager;
    /**
     * Filtered X, Y and Z readings, starting at zero; lowPass updates this array in place.
     */
    private float[] accelSensorValues = {0.0f, 0.0f, 0.0f};
    private Set<HologramView> hologramViewList;
    private final List<AnimatorSet> animatorSets = new ArrayList<>();

    /**
     * Views are kept in a HashSet, so duplicates collapse; an explicit null array gives an empty
     * set.
     */
    public HologramHelper(HologramView... hologramViews) {
        if (hologramViews == null) {
            hologramViewList = new HashSet<>();
        } else {
            hologramViewList = new HashSet<>(Arrays.asList(hologramViews));
        }
    }

    public void register(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // Only the first accelerometer is used; with none, each view runs a looping shift
        // animation instead of following the tilt.
        if (sensors != null && sensors.size() != 0) {
            Sensor sensor = sensors.get(0);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            for (View view : hologramViewList) {
                startAutomaticAnimation(view);
            }
        }

    }


    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        // Listeners are removed before cancel because cancelling fires onAnimationEnd, and the end
        // listener would otherwise restart the set.
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSets.clear();
        hologramViewList = null;
        // Recycles the singleton's bitmaps and nulls its paints, so its init() and onLayout() have
        // to run again before any later drawing.
        HologramViewDelegate.getInstance().onDestroy();
    }

    /**
     * Needs the set that unregister() nulls; unlike removeHologramView there is no null check
     * here.
     */
    public void addHologramView(HologramView hologramView) {
        hologramViewList.add(hologramView);
    }

    public void removeHologramView(HologramView hologramView) {
        if (hologramViewList != null) {
            hologramViewList.remove(hologramView);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings from any other sensor type keep the previous filtered values but still
            // refresh the shifts and views below.
            accelSensorValues = lowPass(event.values, accelSensorValues);
        }

        // Example: a phone held upright reads about 9.8 m/s² on Y, which is scaled to 0.98 here
        // and then mapped by the delegate to 0.96.
        HologramViewDelegate.getInstance().setShiftY(normalizeAccelInput(accelSensorValues[1]));
        HologramViewDelegate.getInstance().setShiftX(normalizeAccelInput(accelSensorValues[0]));

        if(hologramViewList != null) {
            for (HologramView view : hologramViewList) {
                view.update();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //No-op
    }


    /**
     * Smooths the sensor readings by moving each output value a fraction of the way towards the input.
     */
    protected float[] lowPass(float[] input, float[] output) {
        // A null previous state means the first sample is taken unchanged.
        if (output == null) {
            return input;
        }

        for (int i = 0; i < input.length; i++) {
            // Example: output 0 and input 8 give 0 + 0.25 * 8 = 2, and the next identical sample
            // gives 2 + 0.25 * 6 = 3.5.
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }

        return output;
    }

    private void startAutomaticAnimation(final View view) {
        // ObjectAnimator sets the shiftY property by name, moving it 0 to 1 and back to 0, so the
        // animated object needs a public setShiftY(float) method.
        ObjectAnimator verticalAnimator = ObjectAnimator.ofFloat(view,
                "shiftY", 0.0f, 1.0f, 0.0f);
        verticalAnimator.setDuration(ANIMATION_DURATION);
        verticalAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        if (view != null) {
                            view.invalidate();
                        }
                    }
                });

        ObjectAnimator horizontalAnimator = ObjectAnimator.ofFloat(view,
                "shiftX", 0.0f, 1.0f, 0.0f);
        horizontalAnimator.setDuration(ANIMATION_DURATION);
        horizontalAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        if (view != null) {
                            view.invalidate();
                        }
                    }
                });

        AnimatorSet set = new AnimatorSet();
        animatorSets.add(set);
        set.setDuration(ANIMATION_DURATION);
        // X runs first, then Y; the set's duration is applied to each child, giving each 2000 ms
        // and a full cycle of 4 seconds.
        set.playSequentially(horizontalAnimator, verticalAnimator);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Restarting from the end listener loops the cycle until unregister() cancels the
                // set with its listeners removed.
                animation.start();
            }
        });
        set.start();

    }

    /**
     * Dividing by ten brings a reading near gravity's 9.8 m/s² to about 1.
     */
    private float normalizeAccelInput(float value) {
        return value / 10.0f;
    }

}
