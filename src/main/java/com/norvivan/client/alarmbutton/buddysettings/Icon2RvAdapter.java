/*
 * Feeds a RecyclerView with icons from a list of BuddyIcon entries. onCreateViewHolder inflates
 * the item layout, the holder's constructor binds mCardImage through ButterKnife, and
 * onBindViewHolder loads each entry's drawable resource into it. Every icon is tinted dark gray by
 * one color filter that the constructor builds and all rows share.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvivan.client.alarmbutton.R;

import java.util.List;

public class Icon2RvAdapter extends RecyclerView.Adapter<Icon2RvAdapter.IconViewHolder> {

    private List<BuddyIcon> mIcons;
    private Buddy2IconFragment mFragment;
    private Context mContext;

    /**
     * SRC_ATOP paints the color only where the icon has pixels, so transparent areas stay clear.
     */
    PorterDuffColorFilter colorFilter = null;
    int darkGrayColor;

    /**
     * The context comes from the fragment's activity, so the adapter needs the fragment to be
     * attached when it is built; the list is kept as passed, not copied.
     */
    public Icon2RvAdapter(Buddy2IconFragment fragment, List mIcons) {
        this.mIcons = mIcons;
        mFragment = fragment;
        mContext = fragment.getActivity();
        darkGrayColor = mContext.getResources().getColor(R.color.darkgray);
        colorFilter = new
                PorterDuffColorFilter(darkGrayColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_buddy_2_icons, parent, false);
        IconViewHolder iconViewHolder = new IconViewHolder(v);
        return iconViewHolder;
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, final int position) {
        // Resolves the entry's mIconResId to a drawable and applies the shared filter again on
        // every bind, because holders are reused across positions.
        int resId = mIcons.get(position).mIconResId;
        Drawable d = (Drawable) mContext.getResources().getDrawable(resId);
        holder.mCardImage.setImageDrawable(d);
        holder.mCardImage.setColorFilter(colorFilter);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return mIcons.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class IconViewHolder extends RecyclerView.ViewHolder {
        // each data item is just icon
        @InjectView(R.id.imageView_buddyIcon)
        ImageView mCardImage;


        IconViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);


        }


    }
}
