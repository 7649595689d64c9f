/*
 * Holds query parameters for a circle: circle id, page, display limit, a sort order and a
 * circlePermitCreatedAt string, each a plain field behind its accessors.
 */
package com.norvivan.client.domain.entity;

/**
 * {
 * "circleId" : "xxxxxxxxxxxxxxxx",
 * "order" : "creationDate",
 * "page" : 0,
 * "displayLimit" : 0
 * }
 */
public class FindingLogRecordsForCircleParams {

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    private String circleId;

    /**
     * page and displayLimit are ints defaulting to 0, matching the zeros in the example above.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private int page;
    /**
     * order has no getter or setter, so every instance keeps "creationDate".
     */
    private String order = "creationDate";

    public int getDisplayLimit() {
        return displayLimit;
    }

    public void setDisplayLimit(int displayLimit) {
        this.displayLimit = displayLimit;
    }

    private int displayLimit;

    public String getCirclePermitCreatedAt() {
        return circlePermitCreatedAt;
    }

    public void setCirclePermitCreatedAt(String createdAt) {
        this.circlePermitCreatedAt = createdAt;
    }

    /**
     * Stored as a plain String, and no date format is checked here.
     */
    private String circlePermitCreatedAt;

}
