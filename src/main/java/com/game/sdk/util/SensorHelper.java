package com.game.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速度传感器：start()开始监听，把读数分发给已加入的监听者（如ShakeListener），stop()停止
 */
public class SensorHelper implements SensorEventListener {
    private static SensorHelper instance;
    private SensorManager sensorManager;
    private List<SensorEventListener> listeners = new ArrayList<SensorEventListener>();
    private boolean started = false;

    private SensorHelper(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized SensorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SensorHelper(context);
        }
        return instance;
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (!started && sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    public void addListener(SensorEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SensorEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (SensorEventListener listener : new ArrayList<SensorEventListener>(listeners)) {
            listener.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
