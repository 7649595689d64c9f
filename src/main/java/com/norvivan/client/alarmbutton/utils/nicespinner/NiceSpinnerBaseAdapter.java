/*
 * Base dropdown adapter that renders each row as a single TextView and tracks which index is
 * selected. getView inflates or recycles a row through a ViewHolder tag. It then maps "APP: "
 * marker items to localized captions and section headers, or shows other items as plain text.
 * After that it applies the subclass's colour, shortens long text, and switches the font style for
 * the selected row. Subclasses supply getCount, getItem, getItemInDataset and the colour returned
 * by getItemViewType.
 */
package com.norvivan.client.alarmbutton.utils.nicespinner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;

/**
 * An adapter used in the dropdown. It is used internally and can be overridden to benefit from type safety.
 * <p/>
 * {@see NiceSpinnerAdapter}
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {
    /**
     * Set only through notifyItemSelected and read by getView. It starts at 0, so row 0 is styled
     * as selected until told otherwise.
     */
    protected int mSelectedIndex;

    protected int mGrayTextColor;
    protected int mTextColor;
    protected boolean mIgnoreFirstPosition;
    protected int mBackgroundSelector;
    protected Context mContext;

    public NiceSpinnerBaseAdapter(Context context, int grayColor, int textColor, int backgroundSelector, boolean ignoreFirstPosition) {
        mContext = context;
        mGrayTextColor = grayColor;
        mTextColor = textColor;
        mBackgroundSelector = backgroundSelector;
        mIgnoreFirstPosition = ignoreFirstPosition;
    }

    /**
     * Rows are built from R.layout.spinner_list_item. A recycled convertView reuses the TextView
     * stored in its tag instead of looking it up again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;

        // The tag is only created for fresh views. A convertView passed in must have come from
        // this method so its tag is a ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.spinner_list_item, null);

            tv = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);;

            /* Set selector for the tv */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // View.setBackground exists only from API 16. On older devices the row keeps its
                // layout's own background.
                tv.setBackground(ContextCompat.getDrawable(mContext, mBackgroundSelector));
            }

            convertView.setTag(new ViewHolder(tv));
        } else {
            tv = ((ViewHolder) convertView.getTag()).textView;
        }

        // displayedText stays null unless one of the branches below assigns it. The length check
        // further down relies on that assignment.
        String displayedText = null;
        // Every marker first gets font style 0. The "leave all" rows then switch to style 1, while
        // the two section headers keep 0 and get a gray background.
        if (getItem(position).toString().startsWith("APP: ")) {
            FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
            if (getItem(position).toString().equals("APP: YOUR ACTIVATE CIRCLE")) {
                displayedText = ((Activity)mContext).getString(R.string.leave_all_circles);
                FontHelper.changeFontToGothic((Activity) mContext, tv, 1);
            } else if (getItem(position).toString().equals("APP: YOUR OWN CIRCLES")) {
                displayedText = ((Activity)mContext).getString(R.string.your_group).toUpperCase();
                tv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.norvivanGray));
            } else if (getItem(position).toString().equals("APP: OTHER PEOPLE'S CIRCLES")) {
                displayedText = ((Activity)mContext).getString(R.string.friend_group).toUpperCase();
                tv.setBackgroundColor(((Activity)mContext).getResources().getColor(R.color.norvivanGray));
            } else if (getItem(position).toString().equals("APP: YOUR ACTIVITY TRACKER")) {
                displayedText = ((Activity)mContext).getString(R.string.leave_all_tracker);
                FontHelper.changeFontToGothic((Activity) mContext, tv, 1);
            }
        } else {
            displayedText = getItem(position).toString();
            FontHelper.changeFontToGothic((Activity) mContext, tv, 1);
        }

        // The int from getItemViewType is used as the text colour.
        tv.setTextColor(getItemViewType(position));
        // Text up to 30 characters is shown whole, and longer text is cut to 27 characters plus
        // "...". A 35-character name therefore shows as 30 characters.
        if (displayedText.length() <= 30)
            tv.setText(displayedText);
        else
            tv.setText(displayedText.substring(0, 27) + "...");

        // The selected row is redrawn with style 0. When mIgnoreFirstPosition is set, index 0 is
        // treated as a placeholder and keeps the style chosen above.
        if (position == mSelectedIndex) {
            if (mIgnoreFirstPosition) {
                if (position != 0) {
                    FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
                }
            } else {
                FontHelper.changeFontToGothic((Activity) mContext, tv, 0);
            }
        }

        return convertView;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public abstract T getItemInDataset(int position);

    /**
     * Only records the index. The new style appears the next time getView runs for the affected
     * rows.
     */
    public void notifyItemSelected(int index) {
        mSelectedIndex = index;
    }

    /**
     * Ids are just positions, so they are not stable across list changes.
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
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    protected static class ViewHolder {

        public TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }

    }
}
