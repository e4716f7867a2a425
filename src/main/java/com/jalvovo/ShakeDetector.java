package com.jalvovo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener
{
	  private SensorManager sensorManager;
	  private Sensor sensor;
	  private final ShakeListener listener;
	  /**
	   * Accelerometer values are in m/s². The threshold is squared to 169 for the comparison, so a
	   * device at rest, near 9.8, stays below it.
	   */
	  private int threshold = 13;
	  private final SampleWindow window = new SampleWindow();
	  
	  public interface ShakeListener
	  {
		  void onShake();
	  }
	  
	  static class Sample 
	  {
	    long timestamp;
	    boolean aboveThreshold;
	    Sample next;
	  }
	  
	  // Reuses sample objects as a linked free list to avoid allocations per sensor event
	  static class SamplePool 
	  {
	    private Sample head;

	    Sample obtain()
	    {
	      Sample sample = head;
	      if (sample == null)
	        sample = new Sample();
	      else
	        head = sample.next;

	      return sample;
	    }

	    void recycle(Sample sample) 
	    {
	      sample.next = head;
	      head = sample;
	    }
	  }
	  
	  // Sliding window of recent samples, kept as a linked list from oldest to newest
	  static class SampleWindow 
	  {
	    private int size;
	    private int aboveCount;
	    private Sample newest;
	    private Sample oldest;
	    private final SamplePool pool = new SamplePool();

	    void clear() 
	    {
	      while (oldest != null)
	      {
	        Sample sample = oldest;
	        // The next link is read before recycle overwrites it.
	        oldest = sample.next;
	        pool.recycle(sample);
	      }

	      newest = null;
	      size = 0;
	      aboveCount = 0;
	    }

	    // Drops samples older than the given timestamp, always keeping at least 4
	    void expire(long eldest) 
	    {
	      // The subtraction form keeps the comparison correct even if the nanosecond timestamps
	      // wrap around long.
	      while (size >= 4 && oldest != null && eldest - oldest.timestamp > 0) 
	      {
	        Sample expired = oldest;
	        if (expired.aboveThreshold)
	          aboveCount--;

	        size--;

	        oldest = expired.next;
	        if (oldest == null)
	          newest = null;

	        pool.recycle(expired);
	      }
	    }

	    void add(long timestamp, boolean aboveThreshold) 
	    {
	      // keep only the last 0.5 s of samples (timestamps are in nanoseconds)
	      expire(timestamp - 500000000);

	      Sample sample = pool.obtain();
	      sample.timestamp = timestamp;
	      sample.aboveThreshold = aboveThreshold;
	      // A pooled sample still holds its old link, so the link is cleared before the sample
	      // becomes the tail.
	      sample.next = null;

	      if (newest != null)
	        newest.next = sample;

	      newest = sample;

	      if (oldest == null)
	        oldest = sample;

	      size++;

	      if (aboveThreshold)
	        aboveCount++;
	    }

	    // A shake: the window spans at least 0.25 s and at least 3/4 of its samples are above the threshold
	    boolean isShakeDetected() 
	    {
	      // For example, 10 samples need 5 + 2 = 7 above the threshold.
	      return newest != null && oldest != null && newest.timestamp - oldest.timestamp >= 250000000 && aboveCount >= (size >> 1) + (size >> 2);
	    }
	  }
	  
	  // Compares the squared acceleration magnitude with the squared threshold
	  private boolean exceedsThreshold(SensorEvent event) 
	  {
		  float x = event.values[0];
		  float y = event.values[1];
		  float z = event.values[2];
	
	    return x * x + y * y + z * z > threshold * threshold;
	  }
	  
	  public ShakeDetector(ShakeListener shakeListener) 
	  {
	    this.listener = shakeListener;
	  }

	  public void stop() 
	  {
	    // Does nothing if start never found a sensor or if stop already ran.
	    if (sensor != null) 
	    {
	      sensorManager.unregisterListener(this, sensor);
	      sensorManager = null;
	      sensor = null;
	      window.clear();
	    }
	  }
	  
	  /**
	   * Calling start again while registered returns true without registering twice. A false
	   * result means the device has no accelerometer.
	   */
	  public boolean start(SensorManager manager) 
	  {
		    if (sensor != null)
		      return true;

		    sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		    if (sensor != null) 
		    {
		      this.sensorManager = manager;
		      manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		    }

		    return sensor != null;
		  }
	  
	  @Override
	  public void onAccuracyChanged(Sensor sensor, int accuracy) 
	  {
	    // ignore
	  }

	  @Override
	  public void onSensorChanged(SensorEvent event)
	  {
		boolean aboveThreshold = exceedsThreshold(event);
		window.add(event.timestamp, aboveThreshold);
		if (window.isShakeDetected())
		{
			// Clearing the window before notifying makes one shake fire the listener once. The
			// next shake needs a fresh 0.25 s span of samples.
			window.clear();
	        listener.onShake();
	    }
	  }
}
