/*
 * Signals that the device at the carried address holds no accumulated activity, as a payload-free
 * counterpart to AccumulatedActivityAvailable.
 */
package com.norvivan.client.ble.events;

public class AccumulatedActivityEmpty extends RemoteBleEvent {

    public AccumulatedActivityEmpty(String address) {
        super(address);
    }
}
