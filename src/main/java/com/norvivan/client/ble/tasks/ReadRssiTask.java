package com.norvivan.client.ble.tasks;

import com.norvivan.client.ble.AbstractBle;

/**
 * Class to read the RSSI value.
 */
public class ReadRssiTask extends BleTask {

    /**
     * Instantiate a ReadRssiTask.
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address.
     */
    public ReadRssiTask(AbstractBle ble, String address) {
        // BleTask upper-cases the address; a null address throws here.
        super(ble, address);
    }
}
