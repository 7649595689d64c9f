/*
 * Binds buddies into an expandable recycler list, where each parent row shows one buddy and
 * expands into a child row of actions for that buddy. A parent row gets its colors from a
 * five-color cycle chosen by its position, and from the buddy's current view state. A child row
 * sets its texts and icons per state, a banner for brand buddies and social media badges, then
 * slides into view. setSocialMedia writes link fields into the child holder, and
 * grayOutSocialMedia reads those same fields, so it has to run after they are set. The parent bind
 * reads only the first child of each parent item.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.BuddyParentListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the buddy list: parent holders show a buddy's name, icon and state colors, and child
 * holders show that buddy's actions.
 */
public class BuddyListExpandableAdapter extends ExpandableRecyclerAdapter<BuddyParentViewHolder, BuddyChildViewHolder> {
    private static final String TAG = BuddyListExpandableAdapter.class.getName();
    private LayoutInflater mInflator;
    private BuddyListPresenter mPresenter;
    /**
     * Last expanded position as stored by callers; -1 means none was stored. This class only sets
     * and returns it and never reads it itself.
     */
    private int prev_position = -1;
    /**
     * Used to load resources, and cast to Activity for every font change, so the context passed in
     * must be an Activity or binding throws ClassCastException.
     */
    private Context mContext;

    /**
     * The parent item list goes to the library superclass, which builds the rows from it; the
     * inflater comes from the same context that is kept for resources.
     */
    public BuddyListExpandableAdapter(@NonNull Context context, @NonNull BuddyListPresenter presenter, @NonNull List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        mInflator = LayoutInflater.from(context);
        this.mPresenter = presenter;
        mContext = context;
    }

