/*
 * Same JSON wrapper as PushNotificationOpened, and told apart from it only by its type.
 */
package com.norvivan.client.data.net.events;

import org.json.JSONObject;

public class PushNotificationReceived extends RemoteNetEvent {

    public PushNotificationReceived(JSONObject data) {
        super(data);
    }
}
