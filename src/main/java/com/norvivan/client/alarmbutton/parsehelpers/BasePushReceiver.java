/*
 * Subclasses receive the JSON data of each received Parse push through onProcessPush, and other
 * components learn of received and opened pushes through EventBus events that carry the same JSON.
 * The payload is parsed once per intent. The subclass hook runs before the post, and the SDK's
 * handler always runs last.
 */
package com.norvivan.client.alarmbutton.parsehelpers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvivan.client.data.net.events.PushNotificationOpened;
import com.norvivan.client.data.net.events.PushNotificationReceived;
import com.parse.ParsePushBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Parse pushes: hands the payload of each received push to onProcessPush and posts it on
 * the EventBus, and posts the payload of an opened notification. The SDK's own handling
 * (showing the notification, opening the app) still runs.
 */
public abstract class BasePushReceiver extends ParsePushBroadcastReceiver {
    private static final String TAG = BasePushReceiver.class.getName();

    /**
     * Replaced with the latest context on every receive or open, so subclasses can use it inside
     * onProcessPush.
     */
    protected Context mContext;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        mContext = context;
        JSONObject json = getPushData(intent);
        if (json != null) {
            onProcessPush(intent.getAction(), json);
            EventBus.getDefault().post(new PushNotificationReceived(json));
        }
        // Runs even when the payload is missing or invalid, so the SDK's own handling never
        // depends on the parsing here.
        super.onPushReceive(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        mContext = context;
        JSONObject json = getPushData(intent);
        if (json != null) {
            EventBus.getDefault().post(new PushNotificationOpened(json));
        }
        super.onPushOpen(context, intent);
    }

    /**
     * The payload the SDK puts under "com.parse.Data", or null if it is missing or not JSON.
     */
    private static JSONObject getPushData(Intent intent) {
        // KEY_PUSH_DATA is the extra name inherited from ParsePushBroadcastReceiver.
        String data = intent.getStringExtra(KEY_PUSH_DATA);
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            Log.e(TAG, "Unexpected push payload: " + data, e);
            return null;
        }
    }

    /**
     * Called before the EventBus post, with the intent's action and parsed data that are never
     * null.
     */
    protected abstract void onProcessPush(String action, JSONObject json);
}
