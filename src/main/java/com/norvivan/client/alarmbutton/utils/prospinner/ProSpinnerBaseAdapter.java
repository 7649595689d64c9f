/*
 * Base dropdown adapter whose rows hold a layout, a caption and an icon. It can also mark
 * positions as highlighted at numbered levels. addHighLightIndex and removeHighLightIndex edit a
 * shared list of per-level position lists that getView reads on every render. Highlighted rows get
 * a sound icon and font style 0. getView also maps "APP: " marker items to captions or gray
 * section headers and shortens long text. The selected row is restyled from mSelectedIndex, and
 * unsetItemSelected resets a row view's font.
 */
package com.norvivan.client.alarmbutton.utils.prospinner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter used in the dropdown. It is used internally and can be overridden to benefit from type safety.
 * <p/>
 * {@see ProSpinnerAdapter}
 */
public abstract class ProSpinnerBaseAdapter<T> extends BaseAdapter {
    protected int mSelectedIndex;
    /**
     * Log tag used by the highlight methods.
     */
    private static final String TAG = "CircleMapFragment";
    protected int mTextColor;
    protected int mMinorTextColor;
    protected boolean mIgnoreFirstPosition;
    protected int mBackgroundSelector;
    /**
     * Outer index is the highlight level and each inner list holds item positions. The caller's
     * list is shared, not copied, so edits here change the caller's data too.
     */
    private final ArrayList<List<Integer>> mHighLightedIndices;
    protected Context mContext;
    private String yourActivateCircle;
    private String disableCircle;

    public ProSpinnerBaseAdapter(Context context, int minorColor, int textColor, int backgroundSelector, boolean ignoreFirstPosition, ArrayList<List<Integer>> highLightIndices, String yourActivateCircle, String disableCircle) {
        mContext = context;
        mMinorTextColor = minorColor;
        mTextColor = textColor;
        mBackgroundSelector = backgroundSelector;
        mIgnoreFirstPosition = ignoreFirstPosition;
        mHighLightedIndices = highLightIndices;
        this.yourActivateCircle = yourActivateCircle;
        this.disableCircle = disableCircle;
    }

    /**
     * A position belongs to at most one level. It is first removed from every level, then appended
     * to the requested one. With [[2],[5]], calling addHighLightIndex(2, 1) leaves [[],[5,2]].
     * level must be a valid index into the outer list.
     */
    public void addHighLightIndex(int idx, int level)
    {
        // indexOf returns an int, so remove(int) deletes by position and not by value.
        for (int i = 0; i < mHighLightedIndices.size(); i++)
        {
            if (mHighLightedIndices.get(i).indexOf(idx) >= 0)
                mHighLightedIndices.get(i).remove(mHighLightedIndices.get(i).indexOf(idx));
        }
        // The contains check guards against duplicates, though the loop above has already cleared
        // idx from every level.
        if (!mHighLightedIndices.get(level).contains(idx))
            mHighLightedIndices.get(level).add(idx);

        Log.i(TAG, "addHighLightIndex: addhighLight idx = " + idx + ", level = " + level);
    }

    /**
     * Removes idx from whichever level holds it and logs once per level checked. Unknown positions
     * are ignored.
     */
    public void removeHighLightIndex(int idx)
    {
        for (int i = 0; i < mHighLightedIndices.size(); i++)
        {
            if (mHighLightedIndices.get(i).indexOf(idx) >= 0)
                mHighLightedIndices.get(i).remove((mHighLightedIndices.get(i).indexOf(idx)));
            Log.i(TAG, "addHighLightIndex: removeHighLight idx = " + idx + ", level = " + i);
        }
    }

