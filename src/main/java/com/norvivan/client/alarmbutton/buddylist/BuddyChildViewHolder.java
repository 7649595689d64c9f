/*
 * Holds the views of one buddy-list child row and turns taps on them into presenter calls. The
 * constructor runs ButterKnife.inject, which fills the annotated fields from the item view and
 * attaches listeners that call the @OnClick methods. changeBanner fills the banner view,
 * preferring an animated GIF read back from the image loader's disk cache over a static image, and
 * records the store URL that a banner tap opens. The five public link fields are set from outside
 * and gate the social badge handlers.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.data.entity.Buddy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BuddyChildViewHolder extends ChildViewHolder {

    @InjectView(R.id.buddyList_child_row_layout)
    LinearLayout mBuddyChildLayout;
    @InjectView(R.id.turnoff_relative_buddy_list)
    RelativeLayout mTurnoffRelative;
    @InjectView(R.id.icon_buddyList_child_turnOff)
    ImageView mIconTurnoff;
    @InjectView(R.id.release_relative_buddy_list)
    RelativeLayout mReleaseRelative;
    @InjectView(R.id.more_relative_buddy_list)
    RelativeLayout mMoreRelative;
    @InjectView(R.id.findbuddy_relative_buddy_list)
    LinearLayout mFindBuddyRelative;
    @InjectView(R.id.textview_turnoff_buddyList_child)
    TextView mTextViewTurnOff;
    @InjectView(R.id.textview_release_buddyList_child)
    TextView mTextViewRelease;
    @InjectView(R.id.textview_more_buddyList_child)
    TextView mTextViewMore;
    @InjectView(R.id.icon_buddyList_child_findbuddy)
    ImageView mFindBuddyImage;
    @InjectView(R.id.textview_findBuddy_buddyList_child)
    TextView mTextViewFindBuddy;

    @InjectView(R.id.buddyList_child_row_under)
    LinearLayout banner_layout;

    @InjectView(R.id.buddy_banner)
    GifImageView buddy_banner;
    /**
     * Set by changeBanner on every call, including to null. goToStore ignores taps while it is
     * null.
     */
    private String storeUrl;
    /**
     * Most recent animated banner URL requested. A load callback compares against it so that a
     * late result for an earlier URL is not shown after the row has been rebound.
     */
    private String mAniBannerUrl;

    @InjectView(R.id.social_media_badges)
    LinearLayout socialMediaLayout;
    @InjectView(R.id.facebook_badge)
    ImageView facebookBadge;
    @InjectView(R.id.twitter_badge)
    ImageView twitterBadge;
    @InjectView(R.id.linkedin_badge)
    ImageView linkedinBadge;
    @InjectView(R.id.instagram_badge)
    ImageView instagramBadge;
    @InjectView(R.id.youtube_badge)
    ImageView youtubeBadge;

    /**
     * Each link stays null until other code assigns it. While it is null, tapping the matching
     * badge does nothing, not even the bounce animation.
     */
    public String facebookLink = null;
    public String twitterLink = null;
    public String linkedinLink = null;
    public String instagramLink = null;
    public String youtubeLink = null;

    private BuddyListPresenter mPresenter;

    public BuddyChildViewHolder(BuddyListPresenter presenter, View itemView) {
        super(itemView);
        // Fields are bound before mPresenter is assigned. The click methods read mPresenter only
        // when a tap arrives, so this order does not affect them.
        ButterKnife.inject(this, itemView);
        mPresenter = presenter;
    }

    public void bind(Buddy buddy) {

    }
    /**
     * A non-null banner_url_ani_img wins and the static URL is ignored, even if the GIF later
     * fails to load. If both are null, the view keeps whatever it showed before. Example:
     * changeBanner("a.png", null, "s") displays a.png directly and makes taps open s.
     */
    public void changeBanner(final String banner_url_image, final String banner_url_ani_img, String store_url){
        storeUrl = store_url;
        mAniBannerUrl = banner_url_ani_img;
        //Load animated gif banner

        if(banner_url_ani_img != null ) {
            Log.v("TEST","Buddy banner "+ banner_url_ani_img);
            // loadImage delivers a single decoded Bitmap, so the callback instead fetches the
            // downloaded file from the disk cache and decodes that as a GIF to keep the animation.
            ImageLoader.getInstance().loadImage(banner_url_ani_img, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri,view,loadedImage);
                    File file = ImageLoader.getInstance().getDiskCache().get(banner_url_ani_img);
                    // If changeBanner was called again before this load finished, mAniBannerUrl no
                    // longer equals this URL and the result is dropped. A null file from the disk
                    // cache also leaves the banner unchanged.
                    if (banner_url_ani_img.equals(mAniBannerUrl) && file != null && file.exists()) {
                        Log.v("TEST","Gif downloaded");
                        try {
                            GifDrawable gifDrawable = new GifDrawable(file);
                            gifDrawable.reset();
                            gifDrawable.start();
                            buddy_banner.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            // A file that cannot be decoded as a GIF leaves the banner unchanged.
                            e.printStackTrace();
                        }

                    }

                }
            });

        }else if(banner_url_image != null){
            //Load static banner image
            Log.v("TEST","png, jpeg downloaded");

            ImageLoader imageLoader = ImageLoader.getInstance();
            // mAniBannerUrl is now null, so any GIF load still pending from an earlier call fails
            // its equality check and cannot overwrite this image.
            imageLoader.displayImage(banner_url_image, buddy_banner);
        }

    }


    /**
     * Row actions only forward to the presenter; no holder state is read or changed.
     */
    @OnClick(R.id.turnoff_relative_buddy_list)
    public void turnoff() {
        Log.v("TEST","Turn-off pressed");
        mPresenter.confirmTurnOff();
    }

    @OnClick(R.id.release_relative_buddy_list)
    public void release() {
        Log.v("TEST","Release pressed");
        mPresenter.confirmRelease();
    }

    @OnClick(R.id.more_relative_buddy_list)
    public void more() {
        mPresenter.moreSettings();
    }

    @OnClick(R.id.findbuddy_relative_buddy_list)
    public void find() {
        Log.v("TEST","Find pressed");

        mPresenter.findBuddyPressed();
    }

    @OnClick(R.id.buddy_banner)
    public void goToStore(){
        if(storeUrl != null){
            Log.v("TEST","Open webpage of the store = "+ storeUrl);
            mPresenter.goToStore(storeUrl);
        }
    }

    @OnClick(R.id.facebook_badge)
    public void onClickFacebookBadge(){

        // All three checks must pass; a missing presenter, mainActivity or link means the tap is
        // ignored. Otherwise the badge bounces and the link is opened through the activity. The
        // other four badges follow the same pattern.
        if(mPresenter != null) {
            if(mPresenter.mainActivity != null){
                if(facebookLink != null){
                    Animation animation = AnimationUtils.loadAnimation(mPresenter.mainActivity, R.anim.bounce);
                    facebookBadge.startAnimation(animation);
                    mPresenter.mainActivity.openWebsiteFromAndroid(facebookLink);
                }

            }
        }
    }
    @OnClick(R.id.twitter_badge)
    public void onClickTwitterBadge(){
        if(mPresenter != null) {
            if(mPresenter.mainActivity != null){
                if(twitterLink != null){
                    Animation animation = AnimationUtils.loadAnimation(mPresenter.mainActivity, R.anim.bounce);
                    twitterBadge.startAnimation(animation);
                    mPresenter.mainActivity.openWebsiteFromAndroid(twitterLink);
                }

            }
        }
    }
    @OnClick(R.id.linkedin_badge)
    public void onClickLinkedinBadge(){
        if(mPresenter != null) {
            if(mPresenter.mainActivity != null){
                if(linkedinLink != null){
                    Animation animation = AnimationUtils.loadAnimation(mPresenter.mainActivity, R.anim.bounce);
                    linkedinBadge.startAnimation(animation);
                    mPresenter.mainActivity.openWebsiteFromAndroid(linkedinLink);
                }

            }
        }
    }
    @OnClick(R.id.instagram_badge)
    public void onClickInstagramBadge(){
        if(mPresenter != null) {
            if(mPresenter.mainActivity != null){
                if(instagramLink != null){
                    Animation animation = AnimationUtils.loadAnimation(mPresenter.mainActivity, R.anim.bounce);
                    instagramBadge.startAnimation(animation);
                    mPresenter.mainActivity.openWebsiteFromAndroid(instagramLink);
                }

            }
        }
    }
    @OnClick(R.id.youtube_badge)
    public void onClickYoutubeBadge(){
        if(mPresenter != null) {
            if(mPresenter.mainActivity != null){
                if(youtubeLink != null){
                    Animation animation = AnimationUtils.loadAnimation(mPresenter.mainActivity, R.anim.bounce);
                    youtubeBadge.startAnimation(animation);
                    mPresenter.mainActivity.openWebsiteFromAndroid(youtubeLink);
                }

            }
        }

    }

}
