/*
 * List-backed dropdown adapter for the richer spinner, treating items that start with "APP: " as
 * markers. It passes highlight lists and two optional caption overrides to the base class. It
 * keeps its own copy of the override for the active-circle marker, which getItemInDataset uses.
 * getItemViewType gives the text colour: minor for markers and the main colour for normal items.
 */
package com.norvivan.client.alarmbutton.utils.prospinner;

import android.app.Activity;
import android.content.Context;

import com.norvivan.client.alarmbutton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom adapter used in the dropdown.
 */
public class ProSpinnerAdapter<T> extends ProSpinnerBaseAdapter {

    /**
     * Kept by reference, so the caller's list and this adapter share contents.
     */
    private final List<T> mItems;
    /**
     * Optional; when null, the active-circle marker falls back to a string resource.
     */
    private String yourActivateCircle;
    private String disableCircle;

    public ProSpinnerAdapter(Context context, List<T> items, int minorTextColor, int mainTextColor, int backgroundSelector, boolean ignoreFirstPosition, ArrayList<List<Integer>> highLightIndices, String yourActivateCircle, String disableCircle) {
        super(context, minorTextColor, mainTextColor, backgroundSelector, ignoreFirstPosition, highLightIndices, yourActivateCircle, disableCircle);
        mItems = items;
        this.yourActivateCircle = yourActivateCircle;
        this.disableCircle = disableCircle;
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
     * Normal items come back unchanged. The active-circle marker returns the override or the
     * sending-circle resource upper-cased, the tracker marker returns its resource upper-cased,
     * and other "APP: " markers return null.
     */
    @Override
    public T getItemInDataset(int position) {
        if (mItems.get(position).toString().startsWith("APP: "))
        {
            if (mItems.get(position).toString().equals("APP: YOUR ACTIVATE CIRCLE"))
                return (T) (yourActivateCircle == null ? ((Activity)mContext).getResources().getString(R.string.your_activate_sending_circle).toUpperCase() : yourActivateCircle.toUpperCase());
            else if (mItems.get(position).toString().equals("APP: YOUR ACTIVITY TRACKER"))
                return (T) ((Activity)mContext).getResources().getString(R.string.your_activity_tracker).toUpperCase();
        }
        else
        {
            return mItems.get(position);
        }
        return null;
    }

    /**
     * Returns a colour int that ProSpinnerBaseAdapter.getView applies with setTextColor.
     */
    @Override
    public int getItemViewType(int position)
    {
        return mItems.get(position).toString().startsWith("APP: ") ? mMinorTextColor : mTextColor;
    }
}