    @Override
    public BuddyParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching it
        // here as well would add it twice.
        View parentView = mInflator.inflate(R.layout.list_item_buddy_list_parent_layout, parentViewGroup, false);
        return new BuddyParentViewHolder(parentView);
    }

    @Override
    public BuddyChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View childView = mInflator.inflate(R.layout.list_item_buddy_list_child_layout, childViewGroup, false);
        // The child holder receives the presenter, unlike the parent holder, which gets only its
        // view.
        return new BuddyChildViewHolder(mPresenter, childView);
    }

    @Override
    public void onBindParentViewHolder(BuddyParentViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        // Each parent item must be a BuddyParentListItem, or this cast throws ClassCastException.
        BuddyParentListItem buddyParentListItem = (BuddyParentListItem) parentListItem;

        // For a non-negative position, position % 5 is always 0 to 4, so one case always replaces
        // these -1 values. For example, position 7 gives 2: yellow as the row color, blue as the
        // next color and dark yellow as the dark color. Position 4 gives pink, and its next color
        // wraps back to orange.
        int colorId = -1, nextColorId = -1, darkColorId = -1;
        switch (position % 5) {
            case 0:
                colorId = R.color.buddylist1_orange;
                nextColorId = R.color.buddylist2_cyan;
                darkColorId = R.color.buddylist1_orange_dark;
                break;
            case 1:
                colorId = R.color.buddylist2_cyan;
                nextColorId = R.color.buddylist3_yellow;
                darkColorId = R.color.buddylist2_cyan_dark;
                break;
            case 2:
                colorId = R.color.buddylist3_yellow;
                nextColorId = R.color.buddylist4_blue;
                darkColorId = R.color.buddylist3_yellow_dark;
                break;
            case 3:
                colorId = R.color.buddylist4_blue;
                nextColorId = R.color.buddylist5_pink;
                darkColorId = R.color.buddylist4_blue_dark;
                break;
            case 4:
                colorId = R.color.buddylist5_pink;
                nextColorId = R.color.buddylist1_orange;
                darkColorId = R.color.buddylist5_pink_dark;
                break;
        }

        // Only the first child is read, so an empty child list throws IndexOutOfBoundsException;
        // the null check below covers only a null entry.
        Buddy buddy = ((BuddyParentListItem) parentListItem).getChildItemList().get(0);
        if (buddy != null) {
            int white = mContext.getResources().getColor(R.color.white);
            int darkgray = mContext.getResources().getColor(R.color.darkgray);
            int notActiveColor = mContext.getResources().getColor(R.color.buddySleep);
            int red = mContext.getResources().getColor(R.color.red);
            int highlightColor = mContext.getResources().getColor(colorId);
            int darkerColor = mContext.getResources().getColor(darkColorId);
            int nextColor = mContext.getResources().getColor(nextColorId);
            // SRC_ATOP keeps each drawable's own alpha and paints the filter color over its
            // visible pixels, so icon shapes stay the same and only their color changes.
            PorterDuffColorFilter onSleepOff = new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
            PorterDuffColorFilter windowSleptOff = new PorterDuffColorFilter(darkerColor, PorterDuff.Mode.SRC_ATOP);
            PorterDuffColorFilter onOff = new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_ATOP);
            PorterDuffColorFilter notActiveFilter = new PorterDuffColorFilter(notActiveColor, PorterDuff.Mode.SRC_ATOP);


            // GONE takes the icon out of the layout, not just out of sight, so the other views in
            // the row can move into its space.
            if (buddy.getActivityEnabled()) {
                parentViewHolder.mActivityIcon.setVisibility(View.VISIBLE);
            } else {
                parentViewHolder.mActivityIcon.setVisibility(View.GONE);
            }
            // A brand icon from the image loader is used only for a non "NorviVan" manufacturer
            // with a brand icon; every other buddy gets its local icon, and the same test picks
            // the tint below.
            if (buddy.getManufacturer() != null && (!buddy.getManufacturer().equals("NorviVan")) && buddy.getBrandIcon() != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(buddy.getBrandIcon(), parentViewHolder.mBuddyImage);
                // setPadding takes pixels, so this is 5 px on each side whatever the screen
                // density.
                parentViewHolder.mBuddyImage.setPadding(5, 5, 5, 5);
            } else {
                // For buddies without a brand image, the non-brand icon is a drawable resource ID.
                int iconId = buddy.getNonBrandIcon();
                Drawable d = mContext.getResources().getDrawable(iconId);
                parentViewHolder.mBuddyImage.setImageDrawable(d);
            }

            // Called on every parent bind, each time with the color that comes after this row's
            // color in the cycle.
            mPresenter.mFragment.colorFilterSearchImage(nextColor);
            // Current view: 0 = active, 1 = alert, 2 = inactive
            switch (buddy.getCurrentView()) {
                case 0:
                    parentViewHolder.mLinearLayout.setBackgroundColor(darkgray);
                    // A fixed name, when set, takes the place of the buddy's name; either one is
                    // shown in upper case.
                    if (buddy.getFixedBuddyName() == null) {
                        parentViewHolder.mBuddyName.setText(buddy.getName().toUpperCase());
                    } else {
                        parentViewHolder.mBuddyName.setText(buddy.getFixedBuddyName().toUpperCase());
                    }
                    parentViewHolder.mBuddyName.setTextColor(white);
                    parentViewHolder.mBuddyImage.setActivated(true);
                    // This branch checks only the brand icon and not the manufacturer: rows with a
                    // brand icon get a white arrow and underline, others get the row's cycle
                    // color.
                    if (buddy.getBrandIcon() != null) {
                        parentViewHolder.mArrowExpandImageView.setColorFilter(onOff);
                        parentViewHolder.mUnderlineRow.setBackgroundColor(white);
                    } else {
                        parentViewHolder.mArrowExpandImageView.setColorFilter(onSleepOff);
                        parentViewHolder.mUnderlineRow.setBackgroundColor(highlightColor);
                    }
                    break;
                // In the alert state both branches set white, so here the brand icon makes no
                // difference.
                case 1:
                    parentViewHolder.mLinearLayout.setBackgroundColor(red);
                    if (buddy.getFixedBuddyName() == null) {
                        parentViewHolder.mBuddyName.setText(buddy.getName().toUpperCase());
                    } else {
                        parentViewHolder.mBuddyName.setText(buddy.getFixedBuddyName().toUpperCase());
                    }
                    parentViewHolder.mBuddyName.setTextColor(white);
                    parentViewHolder.mBuddyImage.setActivated(true);
                    if (buddy.getBrandIcon() != null) {
                        parentViewHolder.mArrowExpandImageView.setColorFilter(onOff);
                        parentViewHolder.mUnderlineRow.setBackgroundColor(white);
                    } else {
                        parentViewHolder.mArrowExpandImageView.setColorFilter(onOff);
                        parentViewHolder.mUnderlineRow.setBackgroundColor(white);
                    }
                    break;
                // An inactive row with a brand icon is grayed and its image set to alpha 122 of
                // 255, about half. A row without one uses the darker variant of its cycle color.
                case 2:
                    parentViewHolder.mLinearLayout.setBackgroundColor(darkgray);
                    if (buddy.getFixedBuddyName() == null) {
                        parentViewHolder.mBuddyName.setText(buddy.getName().toUpperCase());
                    } else {
                        parentViewHolder.mBuddyName.setText(buddy.getFixedBuddyName().toUpperCase());
                    }
                    parentViewHolder.mBuddyName.setTextColor(notActiveColor);
                    parentViewHolder.mBuddyImage.setActivated(false);
                    if (buddy.getBrandIcon() != null) {
                        parentViewHolder.mArrowExpandImageView.setColorFilter(notActiveFilter);
                        parentViewHolder.mUnderlineRow.setBackgroundColor(notActiveColor);
                        parentViewHolder.mBuddyImage.setImageAlpha(122);
                    } else {
                        parentViewHolder.mArrowExpandImageView.setColorFilter(windowSleptOff);
                        parentViewHolder.mUnderlineRow.setBackgroundColor(darkerColor);
                    }
                    break;
            }
            // The 2 passed here selects the font setting for the name; child labels use 1.
            FontHelper.changeFontToGothic((Activity) mContext, parentViewHolder.mBuddyName, 2);
            // This is the exact opposite of the test used when the icon was set. Local icons are
            // tinted by state, for example state 2 gives the darker cycle color, while loaded
            // brand images keep their own colors.
            if (buddy.getManufacturer() == null || (buddy.getManufacturer().equals("NorviVan")) || buddy.getBrandIcon() == null) {
                switch (buddy.getCurrentView()) {
                    case 0:
                        parentViewHolder.mBuddyImage.setColorFilter(onSleepOff);
                        break;
                    case 1:
                        parentViewHolder.mBuddyImage.setColorFilter(onOff);
                        break;
                    case 2:
                        parentViewHolder.mBuddyImage.setColorFilter(windowSleptOff);
                        break;
                }
            } else {
                // Clearing is needed because a recycled holder may still carry a tint from a local
                // icon it showed before.
                parentViewHolder.mBuddyImage.clearColorFilter();
            }
            parentViewHolder.bind(buddyParentListItem);
        }

    }

    @Override
    public void onBindChildViewHolder(BuddyChildViewHolder childViewHolder, int position, Object childListItem) {
        // Each child item must be a Buddy, or this cast throws ClassCastException.
        Buddy buddy = (Buddy) childListItem;
        // The layout is hidden while its content is filled in, then shown again just before the
        // slide-down starts at the end of this method.
        childViewHolder.mBuddyChildLayout.setVisibility(View.GONE);
        FontHelper.changeFontToGothic((Activity) mContext, childViewHolder.mTextViewFindBuddy, 1);
        FontHelper.changeFontToGothic((Activity) mContext, childViewHolder.mTextViewMore, 1);
        FontHelper.changeFontToGothic((Activity) mContext, childViewHolder.mTextViewRelease, 1);
        FontHelper.changeFontToGothic((Activity) mContext, childViewHolder.mTextViewTurnOff, 1);


        // The divider color serves both as the text color and as the icon filter for the turn-off
        // action in states 1 and 2.
        int divider = mContext.getResources().getColor(R.color.divider);
        PorterDuffColorFilter darkColorFilter = new PorterDuffColorFilter(divider, PorterDuff.Mode.SRC_ATOP);

        switch (buddy.getCurrentView()) {
            case 0:
                childViewHolder.mTextViewTurnOff.setText(mPresenter.mainActivity.getString(R.string.setting_turn_off));
                childViewHolder.mTextViewTurnOff.setTextColor(mContext.getResources().getColor(R.color.black));
                // A null filter removes a tint that a recycled holder may keep from a state 1 or 2
                // bind.
                childViewHolder.mIconTurnoff.setColorFilter(null);
                childViewHolder.mFindBuddyImage.setImageResource(R.drawable.findbuddy);
                // getNoBuddyText returns a Boolean object; the null check comes first so that
                // unboxing a null value cannot throw, and null counts as false.
                if (buddy.getNoBuddyText() != null && buddy.getNoBuddyText()) {
                    childViewHolder.mTextViewFindBuddy.setText(mPresenter.mainActivity.getString(R.string.find));
                } else {
                    childViewHolder.mTextViewFindBuddy.setText(mPresenter.mainActivity.getString(R.string.find_buddy));
                }
                break;
            case 1:
                childViewHolder.mTextViewTurnOff.setText(mPresenter.mainActivity.getString(R.string.setting_turn_off));
                childViewHolder.mTextViewTurnOff.setTextColor(mContext.getResources().getColor(R.color.divider));
                childViewHolder.mIconTurnoff.setColorFilter(darkColorFilter);
                // In alert and inactive states the find action shows the last-seen text and the
                // last-location image instead of find buddy.
                childViewHolder.mTextViewFindBuddy.setText(mPresenter.mainActivity.getString(R.string.last_seen));
                childViewHolder.mFindBuddyImage.setImageResource(R.drawable.last_location);
                break;
            case 2:
                // Only the inactive state offers turn on in place of turn off.
                childViewHolder.mTextViewTurnOff.setText(mPresenter.mainActivity.getString(R.string.setting_turn_on));
                childViewHolder.mTextViewTurnOff.setTextColor(mContext.getResources().getColor(R.color.divider));
                childViewHolder.mIconTurnoff.setColorFilter(darkColorFilter);
                childViewHolder.mTextViewFindBuddy.setText(mPresenter.mainActivity.getString(R.string.last_seen));
                childViewHolder.mFindBuddyImage.setImageResource(R.drawable.last_location);
                break;
        }

        childViewHolder.bind(buddy);

        // Same brand test as for the parent icon: the manufacturer is set, is not exactly
        // "NorviVan", and a brand icon exists.
        if (buddy.getManufacturer() != null && (!buddy.getManufacturer().equals("NorviVan")) && buddy.getBrandIcon() != null) {
            childViewHolder.banner_layout.setVisibility(View.VISIBLE);
            // A banner is updated only when present; otherwise the banner area is hidden.
            if (buddy.getBanner() != null) {
                childViewHolder.changeBanner(buddy.getBanner(), buddy.getAnibanner(), buddy.getStoreUrl());
            } else {
                childViewHolder.banner_layout.setVisibility(View.GONE);
            }
        } else {
            childViewHolder.banner_layout.setVisibility(View.GONE);
        }

        // set Facebook, Twitter, Linkedin, Instagram, YouTube icon
        setSocialMedia(buddy, childViewHolder);

        // The animation is loaded again on every child bind.
        Animation animationDown = AnimationUtils.loadAnimation(mContext, R.anim.slide_down); //Slide down view when expand
        childViewHolder.mBuddyChildLayout.setVisibility(View.VISIBLE);
        childViewHolder.mBuddyChildLayout.startAnimation(animationDown);
    }

    public void setPreviousExpandPosition(int position) {
        prev_position = position;
    }

    public int getPreviousExpandPosition() {
        return prev_position;
    }

    /**
     * Does nothing if either argument is null. A brand buddy's links are copied into the holder,
     * while other buddies get every link set to null; in both cases grayOutSocialMedia then grays
     * the missing badges and sets the row's visibility.
     */
    public void setSocialMedia(Buddy buddy, BuddyChildViewHolder childViewHolder) {
        if (buddy != null && childViewHolder != null) {
            if (buddy.getManufacturer() != null)
                Log.i(TAG, "setSocialMedia: manufacturer name = " + buddy.getManufacturer());
            // Here the manufacturer check ignores case and rejects blank names, unlike the
            // case-sensitive check used for icons and banner, so "norvivan" counts as a brand here
            // but not there.
            if (buddy.getManufacturer() != null && (!buddy.getManufacturer().equalsIgnoreCase("NorviVan")) && buddy.getManufacturer().trim().length() != 0) {
                // Buddy is from a brand

                childViewHolder.facebookLink = buddy.getFacebookLink();
                childViewHolder.twitterLink = buddy.getTwitterLink();
                childViewHolder.linkedinLink = buddy.getLinkedinLink();
                childViewHolder.instagramLink = buddy.getInstagramLink();
                childViewHolder.youtubeLink = buddy.getYoutubeLink();

                // Must run after the five link fields are set, since it reads them to decide which
                // badges to gray and whether to show the row.
                grayOutSocialMedia(childViewHolder);

            } else {
                // Buddy not from brand
                // Gray out the social media icons

                childViewHolder.facebookLink = null;
                childViewHolder.twitterLink = null;
                childViewHolder.linkedinLink = null;
                childViewHolder.instagramLink = null;
                childViewHolder.youtubeLink = null;


                childViewHolder.socialMediaLayout.setVisibility(View.GONE);

                // With all five links null, this grays every badge and hides the row.
                grayOutSocialMedia(childViewHolder);
            }
        }
    }

    /**
     * For each link that is null, loads that network's icon, turns it gray and puts it on the
     * badge; badges that have a link are not touched here. For example, a holder with only a
     * YouTube link gets four gray badges and a visible row.
     */
    public void grayOutSocialMedia(BuddyChildViewHolder childViewHolder) {
        Drawable icon;

        if (childViewHolder != null) {
            if (childViewHolder.facebookLink == null) {
                // mutate() gives this drawable its own state, so the gray filter does not carry
                // over to other drawables loaded from the same resource.
                icon = mContext.getResources().getDrawable(R.drawable.facebook_icon_2).mutate();
                // SRC_IN keeps the icon's shape from its alpha and fills it with plain gray.
                icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                childViewHolder.facebookBadge.setImageDrawable(icon);
            }

            if (childViewHolder.twitterLink == null) {
                icon = mContext.getResources().getDrawable(R.drawable.twitter_icon_2).mutate();
                icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                childViewHolder.twitterBadge.setImageDrawable(icon);
            }

            if (childViewHolder.linkedinLink == null) {
                icon = mContext.getResources().getDrawable(R.drawable.linkedin_icon_2).mutate();
                icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                childViewHolder.linkedinBadge.setImageDrawable(icon);
            }

            if (childViewHolder.instagramLink == null) {
                icon = mContext.getResources().getDrawable(R.drawable.instagram_icon_2).mutate();
                icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                childViewHolder.instagramBadge.setImageDrawable(icon);
            }

            if (childViewHolder.youtubeLink == null) {
                icon = mContext.getResources().getDrawable(R.drawable.youtube_icon_2).mutate();
                icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                childViewHolder.youtubeBadge.setImageDrawable(icon);
            }

            // The row is hidden only when no link exists, and shown otherwise.
            if (childViewHolder.facebookLink == null && childViewHolder.twitterLink == null &&
                    childViewHolder.linkedinLink == null && childViewHolder.instagramLink == null &&
                    childViewHolder.youtubeLink == null) {
                childViewHolder.socialMediaLayout.setVisibility(View.GONE);

            } else {
                childViewHolder.socialMediaLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
