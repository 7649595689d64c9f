/*
 * Request parameters describing a device link: a manufacture string, device id, user id, and
 * integer device type and version, all fixed at construction.
 */
package com.norvivan.client.domain.entity;

public class LinkMBusParams {


    private String manufacture;
    private String userId;
    private String mBusId;
    private int deviceType;
    private int deviceVersion;

    /**
     * Argument order differs from field order: userId comes last here, after deviceType and
     * deviceVersion.
     */
    public LinkMBusParams(String manufacuture, String mBusId, int deviceType, int deviceVersion, String userId) {
        this.manufacture = manufacuture;
        this.mBusId = mBusId;
        this.userId = userId;
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
    }


}
