/*
 * Carries four strings (buddy id, buddy name, circle id and fixed label location), set by the
 * constructor and left open as public, mutable fields.
 */
package com.norvivan.client.domain.entity;

public class BuddyPremiumUpdateParams {

    /**
     * Assigns each argument exactly as given, and nulls are accepted.
     */
    public BuddyPremiumUpdateParams(String buddyId, String buddyName, String circleId, String fixedLabelLocation) {
        this.buddyId = buddyId;
        this.buddyName = buddyName;
        this.circleId = circleId;
        this.fixedLabelLocation = fixedLabelLocation;
    }

    public String buddyId;
    public String buddyName;
    public String circleId;
    public String fixedLabelLocation;
}
