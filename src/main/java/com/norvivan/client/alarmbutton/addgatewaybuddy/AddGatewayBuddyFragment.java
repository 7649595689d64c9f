/*
 * Screen for linking a buddy device to the current user, by MAC address, in one of three ways:
 * tapping a device in a list of nearby devices, scanning a QR code, or typing the address.
 * Sightings arrive through foundBuddy and are stored in the buddies map as MAC to seconds.
 * refreshGatewayList keeps only recent entries in that list and re-runs every three seconds while
 * isShown is set. The activity's presenter runs the device search: it starts in onResume and stops
 * on pause, destroy, close or manual entry. Linking goes through this fragment's own presenter,
 * and successLink and failLink show the outcome. onViewCreated must run before any sighting or
 * refresh, because it creates the map, handler, views and presenter.
 */
package com.norvivan.client.alarmbutton.addgatewaybuddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.norvivan.client.data.entity.Buddy;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.vision.barcode.Barcode;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds two presenters. getMainActivity().getPresenter() controls scanning and searching, and the
 * presenter field performs linkBuddyToUser.
 */
public class AddGatewayBuddyFragment extends NetworkFragment {
    private static final String TAG = AddGatewayBuddyFragment.class.getName();

    /**
     * True from onViewCreated until pause, view or fragment destruction, or close. The delayed
     * refresh in refreshGatewayList checks it, so clearing it ends the three-second refresh chain.
     */
    private boolean isShown = false;

    // ----------------------------------------------------------------------------------
    // Injected View Section

    @InjectView(R.id.containerView) LinearLayout container_View;

    @InjectView(R.id.loading_icon) GifImageView loadingIcon;
    @InjectView(R.id.buddies_layout) LinearLayout buddiesLayout;
    @InjectView(R.id.buddy_list)
    RecyclerView buddyList;

    @InjectView(R.id.add_buddy_instruction) TextView instruction;
    @InjectView(R.id.add_buddy_gateway_tv1) TextView tv1;

    // ----------------------------------------------------------------------------------
    // Global Objects Section

    private HashMap<String, Integer> buddies;           // MAC address of BLE ==> Time stamp found

    private AddGatewayBuddyPresenter presenter;        // presenter to enable all major logic

    /**
     * Created in onViewCreated, so the delayed refresh runnables run on the thread that created
     * the view.
     */
    private Handler mHandler;

    // ----------------------------------------------------------------------------------
    // Layout Section

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_gateway_buddy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        // Views are injected before the fonts are changed, because tv1 and instruction are null
        // until ButterKnife.inject binds them.
        super.onViewCreated(view, savedInstance);

        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        buddies = new HashMap<>();

        mHandler = new Handler();

        isShown = true;

        ButterKnife.inject(this, view);

        FontHelper.changeFontToGothic(getActivity(), tv1, 0);
        FontHelper.changeFontToGothic(getActivity(), instruction, 1);

