/*
 * Shows the user's buddies in an expandable list and hands user actions to a BuddyListPresenter,
 * which it creates and registers both as the shared default instance and with MainActivity.
 * onViewCreated binds the views and then asks the presenter to load buddies; setupRecyclerView
 * builds the adapter over mBuddyItemList and keeps at most one buddy expanded, mirroring it as
 * MainActivity's selected buddy. The screen switches between the list and an add-buddy panel. Its
 * background is the current user's picture, cropped, blurred and dimmed, and a flag stops a second
 * background load from starting while one is still running.
 */
package com.norvivan.client.alarmbutton.buddylist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v8.renderscript.RenderScript;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.alarmbutton.utils.algorithm.RenderScriptGaussianBlur;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.data.entity.BuddyParentListItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.realm.RealmResults;

/**
 * A fragment showing the list of buddies.
 */
public class BuddyListFragment extends Fragment implements BuddyListView {

    private final static String TAG = BuddyListFragment.class.getName();

    @InjectView(R.id.expandableRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.imageView_search_buddy_list)
    RoundedImageView mSearchImageView;
    /**
     * Panel shown in place of the list when there are no buddies (setViewToNoBuddyState).
     */
    @InjectView(R.id.textview_addBuddy)
    LinearLayout mAddBuddyTextView;
    @InjectView(R.id.textview_addBuddy_1)
    TextView mAddBuddyTextView_1;
    @InjectView(R.id.textview_addBuddy_2)
    TextView mAddBuddyTextView_2;
    @InjectView(R.id.textview_addBuddy_3)
    TextView mAddBuddyTextView_3;
    @InjectView(R.id.imageView_search_buddy_text)
    RoundedImageView mSearchImageText;
    @InjectView(R.id.buddyList_underground_layout)
    LinearLayout underground_layout;

    /**
     * Must hold data before setupRecyclerView runs, because both the adapter and the expand
     * listener read it by position.
     */
    RealmResults<BuddyParentListItem> mBuddyItemList;

    public BuddyListExpandableAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Stays null until setupRecyclerView runs while the fragment is added, which is why the state
     * save and restore methods check it first.
     */
    private BuddyListExpandableAdapter mAdapter;
    private BuddyListPresenter presenter;
    /**
     * Set when a background load starts and cleared when it finishes, fails, finds no picture or
     * finds the activity gone. While it is true, further updateBackground calls do nothing.
     */
    private boolean isUpdatingBackground = false;

