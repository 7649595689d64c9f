/*
 * Broadcast receiver that ignores the intent's contents and posts a new WifiStateChangedEvent on
 * the default EventBus for any registered subscribers.
 */
package com.norvivan.client.alarmbutton.safenetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvivan.client.data.net.events.WifiStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class WifiStateMonitor extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new WifiStateChangedEvent());
    }
}
