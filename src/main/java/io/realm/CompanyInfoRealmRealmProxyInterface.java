/*
 * Lists the stored fields of a company-info record as seventeen realmGet$/realmSet$ pairs. The
 * getters come first and the setters follow in the same order, each setter taking the type its
 * getter returns.
 */
package io.realm;

public interface CompanyInfoRealmRealmProxyInterface {
    public String realmGet$serviceName();
    public String realmGet$shortServiceName();
    /**
     * noBuddyText is a boxed Boolean, like the field of the same name on Buddy, so it may be null
     * and must be checked before unboxing.
     */
    public Boolean realmGet$noBuddyText();
    public String realmGet$youtubeLink();
    public String realmGet$instagramLink();
    /**
     * expiredAt is the only primitive field here; every other field is a String or Boolean that
     * can be null.
     */
    public long realmGet$expiredAt();
    public String realmGet$storeWebAddress();
    public String realmGet$buddyLogo();
    public String realmGet$welcomeLogo();
    /**
     * fixedBuddyName, banner, anibanner and the social links share names and String type with
     * fields on Buddy, so values copy across without conversion.
     */
    public String realmGet$fixedBuddyName();
    public String realmGet$facebookLink();
    public String realmGet$banner();
    public String realmGet$anibanner();
    public String realmGet$mainBuddyLogo();
    public String realmGet$linkedinLink();
    public String realmGet$twitterLink();
    public String realmGet$mainBuddyIcon();
    public void realmSet$serviceName(String value);
    public void realmSet$shortServiceName(String value);
    public void realmSet$noBuddyText(Boolean value);
    public void realmSet$youtubeLink(String value);
    public void realmSet$instagramLink(String value);
    public void realmSet$expiredAt(long value);
    public void realmSet$storeWebAddress(String value);
    public void realmSet$buddyLogo(String value);
    public void realmSet$welcomeLogo(String value);
    public void realmSet$fixedBuddyName(String value);
    public void realmSet$facebookLink(String value);
    public void realmSet$banner(String value);
    public void realmSet$anibanner(String value);
    public void realmSet$mainBuddyLogo(String value);
    public void realmSet$linkedinLink(String value);
    public void realmSet$twitterLink(String value);
    public void realmSet$mainBuddyIcon(String value);
}