        // The presenter is created last, once the map, handler and views it may reach through this
        // fragment exist.
        presenter = new AddGatewayBuddyPresenter(this);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onPause() {
        // The same stop sequence appears in onPause, onDestroyView, onDestroy and close. Each is
        // guarded because the activity or its presenter can be null at these points, and each
        // clears isShown so pending refreshes do nothing.
        if (getMainActivity() != null && getMainActivity().getPresenter() != null) {
            getMainActivity().getPresenter().stopScanning();
            getMainActivity().getPresenter().stopSearch();
        }
        isShown = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (getMainActivity() != null && getMainActivity().getPresenter() != null) {
            getMainActivity().getPresenter().stopScanning();
            getMainActivity().getPresenter().stopSearch();
        }
        isShown = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (getMainActivity() != null && getMainActivity().getPresenter() != null) {
            getMainActivity().getPresenter().stopScanning();
            getMainActivity().getPresenter().stopSearch();
        }
        isShown = false;
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Search restarts only when the internet is reachable. Otherwise a no-internet snackbar is
        // shown and the list stays empty until the next resume.
        getMainActivity().setActionBarTitle(1, getString(R.string.add_buddy_title), false);

        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);
        } else {
            if( getMainActivity().getPresenter() != null ) {
                Log.i(TAG, "onResume: gonna start search");
                getMainActivity().getPresenter().startSearch();
            } else {
                Log.i(TAG, "onResume: cannot start search due to null presenter");
            }
        }
    }

    /**
     * Stops searching and clears isShown before leaving through the activity's back handling, so
     * no scan or refresh outlives the screen.
     */
    public void close() {
        if (getMainActivity() != null && getMainActivity().getPresenter() != null) {
            getMainActivity().getPresenter().stopScanning();
            getMainActivity().getPresenter().stopSearch();
        }
        isShown = false;
        getActivity().onBackPressed();
    }

    /**
     * Only types 0 (no internet) and 3 (server check failed) show a snackbar. Every other value is
     * ignored, as is any call while detached from the activity.
     */
    public void showSnackbar(int messageType) {
        if (getMainActivity() != null) {
            switch (messageType) {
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
    public void onCloseSnackbar(int messageType) {
        switch (messageType) {
        }
    }

    // ----------------------------------------------------------------------------------
    // Menu Section

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that only the QR menu's items show while this fragment is
        // active.
        menu.clear();
        inflater.inflate(R.menu.menu_add_buddy_qr, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    // ----------------------------------------------------------------------------------
    // Accessor Section

    public AddGatewayBuddyPresenter getPresenter() {
        return presenter;
    }

    // ----------------------------------------------------------------------------------
    // Error Dialog Section

    public void createDialog(int title, int message) {
        // Title and message are string resource ids, not text.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(message))
                .setTitle(getResources().getString(title));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The platform's title and message views are looked up by id name after show, because the
        // dialog builds its views then. The text is then recoloured and given the gothic fonts.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Set Font
        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);

        // Set LineSpacing
        messageTv.setLineSpacing(0.0f, 1.3f);
    }

    // ----------------------------------------------------------------------------------
    // BLE Device List Section

    private final int CLEAR_CACHE_DURATION = 3;
    /**
     * Rebuilt by every refreshGatewayList call and read by the list click listener. Positions
     * therefore index the most recent rebuild.
     */
    List<String> macList;
    /**
     * Shows only MACs last seen within CLEAR_CACHE_DURATION seconds. For example, a buddy stored
     * at second 100 is listed at second 103 (103 - 100 = 3 <= 3) and dropped at 104. With no
     * recent entries the layout is hidden and no refresh is scheduled. Otherwise a new adapter is
     * set and another refresh is queued 3000 ms later, so entries age out without new sightings.
     * Each call that finds entries queues one more refresh.
     */
    public void refreshGatewayList() {
        macList = new ArrayList<String>();

        // Timestamps are compared as int seconds, matching what foundBuddy stores.
        int currentTime = (int) getUnixTime();
        for (Map.Entry<String, Integer> buddy : buddies.entrySet()) {
            if( currentTime-buddy.getValue() <= CLEAR_CACHE_DURATION ) {
                macList.add(buddy.getKey());
            }
        }

        if( macList.size() == 0 ) {
            buddiesLayout.setVisibility(View.GONE);
        } else {
            buddiesLayout.setVisibility(View.VISIBLE);
            buddyAdapter = new AddGatewayBuddyAdapter(getMainActivity().getApplicationContext(), macList);
            buddyAdapter.setActivity(getMainActivity());
            buddyAdapter.setHasStableIds(true);
            buddyList.setAdapter(buddyAdapter);
            buddyList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
            buddyAdapter.setOnClickListener(new AddGatewayBuddyAdapter.OnClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Checks the activity, the index bounds against the current macList, and the
                    // presenter, before reading the tapped position.
                    if (getMainActivity() != null && (position >= 0 & macList != null) && position < macList.size() && presenter != null && getActivity() != null) {
                        Log.i(TAG, "onAddClick: mac=" + macList.get(position));
                        // The MAC is taken before refreshGatewayList runs, because that call
                        // replaces macList.
                        String saveMac = new String(macList.get(position));
                        if( buddies.containsKey(saveMac) ) {
                            // Back-dates the entry so it fails the recency test at once. For
                            // example, at second 200 the stored value becomes 200 - 3 - 2 = 195,
                            // and 200 - 195 = 5 > 3, so the refresh below removes it from the
                            // list.
                            buddies.put(saveMac, (int) getUnixTime() - CLEAR_CACHE_DURATION - 2);   // quickly clear cache
                        }
                        refreshGatewayList();
                        presenter.linkBuddyToUser(saveMac);
                        if( AddGatewayBuddyFragment.this != null && AddGatewayBuddyFragment.this.getMainActivity() != null ) {
                            Toast.makeText(AddGatewayBuddyFragment.this.getMainActivity(), AddGatewayBuddyFragment.this.getMainActivity().getString(R.string.linking_buddy), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( isShown ) {
                        refreshGatewayList();
                    }
                }
            }, 3000);
        }
    }

    // ----------------------------------------------------------------------------------
    // Action Section

    /**
     * Action Section
     * 1. facilitate BLE scanning
     * 2. facilitate direct Parse retrieval
     */

    AddGatewayBuddyAdapter buddyAdapter = null;
    /**
     * Current time in whole seconds since the epoch. Callers cast it to int for the buddies map.
     */
    public long getUnixTime() {
        return (System.currentTimeMillis() / 1000L);
    }
    /**
     * A repeated sighting of the same address overwrites its timestamp, so one device gives one
     * entry, kept alive for as long as it keeps being seen. Null buddies are ignored.
     */
    public void foundBuddy(Buddy buddy) {
        if( buddy != null ) {
            String macAddress = buddy.getAddress();
            Log.i(TAG, "scan: found ble = " + macAddress);
            buddies.put(buddy.getAddress(), (int) getUnixTime());
            refreshGatewayList();
        }
    }

    /**
     * After a link succeeds, shows the success snackbar and leaves through close. Nothing happens
     * if the fragment is detached.
     */
    public void successLink(BuddyPremium buddy) {
        if( getMainActivity() != null ) {
            getMainActivity().createSnackbar(R.string.link_buddy_success, this, 0);
            close();
        }
    }
    /**
     * Picks the message by the device's current owner. With no owner, or another owner, it uses
     * message 1, and for another owner appends their username and, when set, their name in
     * parentheses. When the owner is the logged-in user, it uses message 2. The dialog is then
     * styled like createDialog's.
     */
    public void failLink(BuddyPremium buddy) {
        String title = getResources().getString(R.string.cannot_link_title);
        String message;
        if( buddy.getUser() == null ) {
            message = getResources().getString(R.string.cannot_link_message_1);
        } else if( buddy.getUser().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
            message = getResources().getString(R.string.cannot_link_message_2);
        } else {
            message = getResources().getString(R.string.cannot_link_message_1);
            message += " " + buddy.getUser().getUsername();
            if( buddy.getUser().getName() != null ) {
                message += " ("+buddy.getUser().getName()+")";
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setTitle(title);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Set Font
        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);

        // Set LineSpacing
        messageTv.setLineSpacing(0.0f, 1.3f);

    }

    /**
     * QR code step (Default)
     */
    public void addBuddyByQR() {
        if (getMainActivity() != null) {
            MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                    .withActivity(getMainActivity())
                    .withEnableAutoFocus(true)
                    .withBackfacingCamera()
                    .withCenterTracker()
                    .withText("Scanning NorviVan SENS QR...")
                    .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                        @Override
                        public void onResult(Barcode barcode) {
                            // Accepts only a trimmed value of exactly 17 characters whose
                            // characters, once spaces and colons are removed, are all digits or
                            // uppercase A-F. Spaces are then turned into colons, so "AA BB CC DD
                            // EE FF" is linked as "AA:BB:CC:DD:EE:FF". Lowercase hex or any other
                            // length shows the invalid-address toast, and a null barcode does
                            // nothing.
                            if (barcode != null) {
                                String readQR = barcode.rawValue;
                                readQR = readQR.trim();
                                if( readQR.length() == 17 ) {
                                    boolean validString = true;
                                    String noSpaceString = readQR.replace(" ", "").replace(":", "");
                                    for( int i = 0; i < noSpaceString.length(); i++ ) {     // validate if MAC address
                                        if( ( noSpaceString.charAt(i) < '0' || noSpaceString.charAt(i) > '9' ) &&
                                                ( noSpaceString.charAt(i) < 'A' || noSpaceString.charAt(i) > 'F' ) ) {
                                            validString = false;
                                            break;
                                        }
                                    }
                                    if( validString ) {
                                        final String qrMac = readQR.replace(' ', ':');
                                        Log.i(TAG, "QR read for MAC: "+qrMac);
                                        presenter.linkBuddyToUser(qrMac);
                                        if( AddGatewayBuddyFragment.this != null && AddGatewayBuddyFragment.this.getMainActivity() != null ) {
                                            Toast.makeText(AddGatewayBuddyFragment.this.getMainActivity(), AddGatewayBuddyFragment.this.getMainActivity().getString(R.string.linking_buddy), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(AddGatewayBuddyFragment.this.getActivity(), AddGatewayBuddyFragment.this.getActivity().getString(R.string.invalid_mac_address), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AddGatewayBuddyFragment.this.getActivity(), AddGatewayBuddyFragment.this.getActivity().getString(R.string.invalid_mac_address), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    })
                    .build();
            // The flag is stored through the activity before the camera scan starts.
            getMainActivity().putPreference("go_to_camera", "true");
            materialBarcodeScanner.startScan();
        }
    }

    /**
     * Lets the user type the buddy's MAC address manually
     */
    EditText buddyMac;
    View positiveAction;
    View negativeAction;
    public void addBuddyByQRManually() {
        if (getMainActivity() != null) {
            // Stop scanning and searching upon manual input
            if( getMainActivity() != null && getMainActivity().getPresenter() != null ) {
                getMainActivity().getPresenter().stopScanning();
                getMainActivity().getPresenter().stopSearch();
                loadingIcon.setVisibility(View.GONE);
            }

            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.buddy_setting)
                    .customView(R.layout.dialog_mac_manually, true)
                    .typeface(FontHelper.getGothicFont(0), FontHelper.getGothicFont(1))
                    .positiveText(R.string.ok)
                    .positiveColor(getActivity().getResources().getColor(R.color.norvivanGreen))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(getActivity().getResources().getColor(R.color.white))
                    .build();
            // The action buttons are kept in fields so the text watcher and the click listeners
            // below can reach them.
            positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            negativeAction = dialog.getActionButton(DialogAction.NEGATIVE);

            // ----------------------------------------------------------------------------------
            // UI Section

            buddyMac = (EditText) dialog.getCustomView().findViewById(R.id.buddy_mac);
            // OK starts disabled and is enabled only while isValidMac accepts the current text.
            positiveAction.setEnabled(false);
            buddyMac.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    positiveAction.setEnabled(isValidMac(s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // set color for cursor & underline
            int widgetColor = ThemeSingleton.get().widgetColor;
            // Uses the theme's widget colour when it is set. A value of 0 falls back to the app's
            // green.
            MDTintHelper.setTint(buddyMac,
                    widgetColor == 0 ? ContextCompat.getColor(getActivity(), R.color.norvivanGreen) : widgetColor);


            TextView tv1 = (TextView) dialog.getCustomView().findViewById(R.id.textview_1);
            FontHelper.changeFontToGothic(tv1, 0);
            FontHelper.changeFontToGothic(buddyMac, 1);

            buddyMac.clearFocus();
            dialog.show();

            // ----------------------------------------------------------------------------------
            // Listener Section

            positiveAction.setOnClickListener(new View.OnClickListener() {        // Overridden to prevent dialog from closing on click
                @Override
                public void onClick(View v) {
                    if( buddyMac != null && buddyMac.getText() != null ) {
                        // The keyboard is hidden while buddyMac still points at the field, because
                        // dismissKeyboard needs it for the window token.
                        dismissKeyboard();

                        // Upper-casing leaves accepted input unchanged, since isValidMac accepts
                        // only uppercase hex before OK is enabled.
                        final String qrMac = buddyMac.getText().toString().toUpperCase();
                        Log.i(TAG, "QR read for MAC: "+qrMac);
                        presenter.linkBuddyToUser(qrMac);
                        if( AddGatewayBuddyFragment.this != null && AddGatewayBuddyFragment.this.getMainActivity() != null ) {
                            Toast.makeText(AddGatewayBuddyFragment.this.getMainActivity(), AddGatewayBuddyFragment.this.getMainActivity().getString(R.string.linking_buddy), Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                        // Clearing the field after dismissal makes later dismissKeyboard calls do
                        // nothing.
                        buddyMac = null;
                    }
                }
            });

            negativeAction.setOnClickListener(new View.OnClickListener() {        // Overridden to prevent dialog from closing on click
                @Override
                public void onClick(View v) {
                    dismissKeyboard();
                    dialog.dismiss();
                    buddyMac = null;
                }
            });
        }
    }
    /**
     * After colons are removed, requires exactly 12 characters, each 0-9 or A-F.
     * "AA:BB:CC:DD:EE:FF" passes. "aa:bb:cc:dd:ee:ff" fails on the lowercase letters, and
     * "AABBCCDDEE" fails on length. Spaces are not stripped, so a spaced address is rejected.
     */
    private boolean isValidMac(String s) {
        boolean valid = false;
        String noSpaceString = s.replace(":", "");
        if( noSpaceString.length() == 12) {
            for( int i = 0; i < noSpaceString.length(); i++ ) {
                if( ( noSpaceString.charAt(i) < '0' || noSpaceString.charAt(i) > '9' ) &&
                        ( noSpaceString.charAt(i) < 'A' || noSpaceString.charAt(i) > 'F' ) ) {
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }
    /**
     * Hides the soft keyboard for the manual MAC field. It does nothing when detached or when no
     * manual dialog field is set.
     */
    public void dismissKeyboard() {
        Activity activity = getActivity();
        if( activity != null && buddyMac != null ) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(buddyMac.getWindowToken(), 0);
        }
    }
}
