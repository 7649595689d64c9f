/*
 * Realm-persisted record of one paired device, keyed by its address, that holds its display and
 * branding strings, connection and location state, per-event sound and button settings, and
 * step-count progress and body profile. The two-argument constructor sets the defaults for a newly
 * added device, and every other member is a plain accessor except the share-location and
 * find-phone group. That group keeps its two flags exclusive and its two triggers opposite, and it
 * reports both features on for any version string starting with "3.". Callers move the
 * activity-reading flags and indexes through the setters, and the class itself never changes them.
 */
package com.norvivan.client.data.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;

public class Buddy extends RealmObject {
	/**
	 * Integer codes grouped by purpose; the setters below store any int, so nothing in this class
	 * checks that status, gender or attachLocation hold one of these values.
	 */
	public static final int ACTIVE = 0;
    public static final int LOST = 1;
    public static final int SLEEP = 2;

    public static final int DOUBLE_CLICK = 1;
    public static final int MULTIPLE_CLICK = 2;

    public static final int NECKLACE = 0;
    public static final int SHOE = 1;
    public static final int POCKET = 2;
    public static final int PET = 3;

    public static final int MALE = 0;
    public static final int FEMALE = 1;

	/**
	 * Realm primary key: the device address identifies a single stored record, so two devices
	 * reporting the same address map to one entry.
	 */
	@PrimaryKey
	private String address;
	private String name;
	private String fixedBuddyName;
	private int nonBrandIcon;
	private String brandIcon;
	private String anibanner;
	private String banner;
	private String storeUrl;
	private String manufacturer;
	private String version;

	public boolean isConnected;

	private int status;

	private String temp;

	private double latitude;

	private double longitude;

	private float lastSeenAt;

	private boolean isSleeping;

	private boolean isReleasing;

	private int currentView;

	/**
	 * Boxed Boolean that neither constructor assigns, so it stays null, and getNoBuddyText returns
	 * null, until setNoBuddyText is called.
	 */
	private Boolean noBuddyText;

	private String linkedinLink;
	private String instagramLink;
	private String facebookLink;
	private String twitterLink;
	private String youtubeLink;

    private boolean isShareLocation;

    private boolean isFindPhone;

    /**
     * Trigger values are 1 or 2; the two-argument constructor gives find phone 1 and share
     * location 2, and the trigger setters keep the pair different from each other.
     */
    private int triggerFindPhone;

    private int triggerShareLocation;

    private boolean isShortPressSound;

    private boolean isLongPressAlert;

    private boolean isLongPressAlertSound;

    private boolean isIncomingMessageSound;

    private boolean isConnectedSound;

    private boolean isDisconnectedSound;

    private boolean isBuddyDisconnectedSound;

    // Smartband stuff
    private boolean activityEnabled;    // flag to check if activity/step count is enabled
    private boolean queryingForActivity;    // flag to check if currently querying for step count
    private long firstUnixTimestamp; // unix timestamp for the first activity reading
    private long firstDailyData; // unix timestamp for first hour of data read
    private boolean isReadingAccumulatedActivity; // flag to check if currently reading accumulated activity
    private boolean isDisablingActivity;    // flag to check if it is currently disabling Smart Band activity count

    private int gender;
    private int birthYear;
    private double height;
    private double weight;
    private int goal;
    private int attachLocation; // Where SmartBand is expected to be placed
    private int currentActivityCount; // current step count

    /**
     * Starts at 0 in the two-argument constructor and only changes through
     * setLastDailyGoalMessageFired.
     */
    private long lastDailyGoalMessageFired;

    private int additionalIndex;
    /**
     * Starts at -1 in the two-argument constructor, while additionalIndex starts at 0, so the two
     * indexes begin from different values.
     */
    private int previousReadIndex;

    // check the previous connected amount of time
    private int previousConnectedTime;

    /**
     * Realm needs a public no-argument constructor on a RealmObject subclass; this one leaves
     * every field at its Java default, so version is null, goal is 0, previousReadIndex is 0 and
     * both triggers are 0, unlike the defaults set by the constructor below.
     */
    public Buddy()
    {

    }

