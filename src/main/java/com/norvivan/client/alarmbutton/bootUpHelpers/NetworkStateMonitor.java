package com.norvivan.client.alarmbutton.bootUpHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvivan.client.data.net.NetworkStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a {@link NetworkStateChangedEvent} on the default EventBus whenever a network state broadcast arrives.
 */
public class NetworkStateMonitor extends BroadcastReceiver {

    /**
     * The intent is never inspected, so every broadcast this receiver is registered for produces
     * one event, and subscribers must query the current state themselves.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetworkStateChangedEvent());
    }
}
