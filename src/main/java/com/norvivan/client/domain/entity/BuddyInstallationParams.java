/*
 * Describes one buddy installation: ids, device details, app version and language, and location,
 * held in private fields with no getters.
 */
package com.norvivan.client.domain.entity;

public class BuddyInstallationParams {

    private String buddyId;


    private String userId;


    private String deviceType;


    private String manufacturer;


    private String version;
    private String appLanguage;
    private String appVersion;

    private double latitude;
    private double longitude;

    /**
     * The parameters take appVersion before appLanguage, the reverse of the field order;
     * assignment is by name, so only positional callers must follow this order.
     */
    public BuddyInstallationParams(String buddyId,
                                   String userId,
                                   String deviceType,
                                   String manufacturer,
                                   String version,
                                   String appVersion,
                                   String appLanguage,
                                   double latitude,
                                   double longitude) {
        this.buddyId = buddyId;
        this.userId = userId;
        this.deviceType = deviceType;
        this.manufacturer = manufacturer;
        this.version = version;
        this.appLanguage = appLanguage;
        this.appVersion = appVersion;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
