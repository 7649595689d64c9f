/*
 * Declares an empty view interface for the buddy settings screen.
 */
package com.norvivan.client.alarmbutton.buddysettings;

public interface BuddySettingsView {
}
