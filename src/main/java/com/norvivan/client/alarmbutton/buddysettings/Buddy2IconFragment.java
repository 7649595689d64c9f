/*
 * Shows a screen for picking a buddy's icon: a three-column grid of fifteen fixed drawables, with
 * the buddy's name and a preview image above it. When the view is created it binds the views and
 * saves the current status-bar colour and app-bar background. It then turns the window bars and
 * the action bar gray and tints the preview dark gray. Tapping a grid cell copies that icon's
 * resource id into MainActivity.mIconResId and shows the drawable, tinted, in the preview.
 * onDestroyView puts the saved status-bar colour on both bars and gives the saved background back
 * to the action bar, so it relies on onViewCreated having filled those fields first.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class Buddy2IconFragment extends Fragment {

    /**
     * Backs the grid and is rebuilt by initializeData on every onViewCreated; the click handler
     * reads it by adapter position.
     */
    private List<BuddyIcon> icons;
    private GridLayoutManager lLayout;
    @InjectView(R.id.imageView_buddy_setting) RoundedImageView mImageView;
    @InjectView(R.id.recyclerView_image_icon) RecyclerView mRecyclerView;
    @InjectView(R.id.textView_buddyName_setting) TextView mBuddyName;
    /**
     * Background of the appbar view as it was before this screen changed the action bar; it goes
     * back onto the action bar in onDestroyView.
     */
    Drawable actionBarColor;
    /**
     * Set only on API 21 and up, otherwise it stays 0; onDestroyView uses it for both the status
     * and the navigation bar.
     */
    int statusBarColor;
    int darkGrayColor;
    /**
     * SRC_ATOP paints the dark gray over the image's opaque pixels and keeps its shape; it is
     * applied to the preview at start and after each icon change.
     */
    PorterDuffColorFilter colorFilter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buddy_2_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        ButterKnife.inject(this, view);
        // The window bar-colour getters and setters exist only from API 21, so older devices skip
        // the bar recolouring.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarColor  = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }
        // The background is read before the action bar gets its gray drawable, so the value saved
        // for onDestroyView is the one shown before this screen.
        View actionBar = getMainActivity().findViewById(R.id.appbar);
        actionBarColor = actionBar.getBackground();
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable((getResources().getColor(R.color.actionBarGray))));

        darkGrayColor = getResources().getColor(R.color.darkgray);
        colorFilter = new PorterDuffColorFilter(darkGrayColor, PorterDuff.Mode.SRC_ATOP);
        mImageView.setColorFilter(colorFilter);
        initializeData();
        // With three columns, the fifteen icons fill five full rows.
        lLayout = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(Buddy2IconFragment.this.lLayout);
        Icon2RvAdapter adapter = new Icon2RvAdapter(this,icons);
        mRecyclerView.setAdapter(adapter);
        // The icon list keeps the same size once the adapter is set.
        mRecyclerView.setHasFixedSize(true);
        // The name is read-only here and comes from MainActivity.mSelectedBuddy, which must be
        // non-null when the view is created.
        mBuddyName.setFocusable(false);
        mBuddyName.setFocusableInTouchMode(false);
        mBuddyName.setText(getMainActivity().mSelectedBuddy.getName());
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View itemView, int position) {
                        // position is the adapter index, so it maps straight onto icons; for
                        // example, tapping the fourth cell (position 3) picks the car drawable.
                        int resId = icons.get(position).mIconResId;
                        Drawable d = getActivity().getResources().getDrawable(resId);
                        // The choice is recorded only on the activity field; this screen keeps no
                        // copy of its own.
                        getMainActivity().mIconResId = resId;
                        mImageView.setImageDrawable(d);
                        mImageView.setColorFilter(colorFilter);

                    }
                })
        );
    }

    /**
     * The order is fixed because grid position n shows entry n and the click handler reads that
     * same index.
     */
    private void initializeData(){
        icons = new ArrayList<>();
        icons.add(new BuddyIcon(R.drawable.buddy_icon_boy));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_brifecase));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_camera));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_car));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_filefolder));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_girl));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_house));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_key));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_laptop));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_luxcar));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_pet));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_purse));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_stone));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_suitcase));
        icons.add(new BuddyIcon(R.drawable.buddy_icon_wallet));
    }

    /**
     * Throws ClassCastException if the host is not MainActivity, and getActivity returns null once
     * the fragment is detached.
     */
    MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On API 21 and up, both bars get the saved status-bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);
    }
}
