/*
 * A started, never bound service whose onTaskRemoved relaunches the splash screen in a new task,
 * flagged as a boot start, each time the app's task is removed.
 */
package com.norvivan.client.alarmbutton.backgroundService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norvivan.client.alarmbutton.splash.SplashActivity;

/**
 * Started by MainActivity and kept alive (sticky, not stopped with the task). When the user clears
 * the app from the recent tasks, it starts the app again in the background, as after a boot, so
 * the buddies stay monitored. ActivityMonitorService restarts the app if this service is gone.
 */
public class OnActivityClearedService extends Service {
    private static final String TAG = OnActivityClearedService.class.getName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service onStartCommand " + startId);
        // START_STICKY asks the system to recreate the service after the process is killed; the
        // new onStartCommand then receives a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(TAG, "onTaskRemoved: the app was cleared, start it again in the background");
        Intent intent = new Intent(getBaseContext(), SplashActivity.class);
        intent.putExtra("from_boot", true);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
