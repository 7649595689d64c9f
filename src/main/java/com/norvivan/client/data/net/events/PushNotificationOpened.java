/*
 * Wraps a JSON payload, and only its type separates it from PushNotificationReceived.
 */
package com.norvivan.client.data.net.events;

import org.json.JSONObject;

public class PushNotificationOpened extends RemoteNetEvent {

    public PushNotificationOpened(JSONObject data) {
        super(data);
    }
}
