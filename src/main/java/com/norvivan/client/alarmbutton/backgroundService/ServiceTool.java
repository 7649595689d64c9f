package com.norvivan.client.alarmbutton.backgroundService;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceTool {

	private static String TAG = ServiceTool.class.getName();

	/** Whether the service is running in this context.
	 * @param context is in which context.
	 * @param service is which service.
	 * @return if running, return true, or else false.
	 */
	public static boolean isServiceRunning(Context context, Class<?> service) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for the whole list rather than a capped number of entries.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (runningServiceInfo.service.getClassName().equals(service.getName())) {
				return true;
			}
		}

		return false;
	}
}