    public Buddy(String address, String name) {
		this.address = address;
		this.name = name;


		// Status is not assigned, so it stays 0, the same value as ACTIVE; isReleasing and
		// isDisablingActivity likewise stay false.
		isSleeping = false;
		currentView = 1;

		this.manufacturer = "";
		this.version = "1.0.0.0";

        // Among the sound options only isDisconnectedSound starts on; share location starts on
        // with trigger 2 and find phone starts off with trigger 1.
        this.isShareLocation = true;
        this.isFindPhone = false;
        this.triggerFindPhone = 1;
        this.triggerShareLocation = 2;
        this.isShortPressSound = false;
        this.isLongPressAlert = false;
        this.isLongPressAlertSound = false;
        this.isIncomingMessageSound = false;
        this.isConnectedSound = false;
        this.isDisconnectedSound = true;
        this.isBuddyDisconnectedSound = false;
        this.activityEnabled = false;
        this.queryingForActivity = false;
        this.isReadingAccumulatedActivity = false;
        this.gender = MALE;
        // Birth year defaults to the current year from the default-zone calendar at the moment the
        // object is built.
        this.birthYear = Calendar.getInstance().get(Calendar.YEAR);
        // Height and weight start at -1, a value no entered measurement would normally have, so
        // callers can tell they were never set.
        this.height = -1;
        this.weight = -1;
        this.goal = 10000;
        this.attachLocation = POCKET;
        this.currentActivityCount = 0;
        this.lastDailyGoalMessageFired = 0;
        this.additionalIndex = 0;
        this.previousReadIndex = -1;
        this.previousConnectedTime = 0;
	}

    public int getNonBrandIcon() {
        return nonBrandIcon;
    }

