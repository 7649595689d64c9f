/*
 * Shows the current user's circle permits in three lists and lets the user toggle a switch on an
 * entry or open it for editing. The first list holds circles the user created, the second holds
 * non-pro circles created by others, and the third holds pro circles that have a parent.
 * onViewCreated binds the views, creates a CirclesPresenter and wires pull-to-refresh, and
 * onResume shows the loading view and asks the presenter to load. The presenter calls back into
 * updateCircleLists with the result, or into showSnackbar on failure. updateCircleLists rebuilds
 * all three adapters on every call, and the shared isChanging flag keeps each switch handler from
 * running again while one is already running.
 */
package com.norvivan.client.alarmbutton.circles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.CirclePermit;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class CirclesFragment extends NetworkFragment {
    private static final String TAG = CirclesFragment.class.getName();

    /**
     * Created in onViewCreated. It is null before then, and the refresh listener and onResume both
     * depend on it.
     */
    private CirclesPresenter presenter;
    /**
     * Set through setSelectedCircle, and reset to null by the own and friend switch handlers
     * whenever a change leaves the touched switch unchecked.
     */
    private CirclePermit selectedCircle=null;
    /**
     * True only while a switch handler in updateCircleLists is running. Any onItemChanged callback
     * fired during that time, such as one caused by setCheck or setChecked, is ignored.
     */
    public boolean isChanging=false;

    /**
     * These fields are package-private so that CirclesFragment$$ViewInjector can assign them, and
     * they stay null until ButterKnife.inject runs in onViewCreated.
     */
    @InjectView(R.id.create_circle) FloatingActionButton create_circle_fab;
    @InjectView(R.id.loadingView) RelativeLayout loading_View;
    @InjectView(R.id.containerView)
    LinearLayout container_View;
    @InjectView(R.id.manage_circle_instruction) TextView manageCircleInstruction;
    @InjectView(R.id.circle_text_1) TextView circleTextView_1;
    @InjectView(R.id.circle_text_2) TextView circleTextView_2;
    @InjectView(R.id.circle_text_3) TextView circleTextView_3;
    @InjectView(R.id.circle_list_1) RecyclerView ownCircleList;
    @InjectView(R.id.circle_list_2)
    RecyclerView friendCircleList;
    @InjectView(R.id.circle_list_3) RecyclerView companyCircleList;
    @InjectView(R.id.swipe) SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.your_circle_layout) LinearLayout yourCircleLayout;
    @InjectView(R.id.other_people_circle_layout) LinearLayout otherPeopleCircleLayout;
    @InjectView(R.id.organization_circle_layout) LinearLayout organizationCircleLayout;
    Drawable actionBarColor;
    int statusBarColor;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_circles, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance){
        super.onViewCreated(view, savedInstance);
        // Declaring an options menu and then invalidating it makes the activity call
        // onCreateOptionsMenu, which inflates menu_circle_manage.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        // This must run before any use of the @InjectView fields below, because until then they
        // are null.
        ButterKnife.inject(this, view);
        // Content starts out visible. onResume switches to the loading view only when it actually
        // starts a load.
        container_View.setVisibility(View.VISIBLE);
        loading_View.setVisibility(View.INVISIBLE);



        FontHelper.changeFontToGothic(getActivity(), manageCircleInstruction, 1);
        FontHelper.changeFontToGothic(getActivity(), circleTextView_1, 0);
        FontHelper.changeFontToGothic(getActivity(), circleTextView_2, 0);
        FontHelper.changeFontToGothic(getActivity(), circleTextView_3, 0);

        // Built after binding because its constructor reads getActivity().getApplication() to
        // inject its own dependencies.
        presenter = new CirclesPresenter(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A pull-to-refresh reload keeps the content visible and shows only the swipe
                // spinner. The spinner is stopped at the end of updateCircleLists, or in
                // onCloseSnackbar when the error snackbar closes.
                presenter.loadCircles();
            }
        });

        // Unchecks five navigation drawer items so that none of them appears selected while this
        // screen is shown.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_circle_manage, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onResume(){
        super.onResume();
        getMainActivity().setActionBarTitle(1, getString(R.string.group_settings),false);
        // Hides any soft keyboard that is still open when this screen comes back to the
        // foreground.
        dismissKeyboard();

        // When offline, no load starts and the current lists stay as they are. The snackbar uses
        // id 0, so closing it stops the refresh spinner through onCloseSnackbar.
        if(!isInternetAvailable()){
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        }
        else {
            // The loading view stays up until updateCircleLists runs or showSnackbar is called
            // with 0 or 3, since each of those restores the container.
            container_View.setVisibility(View.INVISIBLE);
            loading_View.setVisibility(View.VISIBLE);
            presenter.loadCircles();


        }
    }

    public void dismissKeyboard(){
        Log.i(TAG, "dismissKeyboard: ");
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus is null when no view has focus, and the ternary avoids calling
        // getWindowToken on it in that case.
        inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null :
                getActivity().getCurrentFocus().getWindowToken(), 0);
    }
    /**
     * Splits permits by their inviter circle. A non-pro circle whose creator id matches the
     * current user goes to own, and any other non-pro circle goes to friend. Example: a non-pro
     * circle created by the user goes to own, one created by someone else goes to friend, a pro
     * circle with a parent goes to company, and a pro circle with a null parent is left out.
     * permits must be non-null, a user must be logged in, and each permit needs an inviter circle,
     * and for non-pro circles a creator as well.
     */
    public void updateCircleLists(final List<CirclePermit> permits){
        String currentUserId = ParseUser.getCurrentUser().getObjectId();
        List<CirclePermit> ownCircles = new ArrayList<>();
        List<CirclePermit> friendCircles = new ArrayList<>();
        List<CirclePermit> companyCircles = new ArrayList<>();

        for (int i = 0; i < permits.size(); i++){
            if(!permits.get(i).getInviterCircle().getProCircle()){
                if(permits.get(i).getInviterCircle().getCreator().getObjectId().equals(currentUserId))
                    ownCircles.add(permits.get(i));
                else
                    friendCircles.add(permits.get(i));
            }
            else {
                // Only company circles that belong to a parent organization are listed
                if(permits.get(i).getInviterCircle().getParent()!=null)
                companyCircles.add(permits.get(i));
            }
        }
        // These final copies let the anonymous listeners below index the same lists that were
        // handed to each adapter.
        final List<CirclePermit> finalCompanyCircles;
        final List<CirclePermit> finalOwnCircles = ownCircles;
        final List<CirclePermit> finalFriendCircles = friendCircles;
        // A new adapter and LinearLayoutManager are made on each call because a RecyclerView
        // cannot share one layout manager with another. Setting the adapter replaces the previous
        // load's rows.
        CirclesAdapter adapter = new CirclesAdapter(getMainActivity().getApplicationContext(),ownCircles, false);
        final CirclesAdapter ownAdapter = adapter;
        adapter.setActivity(getMainActivity());
        // With stable ids, RecyclerView uses the adapter's getItemId to match rows across data
        // changes.
        adapter.setHasStableIds(true);
        ownCircleList.setAdapter(adapter);
        ownCircleList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
        // Sections are hidden when empty, and made visible again when a later load fills them.
        if(ownCircles.size()==0){
            yourCircleLayout.setVisibility(View.GONE);
        } else {
            yourCircleLayout.setVisibility(View.VISIBLE);
        }

        CirclesAdapter adapter2 = new CirclesAdapter(getMainActivity().getApplicationContext(),friendCircles, false);
        final CirclesAdapter friendAdapter = adapter2;
        adapter2.setActivity(getMainActivity());
        adapter2.setHasStableIds(true);
        friendCircleList.setAdapter(adapter2);
        friendCircleList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
        if(friendCircles.size()==0){
            otherPeopleCircleLayout.setVisibility(View.GONE);
        } else {
            otherPeopleCircleLayout.setVisibility(View.VISIBLE);
        }

        CirclesAdapter adapter3 = new CirclesAdapter(getMainActivity().getApplicationContext(),companyCircles, true);
        final CirclesAdapter companyAdapter = adapter3;
        adapter3.setActivity(getMainActivity());
        adapter3.setHasStableIds(true);
        companyCircleList.setAdapter(adapter3);
        companyCircleList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
        finalCompanyCircles = companyCircles;
        if(companyCircles.size()==0){
            organizationCircleLayout.setVisibility(View.GONE);
        } else {
            organizationCircleLayout.setVisibility(View.VISIBLE);
        }


        manageCircleInstruction.setText(R.string.manage_circle_pick_2);

        // Loops over every position but acts only where i equals the changed position and that
        // row's view holder is currently laid out. findViewHolderForAdapterPosition returns null
        // for rows that are not laid out, and in that case nothing is applied and the selection is
        // cleared. Example: turning on the switch at position 2 calls setCheck for holder 2 with
        // true and keeps the selection, while turning it off ends in setSelectedCircle(null).
        adapter.setOnItemChangedListener(new CirclesAdapter.OnItemChangedListener() {
            @Override
            public void onItemChanged(View switchView, int position) {
                if(!isChanging) {
                    isChanging = true;
                    boolean anyCircleSelected = false;
                    int len = ownAdapter.getItemCount();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            CirclesAdapter.ViewHolder view = (CirclesAdapter.ViewHolder) ownCircleList.findViewHolderForAdapterPosition(i);
                            if ((view != null) && (i==position)) {
                                boolean checked = ((SwitchCompat)switchView).isChecked();
                                // The last argument is true only when the company list is empty.
                                // The own and friend handlers both pass it in the same way.
                                ownAdapter.setCheck(view, checked, CirclesFragment.this, i, true, finalCompanyCircles.size()==0);
                                if(checked)
                                anyCircleSelected = true;
                            }
                        }
                    }
                    // Cleared before setSelectedCircle so that later switch events are handled
                    // again, even if clearing the selection fails.
                    isChanging = false;
                    if(!anyCircleSelected)
                    {
                        setSelectedCircle(null);
                    }
                }
            }
        });

        // Same logic as the own-list handler, applied to the friend list and friendAdapter.
        friendAdapter.setOnItemChangedListener(new CirclesAdapter.OnItemChangedListener() {
            @Override
            public void onItemChanged(View switchView, int position) {
                if (!isChanging) {
                    isChanging = true;
                    boolean anyCircleSelected = false;
                    int len = friendAdapter.getItemCount();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            CirclesAdapter.ViewHolder view = (CirclesAdapter.ViewHolder) friendCircleList.findViewHolderForAdapterPosition(i);
                            if ((view != null) && (i==position))
                            {
                                boolean checked = ((SwitchCompat)switchView).isChecked();
                                friendAdapter.setCheck(view, checked, CirclesFragment.this, i, true, finalCompanyCircles.size()==0);
                                if(checked)
                                anyCircleSelected = true;
                            }
                        }
                    }
                    isChanging = false;
                    if(!anyCircleSelected)
                    {
                        setSelectedCircle(null);
                    }
                }
            }
        });
        // The bounds check discards positions outside the company list, such as a -1 reported for
        // a row that is no longer in the list. Example: a permit with isPermitUsed true whose
        // switch the user turns off gives checked false, which does not match, so the dialog
        // appears and the switch is set back to true. Because isChanging is still true at that
        // point, the callback caused by setChecked is ignored.
        companyAdapter.setOnItemChangedListener(new CirclesAdapter.OnItemChangedListener() {
            @Override
            public void onItemChanged(View switchView, int position) {
                if ((position >=0) && (position<finalCompanyCircles.size()) && !isChanging) {
                    isChanging = true;
                    boolean checked = ((SwitchCompat) switchView).isChecked();
                    // Company circles cannot be toggled by the user; revert the switch
                    if(checked!=finalCompanyCircles.get(position).isPermitUsed())
                    {
                        createDialog(R.string.cannot_modify_company_circle_title, R.string.cannot_modify_company_circle_message);
                        ((SwitchCompat)switchView).setChecked(finalCompanyCircles.get(position).isPermitUsed());
                    }
                    isChanging = false;
                }

            }
        });

        // The third argument to openEditCircleFragment is 0, 1 or 2 for the own, friend and
        // company lists. position indexes the same list that backs the clicked adapter.
        adapter.setOnClickListener(new CirclesAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                getMainActivity().setCurrentEditingCirclePermit(finalOwnCircles.get(position));
                getMainActivity().openEditCircleFragment(finalOwnCircles.get(position).getInviterCircle(),0);
            }
        });
        adapter2.setOnClickListener(new CirclesAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                getMainActivity().setCurrentEditingCirclePermit(finalFriendCircles.get(position));
                getMainActivity().openEditCircleFragment(finalFriendCircles.get(position).getInviterCircle(), 1);
            }
        });
        adapter3.setOnClickListener(new CirclesAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                getMainActivity().setCurrentEditingCirclePermit(finalCompanyCircles.get(position));
                getMainActivity().openEditCircleFragment(finalCompanyCircles.get(position).getInviterCircle(), 2);

            }
        });
        // Restores the content view and stops the pull-to-refresh spinner once the lists are
        // filled.
        container_View.setVisibility(View.VISIBLE);
        loading_View.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * messageType 0 shows the no-internet message and 3 shows the Parse connectivity message,
     * while any other value does nothing. Nothing happens at all when the fragment has no
     * MainActivity, for example after it has been detached. Both messages use snackbar id 0, so
     * the spinner stops when the snackbar closes.
     */
    public void showSnackbar(int messageType) {
        if(getMainActivity()!=null)
        switch(messageType) {
            case 0:
                container_View.setVisibility(View.VISIBLE);
                loading_View.setVisibility(View.INVISIBLE);
                getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                break;
            case 3:
                container_View.setVisibility(View.VISIBLE);
                loading_View.setVisibility(View.INVISIBLE);
                getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                break;
            default:
        }
    }

    public CirclesPresenter getPresenter() {return presenter;}

    public void setSelectedCircle(CirclePermit permit) {selectedCircle=permit;}
    public CirclePermit getSelectedCircle() {return selectedCircle;}
    /**
     * Returns null when the fragment is not attached. The cast assumes the host activity is a
     * MainActivity.
     */
    public MainActivity getMainActivity(){return ((MainActivity) getActivity());}

    @OnClick(R.id.create_circle)
    public void onCreateCircleClicked() {
        getMainActivity().openCreateCircleFragment();
    }

    /**
     * Shows an OK-only dialog, then restyles its title, message and button. The view lookups
     * happen after show() because the dialog builds its content views only then. The title and
     * message ids are the platform's android:id/alertTitle and android:id/message, found through
     * getIdentifier.
     */
    public void createDialog(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        builder.setMessage(this.getResources().getString(message))
                .setTitle(this.getResources().getString(title));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);


        TextView tv = (TextView) dialog.findViewById(textViewId);
        // Sets the dialog title text to white.
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);


        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        // Adds 1.3 times line spacing to the message text.
        messageTv.setLineSpacing(0, 1.3f);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);
    }

    @Override
    public void onCloseSnackbar(int id) {
        // Id 0 is the id that every createSnackbar call in this class passes. Closing that
        // snackbar stops the pull-to-refresh spinner.
        switch(id) {
            case 0:
                swipeRefreshLayout.setRefreshing(false);
                break;
            default:
        }
    }
}
