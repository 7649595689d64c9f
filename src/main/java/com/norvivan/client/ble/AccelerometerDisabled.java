/*
 * A RemoteBleEvent subtype that only passes its device address to the parent class.
 */
package com.norvivan.client.ble;

import com.norvivan.client.ble.events.RemoteBleEvent;

public class AccelerometerDisabled extends RemoteBleEvent{
    public AccelerometerDisabled(String address){
        super(address);
    }
}
