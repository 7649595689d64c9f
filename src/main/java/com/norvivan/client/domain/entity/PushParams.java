/*
 * Push-notification parameters assembled through the nested PushParamsBuilder: callers chain
 * builder setters, then build copies every builder field into a new PushParams. After building,
 * the instance can still be changed through its own setters, and later builder changes do not
 * reach it. Fields never given a value stay null, including the boxed coordinates and
 * contentAvailable.
 */
package com.norvivan.client.domain.entity;

public class PushParams {

    private String userId;
    private String recipientId;

    private String date;

    /**
     * Boxed Double, so an unset coordinate stays null rather than reading 0.0; PushParams itself
     * offers no accessor for either coordinate.
     */
    private Double longitude;

    private Double latitude;

    /**
     * Integer rather than int, so leaving it unset keeps null instead of 0.
     */
    private Integer contentAvailable;

    private String action;

    private String alert;

    private String circleId;

    private String circleName;

    private String username;

    private String pictureUrl;

    /**
     * Copies field by field and keeps no reference to the builder, so one builder can produce
     * several independent PushParams through repeated build calls.
     */
    public PushParams(PushParamsBuilder paramsBuilder) {

        userId = paramsBuilder.userId;
        recipientId = paramsBuilder.recipientId;
        date = paramsBuilder.date;
        longitude = paramsBuilder.longitude;
        latitude = paramsBuilder.latitude;
        contentAvailable = paramsBuilder.contentAvailable;
        action = paramsBuilder.action;
        alert = paramsBuilder.alert;
        circleId = paramsBuilder.circleId;
        circleName = paramsBuilder.circleName;
        username = paramsBuilder.username;
        pictureUrl = paramsBuilder.pictureUrl;

    }


    /**
     * Unlike the other setters here, setUserId and setDate return this, so only these two can be
     * chained.
     */
    public PushParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getDate() {
        return date;
    }

    public PushParams setDate(String date) {
        this.date = date;
        return this;
    }


    public Integer getContentAvailable() {
        return contentAvailable;
    }

    public void setContentAvailable(Integer contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setCircleId(String id) {
        circleId = id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleName(String name) {
        this.circleName = name;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Every method but build stores its argument and returns the same builder, so calls chain in
     * any order; a later call to the same method overwrites the earlier value.
     */
    @SuppressWarnings("unused")
    public static class PushParamsBuilder {

        private String recipientId;
        private String userId;
        private String date;
        private Double longitude;
        private Double latitude;
        private Integer contentAvailable;
        private String action;
        private String alert;
        private String circleId;
        private String circleName;
        private String username;
        private String pictureUrl;

        public PushParamsBuilder userId(String val) {
            this.userId = val;
            return this;
        }


        public PushParamsBuilder recipientId(String val) {
            this.recipientId = val;
            return this;
        }

        public PushParamsBuilder date(String val) {
            this.date = val;
            return this;
        }

        public PushParamsBuilder latitude(Double val) {
            this.latitude = val;
            return this;
        }

        public PushParamsBuilder longitude(Double val) {
            this.longitude = val;
            return this;
        }

        public PushParamsBuilder contentAvailable(Integer val) {
            this.contentAvailable = val;
            return this;
        }

        public PushParamsBuilder action(String val) {
            this.action = val;
            return this;
        }

        public PushParamsBuilder alert(String val) {
            this.alert = val;
            return this;
        }

        public PushParamsBuilder circleId(String val) {
            this.circleId = val;
            return this;
        }


        public PushParamsBuilder username(String val) {
            this.username = val;
            return this;
        }


        public PushParamsBuilder circleName(String val) {
            this.circleName = val;
            return this;
        }

        public PushParamsBuilder pictureUrl(String val) {
            this.pictureUrl = val;
            return this;
        }

        /**
         * Each call makes a fresh PushParams from the builder's current values; for example
         * build(), then alert("x"), then build() gives two objects that differ only in alert.
         */
        public PushParams build() {
            return new PushParams(this);
        }
    }
}
