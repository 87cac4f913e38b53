/*
 * Turns sensor readings into a one-shot shake event. It takes at most one sample every 50 ms and
 * measures how far the three axis values moved since the last accepted sample, per elapsed
 * millisecond. When that reaches the threshold it calls the listener once, then unregisters itself
 * and clears sensorManager, sensor and listener. The caller must set sensorManager, register this
 * object and set a listener beforehand.
 */
package com.zensavia.ui.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zensavia.sdk.utils.SdkLogUtils;

public final class ShakeDetector implements SensorEventListener {
	
    private final int shakeThreshold = 100; // 定义摇晃力度
    public SensorManager sensorManager;// 传感器
    public Sensor sensor;// 传感器
    private long lastUpdateTime; // 上次检测时间
    private final int minInterval = 50; // 每50ms检测一次


    // 记录上一次的x,y,z坐标值，初始值均设为0
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    
	// 用于回调的监听器
	private OnShakeListener listener;// 定义一个监听器
	
	public Context context;

    public ShakeDetector(Context context) {
    	this.context = context;
	}
    
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public final void onSensorChanged(SensorEvent sensorEvent) {
        long currentTime = System.currentTimeMillis();
        // lastUpdateTime starts at 0, so the first event sees the whole clock value as its
        // interval; its speed is then near zero, and it only seeds lastX, lastY and lastZ.
        long timeInterval = currentTime - lastUpdateTime;
        
        //这是if语句判断条件，判断和上一次传感器变化时间小于50ms
        if (timeInterval < minInterval) {
            return; 
        }
        
        lastUpdateTime = currentTime;
        
        float x = sensorEvent.values[0]; // 获取x轴坐标
        float y = sensorEvent.values[1]; // 获取y轴坐标
        float z = sensorEvent.values[2]; // 获取z轴坐标
        
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;
        
        // 位移量除以时间间隔，放大10000倍作为速度
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) /
        		timeInterval * 10000;
       
        // 达到速度阀值，发出提示       
        if (speed >= shakeThreshold) {
        	// Without a listener a fast move is ignored and the detector stays registered, so
        	// later samples keep being tested.
        	if (listener != null) {
    			listener.onShake();
    			// 只触发一次，触发后注销监听
    			sensorManager.unregisterListener(this);
    			sensorManager = null;
    			sensor = null;
    			listener = null;

        		SdkLogUtils.i("ShakeSensorManagerHelper", "deltaX：" + deltaX + "---deltaY：" + deltaY + "---deltaZ：" + deltaZ);
        		SdkLogUtils.i("ShakeSensorManagerHelper", "speed：" + speed);
        		SdkLogUtils.i("ShakeSensorManagerHelper", "isDeviceShake");
    		}

        }
	}

	
	public final void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	public interface OnShakeListener {
		    public void onShake();
	}

}
