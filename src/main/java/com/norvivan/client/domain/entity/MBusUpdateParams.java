/*
 * Public fields naming a device by id together with the name to send for it.
 */
package com.norvivan.client.domain.entity;

public class MBusUpdateParams {

    public String mBusId;
    public String name;

    public MBusUpdateParams(String mBusId, String name) {

        this.mBusId = mBusId;
        this.name = name;

    }


}