    public void setNonBrandIcon(int nonBrandIcon) {
        this.nonBrandIcon = nonBrandIcon;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public String getAnibanner() {
        return anibanner;
    }

    public void setAnibanner(String anibanner) {
        this.anibanner = anibanner;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToSleep(boolean isSleeping) {
		this.isSleeping = isSleeping;
	}

    public boolean getSleepingStatus() {
        return isSleeping;
    }

    public void setToRelease(boolean isReleasing) {
        this.isReleasing = isReleasing;
    }

    public boolean getReleasingStatus() {
        return isReleasing;
    }

	public void setView(int view) {
		this.currentView = view;
	}

	public int getCurrentView() {
		return currentView;
	}

    // Location Share
    public void setShareLocation() {
        // Turning share location on also turns find phone off; setFindPhone does the reverse, so
        // the two stored flags are never both true after either call.
        this.isShareLocation = true;
        this.isFindPhone = false;
    }

    public boolean getShareLocation() {
        return version.startsWith("3.") || this.isShareLocation;
    }

    public int getTriggerShareLocation() {
        return triggerShareLocation;
    }

    // share location and find phone always use opposite triggers (1 or 2)
    public void setTriggerShareLocation(int val) {
        // Assigning one trigger also assigns the other so the pair stays 1 and 2 in some order:
        // val 1 gives share 1 and find 2, val 2 gives share 2 and find 1. Any other value, such as
        // 0 or 3, leaves both unchanged.
        if (val == 1) {
            this.triggerShareLocation = 1;
            this.triggerFindPhone = 2;
        } else if (val == 2) {
            this.triggerShareLocation = 2;
            this.triggerFindPhone = 1;
        }
    }

    // Find Phone
    public void setFindPhone() {
        // Mirror of setShareLocation: find phone on, share location off.
        this.isFindPhone = true;
        this.isShareLocation = false;
    }

    public boolean getFindPhone() {
        // Uses the same version rule as getShareLocation, so on a "3." device both getters return
        // true at once even though the stored flags are exclusive.
        return version.startsWith("3.") || this.isFindPhone;
    }

    public int getTriggerFindPhone() {
        return triggerFindPhone;
    }

    public void setTriggerFindPhone(int val) {
        // Mirror of setTriggerShareLocation: val 2 gives find 2 and share 1, val 1 gives find 1
        // and share 2, and other values are ignored.
        if (val == 1) {
            this.triggerFindPhone = 1;
            this.triggerShareLocation = 2;
        } else if (val == 2) {
            this.triggerFindPhone = 2;
            this.triggerShareLocation = 1;
        }
    }

    // Short press sound
    public void setShortPressSound(boolean val) {
        this.isShortPressSound = val;
    }

    public boolean getShortPressSound() {
        return this.isShortPressSound;
    }

    // Connected sound
    public void setConnectedSound(boolean val) {
        this.isConnectedSound = val;
    }
    public boolean getConnectedSound() {
        return this.isConnectedSound;
    }

    // Disconnected sound
    public void setDisconnectedSound(boolean val) {
        this.isDisconnectedSound = val;
    }
    public boolean getDisconnectedSound() {
        return this.isDisconnectedSound;
    }

    // Buddy Disconnected sound
    public void setBuddyDisconnectedSound(boolean val) {
        this.isBuddyDisconnectedSound = val;
    }
    public boolean getBuddyDisconnectedSound() {
        return this.isBuddyDisconnectedSound;
    }

    // Long press alert
    public void setLongPressAlert(boolean val) {
        this.isLongPressAlert = val;
    }

    public boolean getLongPressAlert() {
        return this.isLongPressAlert;
    }

    // Long press alert sound
    public void setLongPressAlertSound(boolean val) {
        this.isLongPressAlertSound = val;
    }

    public boolean getLongPressAlertSound() {
        return this.isLongPressAlertSound;
    }

    // Incoming message sound
    public void setIncomingMessageSound(boolean val) {
        this.isIncomingMessageSound = val;
    }

    public boolean getIncomingMessageSound() {
        return this.isIncomingMessageSound;
    }

	// latitude
	public void setLatitude(double lat) {
		latitude = lat;
	}

	public double getLatitude() {
		return latitude;
	}

	// longitude
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	// last seen at

	public void setLastSeenAt(float lastSeenAt) {

		this.lastSeenAt = lastSeenAt;
	}

	/**
	 * Stored as a float, so callers passing a larger numeric value lose precision when it is
	 * saved.
	 */
	public float getLastSeenAt() {
		return lastSeenAt;
	}

    // previous connected time
    public void setPreviousConnectedTime(int previousConnectedTime) {
        this.previousConnectedTime = previousConnectedTime;
    }

    public int getPreviousConnectedTime() {
        return this.previousConnectedTime;
    }

    // - SmartBand activity/step count related start

    public boolean getActivityEnabled() {
        return this.activityEnabled;
    }

    /**
     * Only stores the flag; the other activity flags and indexes are not reset here, so callers
     * disabling activity must clear them themselves.
     */
    public void setActivityEnabled(boolean activityEnabled) {
        this.activityEnabled = activityEnabled;
    }

    public boolean getQueryingForActivity() { return this.queryingForActivity; }

    public void setQueryingForActivity(boolean queryingForActivity) {
        this.queryingForActivity = queryingForActivity;
    }

    public long getFirstUnixTimestamp() {
        return this.firstUnixTimestamp;
    }

    public void setFirstUnixTimestamp(long firstUnixTimestamp) {
        this.firstUnixTimestamp = firstUnixTimestamp;
    }

    public long getFirstDailyData() {
        return this.firstDailyData;
    }

    public void setFirstDailyData(long firstDailyData) {
        this.firstDailyData = firstDailyData;
    }

    public void setToReadingAccumulatedActivity(boolean val) {
        this.isReadingAccumulatedActivity = val;
    }

    public boolean getReadingAccumulatedActivity() {
        return this.isReadingAccumulatedActivity;
    }

    public void setToDisablingActivity(boolean val) {
        this.isDisablingActivity = val;
    }

    public boolean getDisablingActivity() {
        return this.isDisablingActivity;
    }

    public void setCurrentActivityCount(int val) {
        this.currentActivityCount = val;
    }

    public int getCurrentActivityCount() {
        return this.currentActivityCount;
    }

    public void setLastDailyGoalMessageFired(long val) {
        this.lastDailyGoalMessageFired = val;
    }

    public long getLastDailyGoalMessageFired() {
        return this.lastDailyGoalMessageFired;
    }

    public void setAdditionalIndex(int val) {

        // Any int is accepted, including negatives; no relation to previousReadIndex is enforced
        // here.
        this.additionalIndex = val;

    }

    public int getAdditionalIndex() {
        return this.additionalIndex;
    }

    public void setPreviousReadIndex(int val) {
        this.previousReadIndex = val;
    }

    public int getPreviousReadIndex() {
        return this.previousReadIndex;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return this.gender;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getBirthYear() {
        return this.birthYear;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getHeight() {
        return this.height;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getGoal() {
        return this.goal;
    }

    public void setAttachLocation(int loc) {
        this.attachLocation = loc;
    }

    public int getAttachLocation() {
        return this.attachLocation;
    }

    // - SmartBand activity/step count related end

    public void setFacebookLink(String url) {
        this.facebookLink = url;
    }

    public void setTwitterLink(String url) {
        this.twitterLink = url;
    }

    public void setLinkedinLink(String url) {
        this.linkedinLink = url;
    }

    public void setInstagramLink(String url) {
        this.instagramLink = url;
    }

    public void setYoutubeLink(String url) {
        this.youtubeLink = url;
    }

    public void setNoBuddyText(Boolean val) {
        // Accepts null, which returns the field to the state neither constructor changes.
        this.noBuddyText = val;
    }

	public String getFixedBuddyName() {
		return fixedBuddyName;
	}

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public String getLinkedinLink() {
        return linkedinLink;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public Boolean getNoBuddyText() {
        return noBuddyText;
    }

    public void setFixedBuddyName(String val) {
        this.fixedBuddyName = val;
        // Only a non-null value also replaces name: "Tag" sets both fields to "Tag", while null
        // clears fixedBuddyName and keeps the current name.
        if (this.fixedBuddyName != null) {
            this.name = val;
        }
    }

    public boolean isConnected() {
        // Reads the public isConnected field, which callers may also write directly without going
        // through setConnected.
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }
}
