/*
 * Holds no fields, so only its type carries meaning for whoever receives it.
 */
package com.norvivan.client.data.net;

public class NetworkStateChangedEvent {

    public NetworkStateChangedEvent() {
    }
}
