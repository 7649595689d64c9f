package com.norvivan.client.alarmbutton.buddysettings;

import android.content.Context;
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

/**
 * Grid adapter for the first icon picker; icons are shown untinted.
 */
public class IconRvAdapter extends RecyclerView.Adapter<IconRvAdapter.IconViewHolder> {

    private List<BuddyIcon> mIcons;
    private BuddyIconFragment mFragment;
    private Context mContext;

    /**
     * The raw List must hold BuddyIcon items, since onBindViewHolder casts each element when
     * reading mIconResId.
     */
    public IconRvAdapter(BuddyIconFragment fragment, List mIcons) {
        this.mIcons = mIcons;
        mFragment = fragment;
        mContext = fragment.getActivity();
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_buddy_icons, parent, false);
        IconViewHolder iconViewHolder = new IconViewHolder(v);
        return iconViewHolder;
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, final int position) {
        int resId = mIcons.get(position).mIconResId;
        Drawable d = (Drawable) mContext.getResources().getDrawable(resId);
        holder.mCardImage.setImageDrawable(d);
    }

    @Override
    public int getItemCount() {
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
