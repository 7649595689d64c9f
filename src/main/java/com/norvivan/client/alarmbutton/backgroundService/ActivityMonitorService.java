package com.norvivan.client.alarmbutton.backgroundService;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.norvivan.client.alarmbutton.splash.SplashActivity;

public class ActivityMonitorService extends Service {
	private static final String   TAG = ActivityMonitorService.class.getName();

	@Override
	public void onCreate() {
		Log.i(TAG, "Service onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "Service onStartCommand " + startId);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				while (true) {
					Log.i(TAG, "onStartCommand Thread: I am still alive");
					try {
						// Checks every ten minutes: 10 * 60 * 1000 = 600000 ms.
						Thread.sleep(10 * 60 * 1000);
						// If the watched service has stopped, the splash screen is launched with
						// from_boot set to true to bring the app back.
						if (!ServiceTool.isServiceRunning(getBaseContext(), OnActivityClearedService.class)) {
							Log.i(TAG, "onStartCommand Thread: the onClearService was dead. Restart the app");
							Intent intent1 = new Intent(getBaseContext(), SplashActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("from_boot", true);
							intent1.putExtras(bundle);
							// Required because the activity is started from a service context, not
							// from an activity.
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getBaseContext().startActivity(intent1);
						} else {
							Log.i(TAG, "onStartCommand Thread: the onClearService is still alive");
						}
					} catch (Exception ex) {
						// Any failure, including an interrupted sleep, stops the service, but the
						// loop keeps running.
						stopSelf();
					}
				}
			}
		};
		// Each start command spawns another endless thread, so repeated starts run several
		// watchers at once.
		Thread thread = new Thread(runnable);
		thread.start();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.i(TAG, "Service onBind");
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Service onDestroy");
	}
}