    /**
     * Rows are inflated from R.layout.spinner_list_item with three views cached in a ViewHolder.
     * Recycled rows take those views from the tag instead of calling findViewById again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ly;
        TextView tv;
        ImageView iv;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.spinner_list_item, null);

            ly = (LinearLayout) convertView.findViewById(R.id.ly_tined_spinner);
            tv = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
            iv = (ImageView) convertView.findViewById(R.id.iv_tinted_spinner);

            /* Set selector for the tv */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground needs API 16. The same selector resource is applied to all three
                // views so they react together.
                ly.setBackground(ContextCompat.getDrawable(mContext, mBackgroundSelector));
                tv.setBackground(ContextCompat.getDrawable(mContext, mBackgroundSelector));
                iv.setBackground(ContextCompat.getDrawable(mContext, mBackgroundSelector));
            }
            convertView.setTag(new ViewHolder(ly, tv, iv));
        } else {
            // Assumes the tag was set by the three-view ViewHolder constructor. The one-argument
            // form leaves layout and secondTextView null.
            ly = ((ViewHolder) convertView.getTag()).layout;
            tv = ((ViewHolder) convertView.getTag()).textView;
            iv = ((ViewHolder) convertView.getTag()).secondTextView;
        }

        String displayedText = null;
        // The active-circle marker shows the disableCircle override or the disable_sending
        // resource. The three section headers get an upper-cased group name, a gray background on
        // all three views and style 0. The tracker marker shows leave_all_tracker.
        if (getItem(position).toString().startsWith("APP: ")) {
            if (getItem(position).toString().equals("APP: YOUR ACTIVATE CIRCLE"))
            {
                displayedText = disableCircle == null ? ((Activity)mContext).getString(R.string.disable_sending) : disableCircle;
                FontHelper.changeFontToGothic((Activity) mContext, tv, 1);
            } else if (getItem(position).toString().equals("APP: YOUR OWN CIRCLES")) {
                displayedText = ((Activity)mContext).getString(R.string.your_group).toUpperCase();
                ly.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                tv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                iv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
            } else if (getItem(position).toString().equals("APP: OTHER PEOPLE'S CIRCLES")) {
                displayedText = ((Activity)mContext).getString(R.string.friend_group).toUpperCase();
                ly.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                tv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                iv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
            }
            else if (getItem(position).toString().equals("APP: ORGANIZATION CIRCLES")) {
                displayedText = ((Activity)mContext).getString(R.string.organisation_group).toUpperCase();
                ly.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                tv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                iv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.statusGray));
                FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
            } else if (getItem(position).toString().equals("APP: YOUR ACTIVITY TRACKER")) {
                displayedText = ((Activity)mContext).getString(R.string.leave_all_tracker);
                FontHelper.changeFontToGothic((Activity) mContext, tv, 1);
            }
        } else {
            displayedText = getItem(position).toString();
            FontHelper.changeFontToGothic((Activity) mContext, tv, 1);
        }

        // The colour comes from the subclass's getItemViewType.
        tv.setTextColor(getItemViewType(position));
        // Anything longer than 23 characters becomes its first 20 characters plus "...", so the
        // shown text never exceeds 23.
        if (displayedText.length() > 23)
            displayedText = displayedText.substring(0, 20) + "...";


        // A row counts as highlighted if its position appears at any level; the level itself does
        // not change how it is drawn.
        boolean highlighted = false;
        for (int i = 0; i < mHighLightedIndices.size(); i ++)
        {
            if (mHighLightedIndices.get(i).contains(position))
            {
                highlighted = true;
                break;
            }
        }

        if (!highlighted)
        {
            tv.setText(displayedText);

        }
        else
        {
            tv.setText(displayedText);
            // Only highlighted rows get an image here. Non-highlighted rows do not set the icon.
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sound_on));
        }

        // Selected rows get style 0. With mIgnoreFirstPosition, position 0 is treated as a
        // placeholder and left as is.
        if (position == mSelectedIndex) {
            if (mIgnoreFirstPosition) {
                if (position != 0) {
                    FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
                }
            } else {
                FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
            }
        }
        // Applied after the selection check so highlighted rows end in style 0 whether or not they
        // are selected.
        if (highlighted)
        {
            FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
        }

        return convertView;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public abstract T getItemInDataset(int position);

    /**
     * Only stores the index; getView reads it on the next render.
     */
    public void notifyItemSelected(int index) {
        mSelectedIndex = index;

    }

    /**
     * Resets a rendered row to font style 1. It returns silently if the view, its tag or its text
     * view is missing. The tag must be this class's ViewHolder.
     */
    public void unsetItemSelected(int index, View convertView)
    {
        if (convertView == null)
            return;

        if (convertView.getTag() == null)
            return;

        TextView tv = ((ViewHolder) convertView.getTag()).textView;

        if (tv == null)
            return;

        FontHelper.changeFontToGothic((Activity) mContext, tv, 1);
    }

    /**
     * Positions double as ids, so ids change when the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public abstract int getCount();

    /**
     * Cached in a row's tag to avoid repeated view lookups.
     */
    protected static class ViewHolder {
        public LinearLayout layout;
        public TextView textView;
        /**
         * Holds the row's ImageView, which getView sets to the sound icon for highlighted rows.
         */
        public ImageView secondTextView;

        public ViewHolder(LinearLayout ly, TextView tv, ImageView iv) {
            this.layout = ly;
            this.textView = tv;
            this.secondTextView = iv;
        }

        /**
         * Sets only textView. Rows tagged this way would have null layout and secondTextView when
         * getView recycles them.
         */
        public ViewHolder(TextView textView) {
            this.textView = textView;
        }

    }
}
