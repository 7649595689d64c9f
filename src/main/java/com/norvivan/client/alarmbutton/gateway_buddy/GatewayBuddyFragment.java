/*
 * Shows the signed-in user's linked buddies as a swipeable list and lets the user edit or unlink
 * each one, or open its dashboard. A GatewayBuddyPresenter does the loading and saving and calls
 * back into renderLinkedBuddyList, updateCircleList and successDeleteLinkedBuddy, which redraw the
 * screen. While the fragment is resumed, a Parse live query watches the user's BuddyPremium rows
 * and calls refresh on the UI thread for every event, so changes on the server reload the list.
 * The edit dialog built by showBuddyConfig needs the circle permits to have arrived first. It
 * shares the typed name, the chosen circle index and the location label with its listeners through
 * fields.
 */
package com.norvivan.client.alarmbutton.gateway_buddy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.norvivan.client.domain.entity.CirclePermit;
import com.parse.ParseLiveQueryClient;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SubscriptionHandling;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GatewayBuddyFragment extends NetworkFragment {
    private static final String TAG = GatewayBuddyFragment.class.getName();

    @InjectView(R.id.buddies_layout)
    SwipeRefreshLayout buddiesLayout;

    @InjectView(R.id.buddy_list) RecyclerView buddyList;

    @InjectView(R.id.textview_addBuddy)
    LinearLayout addBuddyLayout;

    @InjectView(R.id.textview_addBuddy_1)
    TextView addBuddyTv1;
    @InjectView(R.id.textview_addBuddy_2)
    TextView addBuddyTv2;
    @InjectView(R.id.textview_addBuddy_3)
    TextView addBuddyTv3;

    @InjectView(R.id.loadingView)
    RelativeLayout loading_View;

    @InjectView(R.id.containerView)
    LinearLayout container_View;

    /**
     * These are the live query client, the query it subscribes to and the subscription handle.
     * liveQueryForBuddyPremium replaces all three on each start; a stop unsubscribes and
     * disconnects but keeps the client reference.
     */
    ParseLiveQueryClient parseLiveQueryClient;
    ParseQuery<ParseObject> parseQuery;
   SubscriptionHandling<ParseObject> subscriptionHandling;

    /**
     * These are the action buttons of the most recent showBuddyConfig dialog; the name watcher
     * enables or disables the positive one.
     */
    View positiveAction;
    View negativeAction;

    /**
     * Holds the circle permits from the last updateCircleList call. It is null until then, and
     * showBuddyConfig does nothing while it is null.
     */
    private List<CirclePermit> permits;
    /**
     * A sorted copy of the buddies last rendered. The adapter is built on this same list, so
     * adapter positions in the click callbacks index straight into it.
     */
    private List<BuddyPremium> localBuddies;
    private GatewayBuddyPresenter presenter;
    /**
     * GATEWAY/BUDDY
     */
    private boolean simpleView;
    /**
     * Read from preferences alongside simpleView; chooses between the name sort and the updatedAt
     * sort in renderLinkedBuddyList.
     */
    private boolean sortedByAlphabet;

    /**
     * Input fields of the open edit dialog. buddyName is set back to null when the dialog closes
     * through its buttons, and dismissKeyboard then skips it.
     */
    EditText buddyName;
    EditText buddyLabelLocation;
    /**
     * The location label to save, kept in step with the label field by a watcher; null means no
     * fixed label.
     */
    String labelLocation;
    /**
     * An index into the dialog's listed circles, or -1 for none, in which case the buddy is saved
     * without a circle.
     */
    int selectedGroupIdx;

    GatewayBuddyAdapter buddyAdapter;
    /**
     * Cached activity that the live query callback uses to reach the UI thread. It is set in
     * onViewCreated, which runs before onResume starts the query.
     */
    private MainActivity parent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gateway_buddy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Registers this fragment's menu and asks the activity to rebuild it, so
        // onCreateOptionsMenu runs for this screen.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        // Must run before any view field is used below; the fields are null until then.
        ButterKnife.inject(this, view);

        // The screen starts in the loading state with the add-buddy prompt shown.
        // renderLinkedBuddyList swaps the prompt for the list when buddies exist.
        container_View.setVisibility(View.INVISIBLE);
        loading_View.setVisibility(View.VISIBLE);

        buddiesLayout.setVisibility(View.GONE);
        addBuddyLayout.setVisibility(View.VISIBLE);

        /**
         * TYPEFACE
         */
        FontHelper.changeFontToGothic(addBuddyTv1, Typeface.BOLD);
        FontHelper.changeFontToGothic(addBuddyTv2, Typeface.BOLD);
        FontHelper.changeFontToGothic(addBuddyTv3, Typeface.BOLD);

        // The presenter is created here, so onResume and refresh depend on onViewCreated having
        // run first.
        presenter = new GatewayBuddyPresenter(this);

        parent = getMainActivity();

        /**
         * NAVIGATION
         */
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(true);

        getMainActivity().bottomNavigationView.getMenu().findItem(R.id.bottom_nav_buddy).setChecked(true);

        // Both flags come from saved preferences and are read again on each refresh, so a change
        // to either takes effect on the next load.
        simpleView = getMainActivity().getPreferenceInBoolean("simple_gateway_buddy_view");
        sortedByAlphabet = getMainActivity().getPreferenceInBoolean("alphabet_sort_gateway_buddy_view");


        // Pulling to refresh reloads buddies and circles and restarts the live query, replacing
        // any existing subscription.
        buddiesLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refresh();
                liveQueryForBuddyPremium(true);
            }
        });
    }

    /**
     * Returns null once the fragment is detached; callbacks that may arrive after that check for
     * it.
     */
    public MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The live query is stopped when the view goes away, as well as in onPause.
        liveQueryForBuddyPremium(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the bottom bar while another screen is in front, and stops server events so no
        // refresh runs while paused.
        getMainActivity().bottomNavigationView.setVisibility(View.GONE);
        liveQueryForBuddyPremium(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns, it sets the title, shows the bottom bar and clears the
        // activity's gatewayFragmentShown flag.
        getMainActivity().setActionBarTitle(1, getString(R.string.gateway_setting), true);
        getMainActivity().bottomNavigationView.setVisibility(View.VISIBLE);

        getMainActivity().gatewayFragmentShown = false;
        // When offline, only a snackbar shows. Nothing loads, the list keeps whatever state it
        // had, and the live query is not started.
        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        } else {
            // Loads buddies and circles, then subscribes for changes; each server event repeats
            // both loads through refresh.
            presenter.loadLinkedBuddy();
            presenter.loadCircles();
            liveQueryForBuddyPremium(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments before inflating this screen's menu.
        menu.clear();
        inflater.inflate(R.menu.menu_gateway_buddy, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    /**
     * Only codes 0 and 3 show a message. Any other code is ignored, and nothing shows once the
     * fragment is detached.
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if (getMainActivity() != null) {
            switch (MESSAGE_TYPE) {
                case 0:
                    getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
                    break;
                case 3:
                     getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, 0);
                    break;
            }
        }
    }

    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        // No message code needs any action when its snackbar closes.
        switch (MESSAGE_TYPE) {
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard for each dialog field that is still set; fields already cleared to
     * null are skipped.
     */
    public void dismissKeyboard() {
        Activity activity = getActivity();
        if(activity != null){
            if (buddyName != null) {
                InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(buddyName.getWindowToken(), 0);
            }

            if (buddyLabelLocation != null) {
                InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(buddyLabelLocation.getWindowToken(), 0);
            }

        }

    }

    public GatewayBuddyPresenter getPresenter() {
        return presenter;
    }

    /**
     * Rereads both view preferences and reloads only when online. It also handles every live query
     * event.
     */
    public void refresh() {
        if (getMainActivity() != null) {
            simpleView = getMainActivity().getPreferenceInBoolean("simple_gateway_buddy_view");
            sortedByAlphabet = getMainActivity().getPreferenceInBoolean("alphabet_sort_gateway_buddy_view");

            if (isInternetAvailable()) {
                presenter.loadLinkedBuddy();
                presenter.loadCircles();
            }
        }
    }

    /**
     * Null or empty input shows the add-buddy prompt and leaves the previous localBuddies and
     * adapter as they were.
     */
    public void renderLinkedBuddyList(List<BuddyPremium> buddies) {
        if (getMainActivity() != null) {

            if (buddies == null || buddies.size() == 0) {
                buddiesLayout.setVisibility(View.GONE);
                addBuddyLayout.setVisibility(View.VISIBLE);

            } else {

                buddiesLayout.setVisibility(View.VISIBLE);
                addBuddyLayout.setVisibility(View.GONE);

                // Copies the input so sorting never reorders the caller's list.
                localBuddies = new ArrayList<>();
                for (BuddyPremium buddy : buddies) {
                    localBuddies.add(buddy);
                    Log.i(TAG, "renderLinkedBuddyList: mac = " + buddy.getBuddyId() + ", name = " + buddy.getBuddyName());
                }

                // The name sort ignores case, so names b, A, c give A, b, c. The other sort
                // compares rhs against lhs, so updatedAt strings a and b come out as b, a.
                if (sortedByAlphabet) {
                    Collections.sort(localBuddies, (lhs, rhs) -> lhs.getBuddyName().compareToIgnoreCase(rhs.getBuddyName()));
                } else {
                    Collections.sort(localBuddies, (lhs, rhs) -> rhs.getUpdatedAt().compareToIgnoreCase(lhs.getUpdatedAt()));
                }

                // A new adapter is built on every render. Stable ids must be turned on before the
                // adapter is attached to the RecyclerView, which refuses the change once it has
                // observers.
                buddyAdapter = new GatewayBuddyAdapter(getMainActivity().getApplicationContext(), localBuddies, simpleView);
                buddyAdapter.setActivity(getMainActivity());
                buddyAdapter.setHasStableIds(true);
                buddyList.setAdapter(buddyAdapter);
                // A new LinearLayoutManager is set on each render along with the adapter.
                buddyList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));

                buddyAdapter.setOnClickListener(new GatewayBuddyAdapter.OnClickListener() {
                    @Override
                    public void onRemoveClick(View switchView, int position) {
                        // Each callback first checks that the activity is still attached and the
                        // position lies inside localBuddies. It then closes open swipe rows and
                        // the keyboard.
                        if (getMainActivity() != null
                                && ((position >= 0) & localBuddies != null)
                                && position < localBuddies.size()) {
                            Log.i(TAG, "onRemoveClick: ");

                            closeAllSwipers();
                            dismissKeyboard();
                            // Unlinking goes through the presenter, which reports success through
                            // successDeleteLinkedBuddy.
                            presenter.deleteLinkedBuddy(localBuddies.get(position));
                        }
                    }

                    @Override
                    public void onConfigClick(View switchView, int position) {
                        if (getMainActivity() != null
                                && ((position >= 0) & localBuddies != null)
                                && position < localBuddies.size()) {
                            Log.i(TAG, "onConfigClick: ");

                            closeAllSwipers();
                            dismissKeyboard();

                            showBuddyConfig(localBuddies.get(position));
                        }
                    }

                    @Override
                    public void onAdditionalConfigClick(View switchView, int position) {
                        if (getMainActivity() != null
                                && ((position >= 0) & localBuddies != null)
                                && position < localBuddies.size()) {
                            Log.i(TAG, "onAdditionalConfigClick: ");

                            closeAllSwipers();
                            dismissKeyboard();

                            if (getMainActivity() != null) {

                                // A bottom sheet offers two choices: general settings opens the
                                // edit dialog, and limit settings opens the dashboard for this
                                // buddy.
                                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                                final View sheetView = getActivity().getLayoutInflater().inflate(R.layout.fragment_gateway_buddy_bottom_sheet, null);
                                mBottomSheetDialog.setContentView(sheetView);
                                mBottomSheetDialog.show();
                                final TextView generalSettingTv = (TextView) sheetView.findViewById(R.id.fragment_gateway_buddy_general_setting_tv);
                                final TextView limitSettingTv = (TextView) sheetView.findViewById(R.id.fragment_gateway_buddy_limit_setting_tv);

                                FontHelper.changeFontToGothic(generalSettingTv, Typeface.BOLD);
                                FontHelper.changeFontToGothic(limitSettingTv, Typeface.BOLD);

                                final LinearLayout generalSetting = (LinearLayout) sheetView.findViewById(R.id.fragment_gateway_buddy_general_setting);
                                final LinearLayout limitSetting = (LinearLayout) sheetView.findViewById(R.id.fragment_gateway_buddy_limit_setting);

                                generalSetting.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mBottomSheetDialog != null) {
                                            mBottomSheetDialog.dismiss();
                                        }

                                        closeAllSwipers();
                                        showBuddyConfig(localBuddies.get(position));
                                    }
                                });

                                limitSetting.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mBottomSheetDialog != null) {
                                            mBottomSheetDialog.dismiss();
                                        }

                                        closeAllSwipers();

                                        if (getMainActivity() != null) {
                                            // Opens the dashboard only while the activity is still
                                            // attached, passing the buddy's object id.
                                            getMainActivity().openGatewayBuddyDashboardFragment(localBuddies.get(position).getObjectId());
                                        }
                                    }
                                });


                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the success message, returns the screen to its loading state with the add-buddy
     * prompt, and reloads the buddies only; circles are not reloaded here.
     */
    public void successDeleteLinkedBuddy() {

        if (getMainActivity() != null) {
            getMainActivity().createSnackbar(R.string.unlink_buddy_success, this, 0);

            container_View.setVisibility(View.INVISIBLE);
            loading_View.setVisibility(View.VISIBLE);

            buddiesLayout.setVisibility(View.GONE);
            addBuddyLayout.setVisibility(View.VISIBLE);

            presenter.loadLinkedBuddy();
        }
    }

    /**
     * Only rows that currently have a view holder are closed. findViewHolderForAdapterPosition
     * gives null for rows that are not laid out, and those are skipped.
     */
    public void closeAllSwipers() {
        if (buddyAdapter != null) {
            int len = buddyAdapter.getItemCount();
            if (len > 0) {

                for (int i = 0; i < len; i++) {
                    GatewayBuddyAdapter.ViewHolder view = (GatewayBuddyAdapter.ViewHolder) buddyList.findViewHolderForAdapterPosition(i);
                    if (view != null) {
                        view.swipeListItem.close();
                    }
                }


            }
        }
    }

    /**
     * Replaces permits with a copy of the new list, which enables showBuddyConfig. When the
     * fragment is detached, the old permits stay.
     */
    public void updateCircleList(List<CirclePermit> updatedPermits) {

        if (getMainActivity() != null) {
            permits = new ArrayList<>();

            for (CirclePermit permit : updatedPermits) {
                permits.add(permit);
            }
        }
    }

    /**
     * Does nothing until permits have arrived and a user is signed in.
     */
    public void showBuddyConfig(BuddyPremium buddy) {
        if (permits != null && ParseUser.getCurrentUser() != null) {

            /**
             * Listed order: own circles, then friends' circles,
             * then used company circles (pro circles that have a parent).
             **/

            List<CirclePermit> ownCircles = new ArrayList<>();
            List<CirclePermit> friendCircles = new ArrayList<>();
            List<CirclePermit> companyCircles = new ArrayList<>();
            List<CirclePermit> listedCircles = new ArrayList<>();
            String currentUserId = ParseUser.getCurrentUser().getObjectId();

            // Non-pro circles go to own or friends, depending on whether the current user created
            // them. Pro circles are kept only when they have a parent and the permit is used;
            // other pro circles are dropped.
            for (int i = 0; i < permits.size(); i++) {
                if (!permits.get(i).getInviterCircle().getProCircle()) {
                    if (permits.get(i).getInviterCircle().getCreator().getObjectId().equals(currentUserId)) {
                        ownCircles.add(permits.get(i));
                    } else {
                        friendCircles.add(permits.get(i));
                    }
                } else {
                    if (permits.get(i).getInviterCircle().getParent() != null) {
                        if (permits.get(i).isPermitUsed()) {
                            companyCircles.add(permits.get(i));
                        }
                    }
                }
            }

            // Own circles come first, then friends', then company circles, each group in permit
            // order. For example, own A, friend F and a used pro circle P with a parent list as A,
            // F, P.
            for (int i = 0; i < ownCircles.size(); i++) {
                listedCircles.add(ownCircles.get(i));
            }
            for (int i = 0; i < friendCircles.size(); i++) {
                listedCircles.add(friendCircles.get(i));
            }
            for (int i = 0; i < companyCircles.size(); i++) {
                listedCircles.add(companyCircles.get(i));
            }


            // The dialog is built here but shown only after every field is filled in; the two
            // action buttons are taken from this build.
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).title(R.string.buddy_setting).customView(R.layout.dialog_buddygateway_info, true)
                    .typeface(FontHelper.getGothicFont(Typeface.NORMAL), FontHelper.getGothicFont(Typeface.BOLD))
                    .positiveText(R.string.ok).positiveColor(getActivity().getResources().getColor(R.color.norvivanGreen))
                    .negativeText(android.R.string.cancel).negativeColor(getActivity().getResources().getColor(R.color.white))
                    .build();

            positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            negativeAction = dialog.getActionButton(DialogAction.NEGATIVE);

            Spinner spinner = (Spinner) dialog.getCustomView().findViewById(R.id.groups_spinner);
            // Stays at -1 unless the buddy's current circle is found among the listed circles
            // below.
            selectedGroupIdx = -1;

            buddyName = (EditText) dialog.getCustomView().findViewById(R.id.buddy_name);
            buddyName.setText(buddy.getBuddyName());
            // OK starts enabled only when the name is not blank after trimming, and the watcher
            // keeps that rule while typing. A name of two spaces disables it; " Bo " enables it.
            if (buddy.getBuddyName().trim().length() > 0) {
                positiveAction.setEnabled(true);
            }else{
                positiveAction.setEnabled(false);
            }

            buddyName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    positiveAction.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The label field and labelLocation are set here, and again by the location checkbox
            // block below, which has the final say.
            buddyLabelLocation = (EditText) dialog.getCustomView().findViewById(R.id.buddy_label_location);
            if (buddy.getFixedLabelLocation() != null) {
                buddyLabelLocation.setText(buddy.getFixedLabelLocation());
                labelLocation = buddy.getFixedLabelLocation();
            }
            buddyLabelLocation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // labelLocation holds the trimmed text, so " Hall " is saved as "Hall".
                    labelLocation = s.toString().trim();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Spinner entries follow listedCircles one for one, so a spinner position is also an
            // index into listedCircles.
            ArrayList<String> views = new ArrayList<>();

            for (CirclePermit permit : listedCircles) {
                views.add(permit.getInviterCircle().getCircleName());
            }

            // The closed spinner shows the circle name in normal weight, while the drop-down rows
            // are bold.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, views) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontHelper.getGothicFont(Typeface.NORMAL));
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // Drop-down rows are numbered from 1, so position 0 for a circle named Home
                    // reads "1. Home".
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontHelper.getGothicFont(Typeface.BOLD));
                    ((TextView) v).setText((position + 1) + ". " + ((TextView) v).getText());
                    return v;
                }
            };

            adapter.setDropDownViewResource(R.layout.custom_dialog_spinner_item);
            spinner.setAdapter(adapter);
            // Each selection stores its position in selectedGroupIdx and tints the shown text
            // green.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.norvivanGreen));
                    selectedGroupIdx = position;
                    Log.i(TAG, "onItemSelected: chosen circle = " + listedCircles.get(position).getInviterCircle().getCircleName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // When checked, this box means no circle and the spinner is hidden.
            CheckBox checkbox = (CheckBox) dialog.getCustomView().findViewById(R.id.default_group);

            // With no listed circles, the box is forced on and the spinner hidden. Otherwise, a
            // buddy with a circle has that circle looked up by object id to preselect the spinner.
            if ((listedCircles == null) || listedCircles.size() == 0) {
                checkbox.setChecked(true);
                spinner.setVisibility(View.GONE);
                selectedGroupIdx = -1;
            } else {
                if (buddy.getCircle() != null) {
                    checkbox.setChecked(false);
                    spinner.setVisibility(View.VISIBLE);

                    // check which circle is currently selected
                    for (int i = 0; i < listedCircles.size(); i++) {
                        if(listedCircles.get(i).getInviterCircle().getObjectId().equals(buddy.getCircle().getObjectId())){
                            selectedGroupIdx = i;
                            break;
                        }
                    }
                    spinner.setSelection(selectedGroupIdx);
                } else {
                    checkbox.setChecked(true);
                    spinner.setVisibility(View.GONE);
                    selectedGroupIdx = -1;
                }
            }

            // Checking the box resets the circle choice to -1. Unchecking it shows the spinner on
            // the last choice, or on the first circle when none was chosen.
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    spinner.setVisibility(View.GONE);
                    selectedGroupIdx = -1;
                }else{
                    if(listedCircles.size() > 0){
                        spinner.setVisibility(View.VISIBLE);
                        if(selectedGroupIdx == -1){
                            spinner.setSelection(0);
                        }else{
                            spinner.setSelection(selectedGroupIdx);
                        }
                    }else{
                        spinner.setVisibility(View.GONE);
                        selectedGroupIdx = -1;
                    }
                }
            });

            // When checked, this box means no fixed location label and the label field is hidden.
            final CheckBox locationCheckbox = (CheckBox) dialog.getCustomView().findViewById(R.id.default_label_location);

            // A null or empty stored label starts with the box checked, the field hidden and
            // labelLocation null.
            if (buddy.getFixedLabelLocation() == null || buddy.getFixedLabelLocation().length() == 0) {
                locationCheckbox.setChecked(true);
                buddyLabelLocation.setVisibility(View.GONE);
                labelLocation = null;
            } else {
                locationCheckbox.setChecked(false);
                buddyLabelLocation.setVisibility(View.VISIBLE);
                buddyLabelLocation.setText(buddy.getFixedLabelLocation());
                labelLocation = buddy.getFixedLabelLocation();
            }

            // Unchecking restores the stored label, not text typed earlier in this dialog.
            locationCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    buddyLabelLocation.setVisibility(View.GONE);
                    buddyLabelLocation.setText("");
                    // setText("") has just fired the watcher, which set labelLocation to an empty
                    // string, so the null must be assigned after it.
                    labelLocation = null;
                }else{
                    buddyLabelLocation.setVisibility(View.VISIBLE);
                    buddyLabelLocation.setText(buddy.getFixedLabelLocation());
                    labelLocation = buddy.getFixedLabelLocation();
                }
            });

            // A widgetColor of 0 falls back to the app's green for the three tints below.
            int widgetColor = ThemeSingleton.get().widgetColor;

            MDTintHelper.setTint(checkbox,
                    widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);

            MDTintHelper.setTint(buddyName,
                    widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);

            MDTintHelper.setTint(buddyLabelLocation,
                    widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);


            TextView tv1 = (TextView) dialog.getCustomView().findViewById(R.id.textview_1);
            TextView tv2 = (TextView) dialog.getCustomView().findViewById(R.id.textview_2);
            TextView tv3 = (TextView) dialog.getCustomView().findViewById(R.id.textview_3);
            TextView tv4 = (TextView) dialog.getCustomView().findViewById(R.id.textview_4);

            TextView tempTv = (TextView) dialog.getCustomView().findViewById(R.id.temperature_value);
            TextView humidTv = (TextView) dialog.getCustomView().findViewById(R.id.humidity_value);
            TextView pressureTv = (TextView) dialog.getCustomView().findViewById(R.id.pressure_value);
            TextView aqiTv = (TextView) dialog.getCustomView().findViewById(R.id.aqi_value);
            TextView batTv = (TextView) dialog.getCustomView().findViewById(R.id.battery_value);
            TextView stepTv = (TextView) dialog.getCustomView().findViewById(R.id.step_value);

            TextView tempLastUpdated = (TextView) dialog.getCustomView().findViewById(R.id.temperature_last_updated);
            TextView humidLastUpdated = (TextView) dialog.getCustomView().findViewById(R.id.humidity_last_updated);
            TextView pressureLastUpdated = (TextView) dialog.getCustomView().findViewById(R.id.pressure_last_updated);
            TextView aqiLastUpdated = (TextView) dialog.getCustomView().findViewById(R.id.aqi_last_updated);
            TextView batLastUpdated = (TextView) dialog.getCustomView().findViewById(R.id.battery_last_updated);
            TextView stepLastUpdated = (TextView) dialog.getCustomView().findViewById(R.id.step_last_updated);

            LinearLayout stepLayout = (LinearLayout)dialog.getCustomView().findViewById(R.id.step_layout);

            FontHelper.changeFontToGothic(tv1, Typeface.NORMAL);
            FontHelper.changeFontToGothic(tv2, Typeface.NORMAL);
            FontHelper.changeFontToGothic(tv3, Typeface.NORMAL);
            FontHelper.changeFontToGothic(tv4, Typeface.NORMAL);

            FontHelper.changeFontToGothic(buddyName, Typeface.BOLD);
            FontHelper.changeFontToGothic(checkbox, Typeface.BOLD);
            FontHelper.changeFontToGothic(buddyLabelLocation, Typeface.BOLD);
            FontHelper.changeFontToGothic(locationCheckbox, Typeface.BOLD);

            FontHelper.changeFontToGothic(tempTv, Typeface.ITALIC);
            FontHelper.changeFontToGothic(humidTv, Typeface.ITALIC);
            FontHelper.changeFontToGothic(pressureTv, Typeface.ITALIC);
            FontHelper.changeFontToGothic(aqiTv, Typeface.ITALIC);
            FontHelper.changeFontToGothic(batTv, Typeface.ITALIC);
            FontHelper.changeFontToGothic(stepTv, Typeface.ITALIC);

            FontHelper.changeFontToGothic(tempLastUpdated, Typeface.BOLD);
            FontHelper.changeFontToGothic(humidLastUpdated, Typeface.BOLD);
            FontHelper.changeFontToGothic(pressureLastUpdated, Typeface.BOLD);
            FontHelper.changeFontToGothic(aqiLastUpdated, Typeface.BOLD);
            FontHelper.changeFontToGothic(batLastUpdated, Typeface.BOLD);
            FontHelper.changeFontToGothic(stepLastUpdated, Typeface.BOLD);

            tempLastUpdated.setTypeface(null, Typeface.ITALIC);
            humidLastUpdated.setTypeface(null, Typeface.ITALIC);
            pressureLastUpdated.setTypeface(null, Typeface.ITALIC);
            aqiLastUpdated.setTypeface(null, Typeface.ITALIC);
            batLastUpdated.setTypeface(null, Typeface.ITALIC);
            stepLastUpdated.setTypeface(null, Typeface.ITALIC);

            buddyName.clearFocus();
            buddyLabelLocation.clearFocus();

            LinearLayout buddySensorLayout = (LinearLayout) dialog.getCustomView().findViewById(R.id.buddy_sensor_layout);
            // Only the battery and temperature timestamps decide whether the whole sensor block
            // shows. Inside it, each row shows only when its own update time is nonzero.
            if (buddy.getLastBatteryUpdate() == 0 && buddy.getLastTempUpdate() == 0) {
                // No Sensors
                buddySensorLayout.setVisibility(View.GONE);
            } else {
                // You have sensors
                buddySensorLayout.setVisibility(View.VISIBLE);

                LinearLayout tempLayout = (LinearLayout) dialog.getCustomView().findViewById(R.id.temperature_layout);
                LinearLayout humidLayout = (LinearLayout) dialog.getCustomView().findViewById(R.id.humidity_layout);
                LinearLayout pressureLayout = (LinearLayout) dialog.getCustomView().findViewById(R.id.pressure_layout);
                LinearLayout aqiLayout = (LinearLayout) dialog.getCustomView().findViewById(R.id.aqi_layout);
                LinearLayout batLayout = (LinearLayout) dialog.getCustomView().findViewById(R.id.battery_layout);

                ImageView tempIcon = (ImageView) dialog.getCustomView().findViewById(R.id.temperature_icon);
                ImageView aqiIcon = (ImageView) dialog.getCustomView().findViewById(R.id.aqi_icon);
                ImageView batIcon = (ImageView) dialog.getCustomView().findViewById(R.id.battery_icon);

                if (buddy.getLastTempUpdate() == 0) {
                    // You dont have temperature sensor
                    tempLayout.setVisibility(View.GONE);
                } else {
                    int temp = buddy.getLastTempValue();
                    tempLayout.setVisibility(View.VISIBLE);

                    // The icon depends on the temperature: 0 or below is cold, 1 to 14 low, 15 to
                    // 30 medium and above 30 high. The text is the same in every case, so 22 shows
                    // 22 with a superscript o before C.
                    if (temp <= 0) {
                        tempIcon.setImageDrawable(getResources().getDrawable(R.drawable.cold_temp));
                        tempTv.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                    } else if (temp > 0 && temp < 15) {
                        tempIcon.setImageDrawable(getResources().getDrawable(R.drawable.low_temp));
                        tempTv.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                    } else if (temp >= 15 && temp <= 30) {
                        tempIcon.setImageDrawable(getResources().getDrawable(R.drawable.medium_temp));
                        tempTv.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                    } else {
                        tempIcon.setImageDrawable(getResources().getDrawable(R.drawable.high_temp));
                        tempTv.setText(Html.fromHtml(temp + "<sup><small>o</small></sup>C"));
                    }

                    // Update times are Unix seconds and are turned into milliseconds before
                    // formatting; the other rows do the same.
                    tempLastUpdated.setText("(" + getString(R.string.updated) + " " + BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(buddy.getLastTempUpdate())) + ")");
                }

                // Humidity and pressure show the raw value with a unit suffix, so 45 reads 45%rH
                // and 1013 reads 1013mBar.
                if (buddy.getLastHumidUpdate() == 0) {
                    humidLayout.setVisibility(View.GONE);
                } else {
                    int temp = buddy.getLastHumidValue();
                    humidLayout.setVisibility(View.VISIBLE);
                    humidTv.setText(temp + "%rH");

                    humidLastUpdated.setText("(" + getString(R.string.updated) + " " + BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(buddy.getLastHumidUpdate())) + ")");
                }

                if (buddy.getLastPressureUpdate() == 0) {
                    pressureLayout.setVisibility(View.GONE);
                } else {
                    int temp = buddy.getLastPressureValue();
                    pressureLayout.setVisibility(View.VISIBLE);
                    pressureTv.setText(temp + "mBar");

                    pressureLastUpdated.setText("(" + getString(R.string.updated) + " " + BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(buddy.getLastPressureUpdate())) + ")");
                }

                if (buddy.getLastAQIUpdate() == 0) {
                    aqiLayout.setVisibility(View.GONE);
                } else {
                    int temp = buddy.getLastAQIValue();
                    aqiLayout.setVisibility(View.VISIBLE);
                    aqiTv.setText(Integer.toString(temp));

                    aqiLastUpdated.setText("(" + getString(R.string.updated) + " " + BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(buddy.getLastAQIUpdate())) + ")");

                    // The AQI icon steps are below 51, then up to 100, 150, 200, 300 and 500, each
                    // with its own icon; 120 picks the third.
                    if (temp < 51) {
                        // good
                        aqiIcon.setImageDrawable(getResources().getDrawable(R.drawable.aqi_1));
                    } else if (temp < 101) {
                        // moderate
                        aqiIcon.setImageDrawable(getResources().getDrawable(R.drawable.aqi_2));
                    } else if (temp < 151) {
                        // orange
                        aqiIcon.setImageDrawable(getResources().getDrawable(R.drawable.aqi_3));
                    } else if (temp < 201) {
                        // red
                        aqiIcon.setImageDrawable(getResources().getDrawable(R.drawable.aqi_4));
                    } else if (temp < 301) {
                        // purple
                        aqiIcon.setImageDrawable(getResources().getDrawable(R.drawable.aqi_5));
                    } else if (temp < 501) {
                        // maroon
                        aqiIcon.setImageDrawable(getResources().getDrawable(R.drawable.aqi_6));
                    } else {
                        // beyond the scale
                        aqiIcon.setImageDrawable(getResources().getDrawable(R.drawable.aqi_1));
                    }
                }

                if (buddy.getLastBatteryUpdate() == 0) {
                    batLayout.setVisibility(View.GONE);
                } else {
                    // The reading is treated as millivolts: it is divided by 1000 and formatted
                    // with one decimal. So 2900 shows 2.9V with the high icon, below 2400 shows
                    // the low icon, and 2400 to 2799 shows the medium one.
                    int bat = buddy.getLastBatteryValue();
                    DecimalFormat myFormatter = new DecimalFormat("#.0");
                    String batInVoltage = myFormatter.format(bat / 1000.0);
                    batLayout.setVisibility(View.VISIBLE);

                    if (bat < 2400) {
                        batIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery_low));
                        batTv.setText(batInVoltage + "V");
                    } else if (bat < 2800) {
                        batIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery_medium));
                        batTv.setText(batInVoltage + "V");
                    } else {
                        batIcon.setImageDrawable(getResources().getDrawable(R.drawable.battery_high));
                        batTv.setText(batInVoltage + "V");
                    }

                    batLastUpdated.setText("(" + getString(R.string.updated) + " " + BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(buddy.getLastBatteryUpdate())) + ")");
                }

                // The step row shows only when the step update time is nonzero.
                if (buddy.getLastStepUpdate() == 0) {
                    // You dont have step counter
                    stepLayout.setVisibility(View.GONE);
                } else {
                    int steps = buddy.getLastStepValue();
                    stepLayout.setVisibility(View.VISIBLE);

                    // Both times are floored to the start of their hour before being compared. Now
                    // 7300 and an update at 7250 both give 7200, so the count is for this hour; an
                    // update at 7100 gives 3600 and reads as past.
                    int currentTime = (int) getUnixTime();

                    // same clock hour as the last step update
                    if(currentTime - currentTime % 3600 == (buddy.getLastStepUpdate() - buddy.getLastStepUpdate() % 3600)) {
                        stepTv.setText(steps + " " + getResources().getString(R.string.steps_this_hour));
                    } else {
                        stepTv.setText(steps + " " + getResources().getString(R.string.steps_in_past));
                    }

                    stepLastUpdated.setText("(" + getString(R.string.updated) + " " + BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(buddy.getLastStepUpdate())) + ")");

                }
            }

            // Setting the button listeners below replaces any click listener the buttons had,
            // which is why each handler dismisses the dialog itself.
            dialog.show();

            positiveAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checked box or an index of -1 saves with no circle. Otherwise the circle
                    // at selectedGroupIdx in listedCircles is saved, along with the typed name and
                    // labelLocation.
                    if (buddyName != null && buddyName.getText() != null) {
                        if (checkbox.isChecked()) {
                            presenter.updatedLinkedBuddy(buddy, buddyName.getText().toString(), null, labelLocation);
                        } else {
                            if(selectedGroupIdx == -1){
                                presenter.updatedLinkedBuddy(buddy, buddyName.getText().toString(), null, labelLocation);
                            }else{
                                presenter.updatedLinkedBuddy(buddy, buddyName.getText().toString(), listedCircles.get(selectedGroupIdx).getInviterCircle(), labelLocation);
                            }
                        }
                        dismissKeyboard();
                        dialog.dismiss();

                        // Clearing buddyName after closing lets later dismissKeyboard calls skip
                        // it.
                        buddyName = null;
                    }
                }
            });

            negativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissKeyboard();
                    dialog.dismiss();

                    buddyName = null;
                }
            });

        }
    }

    /**
     * With start false, the subscription is dropped and the client disconnected. With start true,
     * any old client is torn down and nulled first; then, for a signed-in user, a new one
     * subscribes to BuddyPremium rows whose user is the current user.
     */
    public void liveQueryForBuddyPremium(boolean start) {
        if (!start) {
            if(parseLiveQueryClient != null){
                if (parseQuery != null)
                    parseLiveQueryClient.unsubscribe(parseQuery);
                parseLiveQueryClient.disconnect();
            }
        } else {
            if(parseLiveQueryClient != null){
                if (parseQuery != null)
                    parseLiveQueryClient.unsubscribe(parseQuery);

                parseLiveQueryClient.disconnect();
                parseLiveQueryClient = null;
            }

            // With no signed-in user, no new client is made, so parseLiveQueryClient stays null
            // after the teardown above.
            if (ParseUser.getCurrentUser() != null) {
                parseLiveQueryClient = ParseLiveQueryClient.Factory.getClient();

                parseQuery = ParseQuery.getQuery("BuddyPremium");
                parseQuery.whereEqualTo("user", ParseUser.getCurrentUser());

                subscriptionHandling = parseLiveQueryClient.subscribe(parseQuery);
                subscriptionHandling.handleEvents(new SubscriptionHandling.HandleEventsCallback<ParseObject>() {
                    @Override
                    public void onEvents(ParseQuery<ParseObject> query, SubscriptionHandling.Event event, ParseObject object) {

                        // Whatever the event kind or row, a full refresh is posted to the UI
                        // thread through the cached activity, since refresh touches views.
                        parent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * The current time in whole seconds since the Unix epoch, truncated. The step check in
     * showBuddyConfig compares it with stored update times.
     */
    public long getUnixTime() {
        long unixTime = System.currentTimeMillis() / 1000L;

        return unixTime;
    }
}
