/*
 * Listens to the accelerometer and measures how fast its reading changes between samples at least
 * 70 ms apart. register gets the sensor and subscribes at game rate, and unregister drops the
 * subscription. Each accepted sample replaces the stored last reading and time.
 */
package com.velralio.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector
  implements SensorEventListener
{
  private Sensor sensor;
  private SensorManager sensorManager;
  private ShakeListener listener;
  private float lastX;
  private float lastY;
  private float lastZ;
  /**
   * Starts at 0, so the first sample passes the 70 ms gap and is compared against a zero reading.
   */
  private long lastTime;
  private Context context;

  /**
   * Without a sensor manager or an accelerometer nothing is registered.
   */
  public final void register()
  {
    this.sensorManager = ((SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE));
    if (this.sensorManager != null)
    {
      this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    if (this.sensor != null)
      this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
  }

  /**
   * register must have run first, because sensorManager is null until then.
   */
  public final void unregister()
  {
    this.sensorManager.unregisterListener(this);
  }

  @Override
  public final void onAccuracyChanged(Sensor paramSensor, int paramInt)
  {
  }

  @Override
  public final void onSensorChanged(SensorEvent paramSensorEvent)
  {
    long l1 = System.currentTimeMillis();
    long l2 = l1 - this.lastTime;
    // A sample arriving under 70 ms after the last accepted one is dropped without updating
    // anything.
    if (l2 >= 70L)
    {
      this.lastTime = l1;
      float f1 = paramSensorEvent.values[0];
      float f2 = paramSensorEvent.values[1];
      float f3 = paramSensorEvent.values[2];
      float f4 = f1 - this.lastX;
      float f5 = f2 - this.lastY;
      float f6 = f3 - this.lastZ;
      this.lastX = f1;
      this.lastY = f2;
      this.lastZ = f3;
      // Speed is the length of the change per millisecond times 10000. Deltas (30, 40, 0) over 100
      // ms give 50 / 100 * 10000 = 5000, which reaches the 3500 threshold; deltas (3, 4, 0) over
      // 100 ms give only 500.
      double d = Math.sqrt(f4 * f4 + f5 * f5 + f6 * f6) / l2 * 10000.0D;
      if (d >= 3500.0D)
      {
        ShakeListener localShakeDo = this.listener;
      }
    }
  }

  public interface ShakeListener
  {
  }
}
