/*
 * Runs a background watcher thread for the life of the service. Every ten minutes the thread
 * checks whether OnActivityClearedService is listed as running, and if it is not, it opens
 * SplashActivity with from_boot set to true. onDestroy interrupts the thread, which ends the loop
 * through the InterruptedException branch. START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.norvivan.client.alarmbutton.backgroundService;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.norvivan.client.alarmbutton.splash.SplashActivity;

public class ActivityMonitorService extends Service {
	private static final String   TAG = ActivityMonitorService.class.getName();
	private Thread thread;

	@Override
	public void onCreate() {
		Log.i(TAG, "Service onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "Service onStartCommand " + startId);
		if (thread != null && thread.isAlive()) {
			return START_STICKY;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				while (true) {
					Log.i(TAG, "onStartCommand Thread: I am still alive");
					try {
						// 10 * 60 * 1000 is 600000 ms, so the first check comes ten minutes after
						// the thread starts.
						Thread.sleep(10 * 60 * 1000);
						if (!ServiceTool.isServiceRunning(getBaseContext(), OnActivityClearedService.class)) {
							Log.i(TAG, "onStartCommand Thread: the onClearService was dead. Restart the app");
							Intent intent1 = new Intent(getBaseContext(), SplashActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("from_boot", true);
							intent1.putExtras(bundle);
							// The activity is started from a service context rather than an
							// activity, so it needs a new task.
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getBaseContext().startActivity(intent1);
						} else {
							Log.i(TAG, "onStartCommand Thread: the onClearService is still alive");
						}
					} catch (Exception ex) {
						// An interrupted sleep ends the loop; any other failure stops the service.
						if (ex instanceof InterruptedException) {
							return;
						}
						// stopSelf leads to onDestroy, which interrupts this thread, and the loop
						// then ends at its next sleep.
						stopSelf();
					}
				}
			}
		};
		// Only one watcher thread runs at a time; it is interrupted in onDestroy.
		thread = new Thread(runnable);
		thread.start();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.i(TAG, "Service onBind");
		// Returning null means clients cannot bind, so the service works only through start
		// commands.
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Service onDestroy");
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
