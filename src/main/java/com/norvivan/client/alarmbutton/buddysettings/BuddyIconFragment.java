/*
 * Shows the icon picker without any window or action-bar recolouring: the buddy's name, a preview
 * image and a three-column grid of fifteen fixed drawables. onViewCreated binds the views, builds
 * the icon list and attaches IconRvAdapter and a click listener. A tap stores the chosen resource
 * id in MainActivity.mIconResId and shows the drawable, untinted, in the preview.
 */
package com.norvivan.client.alarmbutton.buddysettings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class BuddyIconFragment extends Fragment {

    /**
     * Rebuilt on every onViewCreated; the click handler indexes it by adapter position, so it must
     * match what IconRvAdapter shows.
     */
    private List<BuddyIcon> icons;
    private GridLayoutManager lLayout;
    @InjectView(R.id.imageView_buddy_setting) RoundedImageView mImageView;
    @InjectView(R.id.recyclerView_image_icon) RecyclerView mRecyclerView;
    @InjectView(R.id.textView_buddyName_setting) TextView mBuddyName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buddy_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // This call must come before any view field is used, because the fields stay null until it
        // runs.
        ButterKnife.inject(this, view);
        initializeData();
        lLayout = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(BuddyIconFragment.this.lLayout);
        IconRvAdapter adapter = new IconRvAdapter(this,icons);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mBuddyName.setFocusable(false);
        mBuddyName.setFocusableInTouchMode(false);
        // Requires MainActivity.mSelectedBuddy to be non-null when the view is created.
        mBuddyName.setText(getMainActivity().mSelectedBuddy.getName());
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View itemView, int position) {
                        // For example, position 0 gives the boy drawable and position 14 the
                        // wallet.
                        int resId = icons.get(position).mIconResId;
                        Drawable d = getActivity().getResources().getDrawable(resId);
                        // The activity keeps whichever icon was tapped last; this fragment holds
                        // no other record of it.
                        getMainActivity().mIconResId = resId;
                        mImageView.setImageDrawable(d);

                    }
                })
        );
    }

    /**
     * The fifteen entries stay in a fixed order and fill five full rows of the three-column grid.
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
     * Assumes the host is MainActivity; getActivity returns null once the fragment is detached.
     */
    MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

}
