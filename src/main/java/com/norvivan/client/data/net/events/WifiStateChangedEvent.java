/*
 * An event with no fields, whose type alone distinguishes it from other events.
 */
package com.norvivan.client.data.net.events;

public class WifiStateChangedEvent {

    public WifiStateChangedEvent() {
    }
}
