/*
 * Broadcast receiver whose onReceive only writes a verbose log line under the tag TEST and
 * otherwise ignores the intent.
 */
package com.norvivan.client.alarmbutton.parsehelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("TEST", "A push received");
    }
}
