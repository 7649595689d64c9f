/*
 * Thin presenter for the last-seen fragment. It reads the selected buddy from the host
 * MainActivity through the fragment and passes icon cropping to HistoryDetailPresenter's static
 * method, keeping no state beyond the fragment.
 */
package com.norvivan.client.alarmbutton.lastseen;

import android.graphics.Bitmap;

import com.norvivan.client.alarmbutton.historyDetails.HistoryDetailPresenter;
import com.norvivan.client.data.entity.Buddy;

/**
 * Supplies the last-seen screen with the buddy chosen in the buddy list and its round marker
 * icon.
 */
public class BuddyLastSeenPresenter {

    private BuddyLastSeenFragment mFragment;

    public BuddyLastSeenPresenter(BuddyLastSeenFragment fragment) {
        mFragment = fragment;
    }

    /**
     * The buddy selected in MainActivity when the screen was opened from its row.
     */
    public Buddy getBuddy() {
        // Needs the fragment attached to MainActivity; the value is read on each call and not
        // cached.
        return mFragment.getMainActivity().getSelectedBuddy();
    }

    /**
     * Crops the bitmap to the circle inscribed in it; the corners become transparent.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        return HistoryDetailPresenter.getCroppedBitmap(bitmap);
    }
}
