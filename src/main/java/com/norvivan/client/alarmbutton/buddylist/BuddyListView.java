/*
 * Marker interface for the buddy list view; it declares no methods.
 */
package com.norvivan.client.alarmbutton.buddylist;

public interface BuddyListView {
}
