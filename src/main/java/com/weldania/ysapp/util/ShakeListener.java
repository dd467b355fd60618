/*
 * Detects shakes by comparing accelerometer samples taken at least 70 ms apart and calling the
 * registered OnShakeListener when the change is fast enough. The constructor already registers
 * with the sensor service, so stop must be called to release it. stop also clears the timestamp,
 * making the next sample after start a fresh baseline.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测，创建后即开始监听加速度传感器
 */
public class ShakeListener implements SensorEventListener {

	/** 两次检测的最小间隔 (毫秒) */
	private static final int UPDATE_INTERVAL = 70;
	/** 达到此速度算摇一摇 */
	private static final int SPEED_THRESHOLD = 2500;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public interface OnShakeListener {
		public void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void start() {
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		lastUpdateTime = 0;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastUpdateTime;
		// Samples arriving sooner are dropped without updating the baseline, so the next interval
		// is measured from the last kept sample.
		if (interval < UPDATE_INTERVAL) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// 第一次只记录
		boolean first = lastUpdateTime == 0;
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastUpdateTime = now;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}
		// Example: a change of length 18 over 70 ms gives 18/70*10000 ≈ 2571, at or above 2500, so
		// it fires.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
