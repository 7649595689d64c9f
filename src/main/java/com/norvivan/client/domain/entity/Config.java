/*
 * Holds four integer settings, each with a plain getter and setter: log-record history days for
 * free and premium users, a circle-permit cap for free users, and a count of splash pictures.
 */
package com.norvivan.client.domain.entity;

/**
 * All four values are primitive ints, so an unset one reads 0 rather than null, and a caller
 * cannot tell a stored 0 from one never set.
 */
public class Config extends AbstractParseObject {

    public int getFreeLogRecordsHistoryDays() {
        return freeLogRecordsHistoryDays;
    }

    public void setFreeLogRecordsHistoryDays(int freeLogRecordsHistoryDays) {
        this.freeLogRecordsHistoryDays = freeLogRecordsHistoryDays;
    }

    private int freeLogRecordsHistoryDays;

    public int getMaxNumberOfCirclePermitsOfFreeUser() {
        return maxNumberOfCirclePermitsOfFreeUser;
    }

    public void setMaxNumberOfCirclePermitsOfFreeUser(int maxNumberOfCirclePermitsOfFreeUser) {
        this.maxNumberOfCirclePermitsOfFreeUser = maxNumberOfCirclePermitsOfFreeUser;
    }

    private int maxNumberOfCirclePermitsOfFreeUser;

    public int getNumberOfSplashPictures() {
        return numberOfSplashPictures;
    }

    public void setNumberOfSplashPictures(int numberOfSplashPictures) {
        this.numberOfSplashPictures = numberOfSplashPictures;
    }

    private int numberOfSplashPictures;


    public int getPremiumLogRecordsHistoryDays() {
        return premiumLogRecordsHistoryDays;
    }

    public void setPremiumLogRecordsHistoryDays(int premiumLogRecordsHistoryDays) {
        this.premiumLogRecordsHistoryDays = premiumLogRecordsHistoryDays;
    }

    private int premiumLogRecordsHistoryDays;

}
