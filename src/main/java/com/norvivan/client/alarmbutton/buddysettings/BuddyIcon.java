/*
 * Holds one drawable resource id for an entry in the icon grid.
 */
package com.norvivan.client.alarmbutton.buddysettings;

public class BuddyIcon {
    int mIconResId;

    public BuddyIcon(int imageId){
       mIconResId = imageId;
    }
}
