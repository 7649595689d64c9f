/*
 * Base for events that carry one JSONObject, which is stored as given (possibly null) and returned
 * by reference.
 */
package com.norvivan.client.data.net.events;

import org.json.JSONObject;

public abstract class RemoteNetEvent {

    private final JSONObject data;

    public RemoteNetEvent(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
