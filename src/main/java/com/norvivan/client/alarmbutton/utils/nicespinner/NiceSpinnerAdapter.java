/*
 * List-backed dropdown adapter in which entries whose text starts with "APP: " act as marker rows.
 * getItemInDataset turns two of those markers into upper-cased localized strings. getItemViewType
 * supplies the text colour the base class applies in getView: gray for markers and the main colour
 * otherwise.
 */
package com.norvivan.client.alarmbutton.utils.nicespinner;

import android.app.Activity;
import android.content.Context;

import com.norvivan.client.alarmbutton.R;

import java.util.List;

/**
 * A custom adapter used in the dropdown.
 */
public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    /**
     * Held by reference and never copied, so changes to the caller's list show up on the next
     * getCount/getItem.
     */
    private final List<T> mItems;

    public NiceSpinnerAdapter(Context context, List<T> items, int grayTextColor, int greenTextColor, int backgroundSelector, boolean ignoreFirstPosition) {
        super(context, grayTextColor, greenTextColor, backgroundSelector, ignoreFirstPosition);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Plain items are returned unchanged. The two known markers become upper-cased resource
     * strings cast to T, and any other "APP: " text yields null.
     */
    @Override
    public T getItemInDataset(int position) {
        if (mItems.get(position).toString().startsWith("APP: ")) {
            if (mItems.get(position).toString().equals("APP: YOUR ACTIVATE CIRCLE"))
                return (T) ((Activity)mContext).getResources().getString(R.string.your_activate_circle).toUpperCase();
            else if (mItems.get(position).toString().equals("APP: YOUR ACTIVITY TRACKER"))
                return (T) ((Activity)mContext).getResources().getString(R.string.your_activity_tracker).toUpperCase();
        } else
             return mItems.get(position);

        return null;
    }

    /**
     * Returns a colour int rather than a view-type id. The base getView passes it straight to
     * setTextColor.
     */
    @Override
    public int getItemViewType(int position)
    {
        return mItems.get(position).toString().startsWith("APP: ") ? mGrayTextColor : mTextColor;
    }

}
