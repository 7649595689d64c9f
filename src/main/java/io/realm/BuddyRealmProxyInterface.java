/*
 * Lists the stored fields of a Buddy record as matched realmGet$/realmSet$ pairs in Realm's
 * accessor naming. All getters come first, from longitude through attachLocation, and the setters
 * follow in the same order, each taking the type its getter returns. Adding, removing or retyping
 * a field therefore means changing both halves of its pair together.
 */
package io.realm;

public interface BuddyRealmProxyInterface {
    /**
     * Coordinates are double here, while LogRecord keeps its longitude and latitude as float, so
     * moving a value from this record into a log record needs an explicit narrowing cast and loses
     * precision.
     */
    public double realmGet$longitude();
    public double realmGet$latitude();
    /**
     * String fields such as temp, version and name are reference types, so their type allows null,
     * unlike the primitive numeric and boolean fields.
     */
    public String realmGet$temp();
    public String realmGet$fixedBuddyName();
    public String realmGet$manufacturer();
    /**
     * Flags such as isConnected are primitive boolean, so each getter yields only true or false
     * and never null.
     */
    public boolean realmGet$isConnected();
    /**
     * lastDailyGoalMessageFired, firstDailyData and firstUnixTimestamp are long, so they hold
     * values beyond 2147483647, the largest value that int fields such as previousConnectedTime or
     * status can reach.
     */
    public long realmGet$lastDailyGoalMessageFired();
    public String realmGet$version();
    public boolean realmGet$activityEnabled();
    public double realmGet$weight();
    public int realmGet$currentView();
    public int realmGet$additionalIndex();
    public int realmGet$status();
    public String realmGet$name();
    public String realmGet$banner();
    public String realmGet$facebookLink();
    public String realmGet$instagramLink();
    public String realmGet$linkedinLink();
    public String realmGet$youtubeLink();
    public String realmGet$twitterLink();
    public boolean realmGet$isConnectedSound();
    public boolean realmGet$isDisconnectedSound();
    public boolean realmGet$isBuddyDisconnectedSound();
    public String realmGet$anibanner();
    /**
     * noBuddyText is the only boxed Boolean in this interface, so it can carry null as a third
     * state besides true and false. Unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean realmGet$noBuddyText();
    public String realmGet$brandIcon();
    public int realmGet$previousReadIndex();
    public int realmGet$goal();
    public int realmGet$gender();
    public String realmGet$storeUrl();
    public int realmGet$nonBrandIcon();
    public boolean realmGet$isShortPressSound();
    public boolean realmGet$isLongPressAlert();
    public boolean realmGet$isLongPressAlertSound();
    public boolean realmGet$isIncomingMessageSound();
    public boolean realmGet$queryingForActivity();
    public boolean realmGet$isSleeping();
    public double realmGet$height();
    public int realmGet$previousConnectedTime();
    public boolean realmGet$isReadingAccumulatedActivity();
    public int realmGet$birthYear();
    public boolean realmGet$isFindPhone();
    public String realmGet$address();
    public int realmGet$currentActivityCount();
    public boolean realmGet$isDisablingActivity();
    public int realmGet$triggerFindPhone();
    public int realmGet$triggerShareLocation();
    public boolean realmGet$isShareLocation();
    public long realmGet$firstDailyData();
    public long realmGet$firstUnixTimestamp();
    /**
     * lastSeenAt is the only float field and keeps about seven significant decimal digits. Larger
     * whole numbers lose their low digits; for example, 16777217 is stored as 16777216.
     */
    public float realmGet$lastSeenAt();
    public boolean realmGet$isReleasing();
    public int realmGet$attachLocation();
    /**
     * Setters start here in the same order as the getters above, so a field's write sits at the
     * same position in this half as its read does in the first.
     */
    public void realmSet$longitude(double value);
    public void realmSet$latitude(double value);
    public void realmSet$temp(String value);
    public void realmSet$fixedBuddyName(String value);
    public void realmSet$manufacturer(String value);
    public void realmSet$isConnected(boolean value);
    public void realmSet$lastDailyGoalMessageFired(long value);
    public void realmSet$version(String value);
    public void realmSet$activityEnabled(boolean value);
    public void realmSet$weight(double value);
    public void realmSet$currentView(int value);
    public void realmSet$additionalIndex(int value);
    public void realmSet$status(int value);
    public void realmSet$name(String value);
    public void realmSet$banner(String value);
    public void realmSet$facebookLink(String value);
    public void realmSet$instagramLink(String value);
    public void realmSet$linkedinLink(String value);
    public void realmSet$youtubeLink(String value);
    public void realmSet$twitterLink(String value);
    public void realmSet$isConnectedSound(boolean value);
    public void realmSet$isDisconnectedSound(boolean value);
    public void realmSet$isBuddyDisconnectedSound(boolean value);
    public void realmSet$anibanner(String value);
    /**
     * The boxed Boolean parameter lets callers pass null, which none of the primitive boolean
     * setters can accept.
     */
    public void realmSet$noBuddyText(Boolean value);
    public void realmSet$brandIcon(String value);
    public void realmSet$previousReadIndex(int value);
    public void realmSet$goal(int value);
    public void realmSet$gender(int value);
    public void realmSet$storeUrl(String value);
    public void realmSet$nonBrandIcon(int value);
    public void realmSet$isShortPressSound(boolean value);
    public void realmSet$isLongPressAlert(boolean value);
    public void realmSet$isLongPressAlertSound(boolean value);
    public void realmSet$isIncomingMessageSound(boolean value);
    public void realmSet$queryingForActivity(boolean value);
    public void realmSet$isSleeping(boolean value);
    public void realmSet$height(double value);
    public void realmSet$previousConnectedTime(int value);
    public void realmSet$isReadingAccumulatedActivity(boolean value);
    public void realmSet$birthYear(int value);
    public void realmSet$isFindPhone(boolean value);
    public void realmSet$address(String value);
    public void realmSet$currentActivityCount(int value);
    public void realmSet$isDisablingActivity(boolean value);
    public void realmSet$triggerFindPhone(int value);
    public void realmSet$triggerShareLocation(int value);
    public void realmSet$isShareLocation(boolean value);
    public void realmSet$firstDailyData(long value);
    public void realmSet$firstUnixTimestamp(long value);
    public void realmSet$lastSeenAt(float value);
    public void realmSet$isReleasing(boolean value);
    public void realmSet$attachLocation(int value);
}
