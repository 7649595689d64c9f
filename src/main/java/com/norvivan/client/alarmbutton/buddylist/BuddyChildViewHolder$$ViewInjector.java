/*
 * Binds each view of a buddy-list child row to its field in BuddyChildViewHolder and wires click
 * handlers to the holder's methods. inject looks up every view by resource id in source, casts it
 * to the field's declared type and assigns it. For each clickable view it then attaches a
 * debouncing listener that calls the matching holder method. The single local variable view is
 * reused, so each listener must be attached right after its own lookup, before view is reassigned.
 * reset undoes only the field assignments.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * The type bound lets inject write the holder's package-private fields directly, which works
 * because this class sits in the same package as BuddyChildViewHolder.
 */
public class BuddyChildViewHolder$$ViewInjector<T extends BuddyChildViewHolder> implements ButterKnife.Injector<T> {
    /**
     * source is the row's item view, and finder decides how ids are resolved against it.
     * findRequiredView throws when an id is missing from the layout, with the quoted description
     * in the message, so every view listed here must exist in the inflated row. castView likewise
     * throws if the found view is not of the field's type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookups run in declaration order, so when several ids are missing, the first one here is
        // the one reported.
        view = finder.findRequiredView(source, R.id.buddyList_child_row_layout, "field 'mBuddyChildLayout'");
        target.mBuddyChildLayout = (LinearLayout) finder.castView(view, R.id.buddyList_child_row_layout, "field 'mBuddyChildLayout'");
        view = finder.findRequiredView(source, R.id.turnoff_relative_buddy_list, "field 'mTurnoffRelative' and method 'turnoff'");
        target.mTurnoffRelative = (RelativeLayout) finder.castView(view, R.id.turnoff_relative_buddy_list, "field 'mTurnoffRelative'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap calls turnoff once. The listener captures target, which is why target is
        // final.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.turnoff();
                    }
                });
        // Not clickable: only the field is assigned.
        view = finder.findRequiredView(source, R.id.icon_buddyList_child_turnOff, "field 'mIconTurnoff'");
        target.mIconTurnoff = (ImageView) finder.castView(view, R.id.icon_buddyList_child_turnOff, "field 'mIconTurnoff'");
        // Same pattern as the turn-off row: the description names both the field and the release
        // method it triggers.
        view = finder.findRequiredView(source, R.id.release_relative_buddy_list, "field 'mReleaseRelative' and method 'release'");
        target.mReleaseRelative = (RelativeLayout) finder.castView(view, R.id.release_relative_buddy_list, "field 'mReleaseRelative'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.release();
                    }
                });
        view = finder.findRequiredView(source, R.id.more_relative_buddy_list, "field 'mMoreRelative' and method 'more'");
        target.mMoreRelative = (RelativeLayout) finder.castView(view, R.id.more_relative_buddy_list, "field 'mMoreRelative'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.more();
                    }
                });
        // The field is declared as LinearLayout, so the view with this id must be a LinearLayout
        // or a subclass, or castView throws.
        view = finder.findRequiredView(source, R.id.findbuddy_relative_buddy_list, "field 'mFindBuddyRelative' and method 'find'");
        target.mFindBuddyRelative = (LinearLayout) finder.castView(view, R.id.findbuddy_relative_buddy_list, "field 'mFindBuddyRelative'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.find();
                    }
                });
        view = finder.findRequiredView(source, R.id.textview_turnoff_buddyList_child, "field 'mTextViewTurnOff'");
        target.mTextViewTurnOff = (TextView) finder.castView(view, R.id.textview_turnoff_buddyList_child, "field 'mTextViewTurnOff'");
        view = finder.findRequiredView(source, R.id.textview_release_buddyList_child, "field 'mTextViewRelease'");
        target.mTextViewRelease = (TextView) finder.castView(view, R.id.textview_release_buddyList_child, "field 'mTextViewRelease'");
        view = finder.findRequiredView(source, R.id.textview_more_buddyList_child, "field 'mTextViewMore'");
        target.mTextViewMore = (TextView) finder.castView(view, R.id.textview_more_buddyList_child, "field 'mTextViewMore'");
        view = finder.findRequiredView(source, R.id.icon_buddyList_child_findbuddy, "field 'mFindBuddyImage'");
        target.mFindBuddyImage = (ImageView) finder.castView(view, R.id.icon_buddyList_child_findbuddy, "field 'mFindBuddyImage'");
        view = finder.findRequiredView(source, R.id.textview_findBuddy_buddyList_child, "field 'mTextViewFindBuddy'");
        target.mTextViewFindBuddy = (TextView) finder.castView(view, R.id.textview_findBuddy_buddyList_child, "field 'mTextViewFindBuddy'");
        // banner_layout is only bound here and is not read by any of the holder's handlers.
        view = finder.findRequiredView(source, R.id.buddyList_child_row_under, "field 'banner_layout'");
        target.banner_layout = (LinearLayout) finder.castView(view, R.id.buddyList_child_row_under, "field 'banner_layout'");
        // buddy_banner is both a field and a click target. Its click reaches goToStore, which does
        // nothing until changeBanner has stored a non-null store URL.
        view = finder.findRequiredView(source, R.id.buddy_banner, "field 'buddy_banner' and method 'goToStore'");
        target.buddy_banner = (GifImageView) finder.castView(view, R.id.buddy_banner, "field 'buddy_banner'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.goToStore();
                    }
                });
        // The container is only bound here. The five badges below each get their own listener, and
        // their handlers decide from the link fields whether anything happens.
        view = finder.findRequiredView(source, R.id.social_media_badges, "field 'socialMediaLayout'");
        target.socialMediaLayout = (LinearLayout) finder.castView(view, R.id.social_media_badges, "field 'socialMediaLayout'");
        view = finder.findRequiredView(source, R.id.facebook_badge, "field 'facebookBadge' and method 'onClickFacebookBadge'");
        target.facebookBadge = (ImageView) finder.castView(view, R.id.facebook_badge, "field 'facebookBadge'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickFacebookBadge();
                    }
                });
        view = finder.findRequiredView(source, R.id.twitter_badge, "field 'twitterBadge' and method 'onClickTwitterBadge'");
        target.twitterBadge = (ImageView) finder.castView(view, R.id.twitter_badge, "field 'twitterBadge'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickTwitterBadge();
                    }
                });
        view = finder.findRequiredView(source, R.id.linkedin_badge, "field 'linkedinBadge' and method 'onClickLinkedinBadge'");
        target.linkedinBadge = (ImageView) finder.castView(view, R.id.linkedin_badge, "field 'linkedinBadge'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickLinkedinBadge();
                    }
                });
        view = finder.findRequiredView(source, R.id.instagram_badge, "field 'instagramBadge' and method 'onClickInstagramBadge'");
        target.instagramBadge = (ImageView) finder.castView(view, R.id.instagram_badge, "field 'instagramBadge'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickInstagramBadge();
                    }
                });
        view = finder.findRequiredView(source, R.id.youtube_badge, "field 'youtubeBadge' and method 'onClickYoutubeBadge'");
        target.youtubeBadge = (ImageView) finder.castView(view, R.id.youtube_badge, "field 'youtubeBadge'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickYoutubeBadge();
                    }
                });
    }

    /**
     * Sets all 19 bound view fields back to null so the holder no longer references the row's
     * views. Listeners attached in inject stay on the views themselves, and storeUrl, the link
     * strings and the presenter are left as they are.
     */
    @Override public void reset(T target) {
        target.mBuddyChildLayout = null;
        target.mTurnoffRelative = null;
        target.mIconTurnoff = null;
        target.mReleaseRelative = null;
        target.mMoreRelative = null;
        target.mFindBuddyRelative = null;
        target.mTextViewTurnOff = null;
        target.mTextViewRelease = null;
        target.mTextViewMore = null;
        target.mFindBuddyImage = null;
        target.mTextViewFindBuddy = null;
        target.banner_layout = null;
        target.buddy_banner = null;
        target.socialMediaLayout = null;
        target.facebookBadge = null;
        target.twitterBadge = null;
        target.linkedinBadge = null;
        target.instagramBadge = null;
        target.youtubeBadge = null;
    }
}