    public BuddyListFragment() {
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buddy_list, container, false);
    }

    /**
     * Views must be injected before the fonts and the search tint are applied. The presenter must
     * exist and be registered before stopSearch and loadBuddies are called on it.
     */
    @Override public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        setHasOptionsMenu(true);
        // Invalidating the menu makes onCreateOptionsMenu run again, so the menu matches this
        // screen.
        getActivity().invalidateOptionsMenu();
        ButterKnife.inject(this, view);
        FontHelper.changeFontToGothic(getActivity(), mAddBuddyTextView_1, 1);
        FontHelper.changeFontToGothic(getActivity(), mAddBuddyTextView_2, 1);
        FontHelper.changeFontToGothic(getActivity(), mAddBuddyTextView_3, 1);
        //Presenter
        presenter = new BuddyListPresenter(this);
        // Registered as the default instance so that onResume can fetch this same presenter again.
        BuddyListPresenter.setDefaultInstance(presenter);
        getMainActivity().setPresenter(presenter);
        int highlightColor = getActivity().getResources().getColor(R.color.buddylist1_orange);
        colorFilterSearchImage(highlightColor);
        presenter.stopSearch();
        presenter.loadBuddies();
        updateBackground();
        // Marks buddies as the current navigation entry and unchecks the other four.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items left by the previous screen. The buddy menu is added only
        // when the do_not_disturb preference is true.
        menu.clear();
        if (getMainActivity().getPreferenceInBoolean("do_not_disturb")) {
            inflater.inflate(R.menu.menu_buddy_list, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @OnClick(R.id.imageView_search_buddy_list)
    public void search() {
        Log.i(TAG, "search: open the search buddy screen");
        presenter.searchBuddy();
    }

    public void setSelectedBuddy(Buddy buddy) {
        getMainActivity().setSelectedBuddy(buddy);
    }

    public Buddy getSelectedBuddy() {
        return getMainActivity().getSelectedBuddy();
    }

    public void setupRecyclerView() {
        // Guarded by isAdded, because getActivity returns null when the fragment is not attached.
        if (isAdded()) {
            mAdapter = new BuddyListExpandableAdapter(getActivity(), presenter, mBuddyItemList);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                @Override
                public void onListItemExpanded(int position) {
                    // The adapter allows only one open parent at a time, with -1 meaning none is
                    // open. For example, if parent 2 is open and the user expands 5, parent 2 is
                    // collapsed, 5 is recorded, and 5's first child becomes the selected buddy.
                    if (mAdapter.getPreviousExpandPosition() != -1) {
                        mAdapter.collapseParent(mAdapter.getPreviousExpandPosition());
                    }
                    mAdapter.setPreviousExpandPosition(position);
                    // The expanded item's child list must not be empty, or get(0) throws.
                    setSelectedBuddy(mBuddyItemList.get(position).getChildItemList().get(0));
                }

                @Override
                public void onListItemCollapsed(int position) {
                    // Collapsing resets the recorded position and clears the selection in
                    // MainActivity.
                    mAdapter.setPreviousExpandPosition(-1);
                    setSelectedBuddy(null);
                }
            });
        }
    }

    public void setViewToNoBuddyState() {
        mRecyclerView.setVisibility(View.GONE);
        mAddBuddyTextView.setVisibility(View.VISIBLE);
    }


    public void setViewConnectedBuddyListState() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mAddBuddyTextView.setVisibility(View.GONE);
    }

    /**
     * Returns null while the fragment is detached. updateBackground relies on that null check.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expanded state can only be restored if the adapter already exists at this point.
        if (mAdapter != null) {
            mAdapter.onRestoreInstanceState(savedInstanceState);
            updateBackground();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Takes the shared default presenter rather than the field, and registers it with
        // MainActivity again so both refer to the same instance.
        presenter = BuddyListPresenter.getDefaultInstance();
        getMainActivity().setPresenter(presenter);
        getMainActivity().setActionBarTitle(0, getString(R.string.app_name), true);
        updateBackground();

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAdapter != null) {
            mAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are dropped together with the views they would update.
        presenter.unsubscribeAll();
        presenter = null;
    }

    private void fillRealmDataBase() {
    }

    public void updateBackground() {
        // Skips the load when the fragment is detached or a load is already running.
        if (getMainActivity() != null && !isUpdatingBackground) {
            isUpdatingBackground = true;
            //Load background image
            final String currentUserPicture = getMainActivity().getCurrentUserPicture();
            if (currentUserPicture != null) {
                // A new RenderScript context is made for each load, from the application context.
                final RenderScriptGaussianBlur rs = new RenderScriptGaussianBlur(RenderScript.create(getMainActivity().getApplicationContext()));
                ImageLoader.getInstance().loadImage(currentUserPicture, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        Log.i("TEST", "Try to load the image to background: loadedImage" + loadedImage.getWidth() + "x" + loadedImage.getHeight());
                        // Posted to the layout's queue because the work touches a view, and the
                        // loader's callback may not be on the UI thread.
                        underground_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadedImage != null) {
                                    // Crop a centred square from the image before blurring it
                                    int x;
                                    int ySize;
                                    // The crop uses the shorter side s: it starts at about 0.237s
                                    // and is about 0.714s long, so it ends by 0.951s and fits both
                                    // axes. For a 1000x800 image, x = 400 - 210.5 = 189 and ySize
                                    // = 571, giving the square from (189,189) to (760,760).
                                    if (loadedImage.getHeight() < loadedImage.getWidth()) {
                                        x = (int) (loadedImage.getHeight() / 2D - loadedImage.getHeight() / 3.8);
                                        ySize = (int) (loadedImage.getHeight() / 1.4);
                                    } else {
                                        x = (int) (loadedImage.getWidth() / 2D - loadedImage.getWidth() / 3.8);
                                        ySize = (int) (loadedImage.getWidth() / 1.4);
                                    }
                                    Bitmap cropBitmap = Bitmap.createBitmap(loadedImage,
                                            x, x,
                                            ySize, ySize);
                                    // The fragment may have detached during the load. In that case
                                    // the flag is cleared and nothing is drawn.
                                    if (getMainActivity() == null) {
                                        isUpdatingBackground = false;
                                        return;
                                    }
                                    BitmapDrawable blurred_bitmap = new BitmapDrawable(getMainActivity().getResources(), lightenBitMap(rs.blur(25, cropBitmap)));
                                    // An alpha of 200 out of 255 leaves the background slightly
                                    // see-through.
                                    blurred_bitmap.setAlpha(200);
                                    underground_layout.setBackground(
                                            blurred_bitmap
                                    );
                                    isUpdatingBackground = false;
                                }
                            }

                            // Redraws the bitmap onto itself through a LightingColorFilter. The
                            // filter multiplies each colour channel by 0x8F/0xFF, about 0.56, and
                            // adds nothing, so the image is dimmed in place. The bitmap must be
                            // mutable for a Canvas to draw into it.
                            public Bitmap lightenBitMap(Bitmap bitmap) {
                                Canvas canvas = new Canvas(bitmap);
                                Paint paint = new Paint(getResources().getColor(R.color.norvivanGray));
                                ColorFilter filter = new LightingColorFilter(0x8F8F8F8F, 0x00000000);
                                paint.setColorFilter(filter);
                                canvas.drawBitmap(bitmap, new Matrix(), paint);
                                return bitmap;
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Clearing the flag on failure lets a later call try the load again.
                        isUpdatingBackground = false;
                    }

                });
            } else {
                Log.i("TEST", "User image is still null");
                // With no user picture there is nothing to load, so the flag is released at once.
                isUpdatingBackground = false;
            }
        }
    }

    /**
     * SRC_ATOP tints only the icon's non-transparent pixels. The search view's image is first
     * replaced with add_buddy_icon, and the same filter is applied to both search images. The
     * views must already be injected before this runs.
     */
    public void colorFilterSearchImage(int highlightColor) {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.add_buddy_icon);
        mSearchImageView.setImageDrawable(drawable);
        mSearchImageView.setColorFilter(colorFilter);
        mSearchImageText.setColorFilter(colorFilter);
    }

}
