/*
 * Shows the user's linked M-Bus devices in a swipe-to-refresh list and lets them add, rename or
 * unlink devices through dialogs. On resume it asks the presenter to load the linked devices and
 * opens a live query on the "MBus" class, filtered to the current user, so any server-side change
 * triggers refresh(). Pause and view destruction close that subscription again. The public render,
 * success and fail methods take load, link and delete outcomes and switch between the list and the
 * empty "add device" layout. The add and settings dialogs share dismissKeyboard through the
 * showing*Dialog flags and the mBusId/deviceName fields, which are set when their dialog opens and
 * cleared by its buttons.
 */
package com.norvivan.client.alarmbutton.gateway_other_devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.norvivan.client.domain.entity.MBus;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.vision.barcode.Barcode;
import com.parse.ParseLiveQueryClient;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SubscriptionHandling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GatewayOtherDevicesFragment extends NetworkFragment {

    private static final String TAG = GatewayOtherDevicesFragment.class.getName();
    @InjectView(R.id.mbuses_layout)
    SwipeRefreshLayout mbusesLayout;
    @InjectView(R.id.mbus_list)
    RecyclerView mbusList;
    @InjectView(R.id.textview_addDevice)
    LinearLayout addDeviceLayout;
    @InjectView(R.id.textview_addDevice_1)
    TextView addDeviceTv1;
    @InjectView(R.id.textview_addDevice_2)
    TextView addDeviceTv2;
    @InjectView(R.id.textview_addDevice_3)
    TextView addDeviceTv3;
    @InjectView(R.id.loadingView)
    RelativeLayout loading_View;
    @InjectView(R.id.containerView)
    LinearLayout container_View;

    /**
     * True from opening the add dialog until one of its buttons is clicked; while it is true,
     * dismissKeyboard leaves the add dialog's id field alone.
     */
    private boolean showingMBusAddDialog = false;
    /**
     * Same role as the add flag, but for the settings dialog and its deviceName field.
     */
    private boolean showingMBusUpdateDialog = false;
    /**
     * Set once in onViewCreated; live-query events post their refresh through it, so events need
     * the view to have been created first.
     */
    private MainActivity parent;
    ParseLiveQueryClient parseLiveQueryClient;
    ParseQuery<ParseObject> parseQuery;
    SubscriptionHandling<ParseObject> subscriptionHandling;
    /**
     * Name field of the settings dialog; set in showMBusConfig and nulled by that dialog's
     * buttons.
     */
    EditText deviceName;
    View updatePositiveAction, updateNegativeAction;
    /**
     * Values picked in the add dialog and passed to linkMBusToUser. Only the spinner listeners
     * write them, so they hold 0/null, or the previous dialog's picks, until a selection event
     * arrives.
     */
    int deviceType;
    int deviceVersion;
    String manufacture;

    /**
     * Current spinner positions; they stay -1 until addMBus resets each of them to 0.
     */
    int manufactureIdx = -1, typeIdx = -1, versionIdx = -1;

    /**
     * Copy of the "simple_gateway_buddy_view" preference, reread on view creation and on each
     * refresh and passed to every new adapter.
     */
    private boolean simpleView;

    /**
     * Sorted copy of the last rendered list; the positions in the adapter's click callbacks index
     * into it.
     */
    private List<MBus> localMBuses;
    GatewayOtherDevicesAdapter mbusAdapter;

    private GatewayOtherDevicesPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_gateway_other_devices, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Registers the fragment for onCreateOptionsMenu; invalidating makes the activity rebuild
        // its menu with this fragment's items.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        presenter = new GatewayOtherDevicesPresenter(this);

        parent = getMainActivity();

        // Binds the @InjectView fields; every use of those fields below depends on this running
        // first.
        ButterKnife.inject(this, view);

        // Starts in the loading state, with the list hidden and the empty layout behind the
        // loading view, until renderLinkedMBusList switches them.
        container_View.setVisibility(View.INVISIBLE);
        loading_View.setVisibility(View.VISIBLE);
        mbusesLayout.setVisibility(View.GONE);
        addDeviceLayout.setVisibility(View.VISIBLE);

        FontHelper.changeFontToGothic(addDeviceTv1, 1);
        FontHelper.changeFontToGothic(addDeviceTv2, 1);
        FontHelper.changeFontToGothic(addDeviceTv3, 1);

        // Sets the checked states of the drawer and bottom-navigation items for this screen.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(true);

        getMainActivity().bottomNavigationView.getMenu().findItem(R.id.bottom_nav_guide).setChecked(true);

        simpleView = getMainActivity().getPreferenceInBoolean("simple_gateway_buddy_view");

        // Pull-to-refresh reloads the list and rebuilds the live-query subscription from scratch.
        mbusesLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                liveQueryForMBus(true);
            }
        });
    }

    //region internal functions
    public MainActivity getMainActivity() {
        // Returns null while the fragment is detached; several callbacks check for that before
        // touching the UI.
        return (MainActivity) getActivity();
    }

    public GatewayOtherDevicesPresenter getPresenter() {return presenter;}
    //endregion

    //region lifecycle

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes the live-query subscription together with the view, so events stop calling
        // refresh() against views that are going away.
        liveQueryForMBus(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Bottom navigation is visible only while this fragment is resumed; onResume shows it
        // again.
        getMainActivity().bottomNavigationView.setVisibility(View.GONE);

        // Paired with the restart in onResume, so the subscription exists only while the fragment
        // is resumed.
        liveQueryForMBus(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        getMainActivity().setActionBarTitle(1, getString(R.string.gateway_setting), true);

        getMainActivity().bottomNavigationView.setVisibility(View.VISIBLE);

        getMainActivity().gatewayFragmentShown = false;

        // Without a connection only a snackbar appears; neither loading nor the live query starts,
        // so the screen stays in its loading state until a later resume or a pull-to-refresh with
        // a connection.
        if (!isInternetAvailable()) {
            getMainActivity().createSnackbar(R.string.no_internet_access, this, Snackbar.LENGTH_LONG);
        } else {
            presenter.loadLinkedMBus();
            liveQueryForMBus(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by others before inflating this fragment's menu, so entries don't
        // stack up.
        menu.clear();
        inflater.inflate(R.menu.menu_gateway_other_devices, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){}

    //endregion

    //region dialog and snackbar

    public void createDialog(int title, int message) {
        // Builds a one-button alert from the title and message string resource ids, then restyles
        // its title, message and button.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(message))
                .setTitle(getResources().getString(title));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The title and message views exist only after show(), so they are looked up afterwards by
        // the framework names "android:id/alertTitle" and "android:id/message" through
        // getIdentifier.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);
        messageTv.setLineSpacing(0.0f, 1.3f);
    }

    /**
     * Types 0 and 3 each show a long snackbar (no_internet_access and
     * check_internet_access_parse). Types 1, 2 and any other value show nothing, and nothing
     * happens at all while detached.
     */
    public void showSnackbar(int MESSAGE_TYPE) {
        if (getMainActivity() != null) {
            switch (MESSAGE_TYPE) {
                case 0: //no internet access
                    getMainActivity().createSnackbar(R.string.no_internet_access, this, Snackbar.LENGTH_LONG);
                    break;
                case 1:

                    break;
                case 2:

                    break;
                case 3:
                    getMainActivity().createSnackbar(R.string.check_internet_access_parse, this, Snackbar.LENGTH_LONG);
                    break;
            }
        }
    }

    @Override
    public void onCloseSnackbar(int MESSAGE_TYPE) {
        switch (MESSAGE_TYPE) {
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;
        }
    }

    //endregion

    //region fragment funcs
    public void dismissKeyboard() {
        // Hides the soft keyboard for each dialog field that still exists but whose dialog is no
        // longer flagged as showing. The button handlers clear the flag before calling this, so
        // the keyboard closes together with the dialog. Calls made while a dialog is still
        // flagged, such as from the barcode icon, leave that dialog's field alone.
        Activity activity = getActivity();
        if (activity != null) {
            if (!showingMBusAddDialog) {
                if (mBusId != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(mBusId.getWindowToken(), 0);
                }
            }
            if (!showingMBusUpdateDialog) {
                if (deviceName != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(deviceName.getWindowToken(), 0);
                }
            }

        }
    }

    public void closeAllSwipers() {
        // Only positions with a bound view holder return non-null, and the rest are skipped. For
        // example, with 10 items and rows 0–4 bound, rows 5–9 return null and are not touched.
        if (mbusAdapter != null) {
            int len = mbusAdapter.getItemCount();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    GatewayOtherDevicesAdapter.ViewHolder view = (GatewayOtherDevicesAdapter.ViewHolder) mbusList.findViewHolderForAdapterPosition(i);
                    if (view != null) {
                        view.swipeListItem.close();
                    }
                }
            }
        }
    }

    public void refresh() {
        // Rereads the view-style preference so the next render uses it; without a connection it
        // only stops the pull-to-refresh spinner.
        simpleView = getMainActivity().getPreferenceInBoolean("simple_gateway_buddy_view");
        if (isInternetAvailable()) {
            presenter.loadLinkedMBus();
        } else {
            mbusesLayout.setRefreshing(false);
        }
    }

    /**
     * Null or empty input shows the "add device" layout instead of the list. Otherwise the list is
     * copied and sorted, and a new adapter is built over that copy each time, so click positions
     * refer to the current localMBuses. Does nothing while detached.
     */
    public void renderLinkedMBusList(List<MBus> mbuses) {
        if (getMainActivity() != null) {
            if (mbuses != null && mbuses.size() != 0) {
                mbusesLayout.setVisibility(View.VISIBLE);
                addDeviceLayout.setVisibility(View.GONE);

                // Copying into a fresh list means the sort below does not reorder the caller's
                // list.
                localMBuses = new ArrayList<>();
                for (MBus mbus : mbuses) {
                    localMBuses.add(mbus);
                    Log.i(TAG, "renderLinkedMBusList: mac = " + mbus.getMBusId() + ", name = " + mbus.getName());
                }

                // Sorts in descending order of the updatedAt string, compared as text ignoring
                // case. So "b" comes before "a", and "9" comes before "10", because only
                // characters are compared.
                Collections.sort(localMBuses, (first, second) -> second.getUpdatedAt().compareToIgnoreCase(first.getUpdatedAt()));

                mbusAdapter = new GatewayOtherDevicesAdapter(getMainActivity().getApplicationContext(), localMBuses, simpleView);
                mbusAdapter.setActivity(getMainActivity());
                // Stable ids let the RecyclerView keep item identity across updates; this relies
                // on the adapter's getItemId.
                mbusAdapter.setHasStableIds(true);
                mbusList.setAdapter(mbusAdapter);
                mbusList.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
                mbusAdapter.setOnClickListener(new GatewayOtherDevicesAdapter.OnClickListener() {
                    @Override
                    public void onRemoveClick(View switchView, int position) {
                        // The position must lie in 0..size-1 of localMBuses; with 3 devices,
                        // position 3 or -1 is ignored. Swipers are closed and the keyboard is
                        // hidden before the presenter deletes the device.
                        if (getMainActivity() != null && (position >= 0) & localMBuses != null && position < localMBuses.size()) {
                            Log.i(TAG, "onRemoveClick: ");
                            closeAllSwipers();
                            dismissKeyboard();

                            presenter.deleteLinkedMBus(localMBuses.get(position));
                        }
                    }

                    @Override
                    public void onConfigClick(View switchView, int position) {
                        if (getMainActivity() != null && (position >= 0) & localMBuses != null && position < localMBuses.size()) {
                            Log.i(TAG, "onConfigClick: ");
                            closeAllSwipers();
                            dismissKeyboard();

                            // Opens the settings dialog for the tapped device, after the same
                            // bounds check as removal.
                            showMBusConfig(localMBuses.get(position));
                        }
                    }
                });
            } else {
                mbusesLayout.setVisibility(View.GONE);
                addDeviceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After an unlink, returns the screen to the same loading state as onViewCreated and reloads
     * the list.
     */
    public void successDeleteLinkedMBus() {
        if (getMainActivity() != null) {
            getMainActivity().createSnackbar(R.string.unlink_mbus_success, this, Snackbar.LENGTH_LONG);

            container_View.setVisibility(View.INVISIBLE);
            loading_View.setVisibility(View.VISIBLE);
            mbusesLayout.setVisibility(View.GONE);
            addDeviceLayout.setVisibility(View.VISIBLE);

            presenter.loadLinkedMBus();
        }
    }


    /**
     * Id field of the add dialog and the target for barcode results; it is nulled when the dialog
     * closes, so late scan results are dropped.
     */
    EditText mBusId;
    View positiveAction, negativeAction;

    /**
     * Builds the add dialog with an id field and three spinners whose selections set manufacture,
     * deviceType and deviceVersion. OK sends those values, with the untrimmed id text, to
     * linkMBusToUser.
     */
    public void addMBus() {
        Log.i(TAG, "addMBus: open the dialog");

        showingMBusAddDialog = true;

        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.add_mbus)
                .customView(R.layout.dialog_mbusgateway_add, true)
                .typeface(FontHelper.getGothicFont(0), FontHelper.getGothicFont(1))
                .positiveText(R.string.ok)
                .positiveColor(getActivity().getResources().getColor(R.color.norvivanGreen))
                .negativeText(android.R.string.cancel)
                .negativeColor(getActivity().getResources().getColor(R.color.white))
                .build();

        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        negativeAction = dialog.getActionButton(DialogAction.NEGATIVE);

        mBusId = (EditText) dialog.getCustomView().findViewById(R.id.mBus_id);
        // OK starts disabled and is enabled only while the id has non-blank text. "  " keeps it
        // disabled; " 12 " enables it, but the untrimmed text is sent.
        positiveAction.setEnabled(false);
        mBusId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // A widgetColor of 0 means the theme sets none, so R.color.norvivanGreen is used instead.
        int widgetColor = ThemeSingleton.get().widgetColor;
        MDTintHelper.setTint(mBusId,
                widgetColor != 0 ? widgetColor : ContextCompat.getColor(getActivity(), R.color.norvivanGreen));

        TextView tv1 = (TextView) dialog.getCustomView().findViewById(R.id.textview_1);
        TextView tv2 = (TextView) dialog.getCustomView().findViewById(R.id.textview_2);
        TextView tv3 = (TextView) dialog.getCustomView().findViewById(R.id.textview_3);
        TextView tv4 = (TextView) dialog.getCustomView().findViewById(R.id.textview_4);

        FontHelper.changeFontToGothic(tv1, 0);
        FontHelper.changeFontToGothic(tv2, 0);
        FontHelper.changeFontToGothic(tv3, 0);
        FontHelper.changeFontToGothic(tv4, 0);
        FontHelper.changeFontToGothic(mBusId, 1);
        mBusId.clearFocus();

        ImageView barcode = (ImageView) dialog.getCustomView().findViewById(R.id.mBus_barcode);
        // Tapping the barcode icon starts a camera scan whose result is written into mBusId.
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissKeyboard();
                startBarcodeScan();
            }
        });

        Spinner spinner1 = (Spinner) dialog.getCustomView().findViewById(R.id.manufactures_spinner);
        // Indices are reset to 0 each time the dialog opens, so every spinner starts on its first
        // entry.
        manufactureIdx = 0;
        final ArrayList<String> manufactures = new ArrayList<>();
        manufactures.add("B-METERS");
        ArrayAdapter adapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, manufactures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(0));
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(1));
                ((TextView) v).setText((position+1)+". "+((TextView) v).getText());
                return v;
            }
        };
        adapter1.setDropDownViewResource(R.layout.custom_dialog_spinner_item);
        spinner1.setAdapter(adapter1);
        spinner1.setSelection(manufactureIdx);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.norvivanGreen));
                // Colors the selected view's text green and maps the chosen name to the
                // manufacture code that OK sends.
                manufactureIdx = position;

                if (manufactures.get(manufactureIdx).equals("B-METERS")) {
                    manufacture = "09B4";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        Spinner spinner2 = (Spinner) dialog.getCustomView().findViewById(R.id.types_spinner);
        typeIdx = 0;
        final ArrayList<String> types = new ArrayList<>();
        types.add("Water");
        types.add("Electricity");
        types.add("Gas");
        ArrayAdapter adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, types) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(0));
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(1));
                ((TextView) v).setText((position+1)+". "+((TextView) v).getText());
                return v;
            }
        };
        adapter2.setDropDownViewResource(R.layout.custom_dialog_spinner_item);
        spinner2.setAdapter(adapter2);
        spinner2.setSelection(typeIdx);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.norvivanGreen));
                typeIdx = position;

                // Maps the chosen type to the deviceType number sent on OK: Water gives 7,
                // Electricity 1 and Gas 3.
                if (types.get(typeIdx).equals("Water")) {
                    deviceType = 7;
                } else if (types.get(typeIdx).equals("Electricity")) {
                    deviceType = 1;
                } else if (types.get(typeIdx).equals("Gas")) {
                    deviceType = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        Spinner spinner3 = (Spinner) dialog.getCustomView().findViewById(R.id.models_spinner);
        versionIdx = 0;
        final ArrayList<String> models = new ArrayList<>();
        models.add("RFM-TXv1.1 OMS");
        models.add("RFM-TXEv1.1");
        ArrayAdapter adapter3 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, models) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(0));
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(1));
                ((TextView) v).setText((position+1)+". "+((TextView) v).getText());
                return v;
            }
        };
        adapter3.setDropDownViewResource(R.layout.custom_dialog_spinner_item);
        spinner3.setAdapter(adapter3);
        spinner3.setSelection(versionIdx);

        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.norvivanGreen));
                versionIdx = position;

                // Maps the model name to deviceVersion: "RFM-TXv1.1 OMS" gives 13 and
                // "RFM-TXEv1.1" gives 9.
                if (models.get(versionIdx).equals("RFM-TXv1.1 OMS")) {
                    deviceVersion = 13;
                } else if (models.get(versionIdx).equals("RFM-TXEv1.1")) {
                    deviceVersion = 9;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        dialog.show();

        // Both handlers close the dialog themselves in the same order: clear the flag, hide the
        // keyboard, dismiss, then null mBusId.
        positiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "confirm mBus: id=" + mBusId.getText().toString() + ", manufacture=" + manufacture + ", deviceType=" + deviceType + ", deviceVersion=" + deviceVersion);

                // When presenter is null nothing is linked, but the dialog still closes.
                if (presenter != null) {
                    presenter.linkMBusToUser(manufacture, mBusId.getText().toString(), deviceType, deviceVersion);
                }

                showingMBusAddDialog = false;
                dismissKeyboard();
                dialog.dismiss();
                mBusId = null;
            }
        });
        negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showingMBusAddDialog = false;
                dismissKeyboard();
                dialog.dismiss();
                mBusId = null;
            }
        });
    }



    /**
     * Scans with the back camera and autofocus. A non-null result replaces the id field's text,
     * but only while that field still exists. Before the scan starts, it stores "go_to_camera" =
     * "true" as a preference.
     */
    public void startBarcodeScan() {
        if (getMainActivity() != null) {
            MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                    .withActivity(getMainActivity())
                    .withEnableAutoFocus(true)
                    .withBackfacingCamera()
                    .withCenterTracker()
                    .withText("Scanning...")
                    .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                        @Override
                        public void onResult(Barcode barcode) {
                            if (barcode != null) {
                                if (mBusId != null) {
                                    mBusId.setText(barcode.rawValue);
                                }
                            }
                        }
                    })
                    .build();

            getMainActivity().putPreference("go_to_camera", "true");
            materialBarcodeScanner.startScan();
        }
    }

    /**
     * Shows the success snackbar and reloads through refresh(), which also rereads the view
     * preference.
     */
    public void successLink(MBus buddy) {
        if (getMainActivity() != null) {
            getMainActivity().createSnackbar(R.string.link_mbus_success, this, Snackbar.LENGTH_LONG);
            refresh();
        }
    }

    /**
     * Picks the message from the device's owner. With no owner it uses message 1. With another
     * user it uses message 1 plus their username and, if set, their name in parentheses, such as
     * "... userA (Name A)". With the current user it uses message 2. The alert is then styled like
     * createDialog.
     */
    public void failLink(MBus buddy) {
        String title = getResources().getString(R.string.cannot_link_title);
        String message;

        if (buddy.getUser() == null) {
            message = getResources().getString(R.string.cannot_link_mbus_message_1);
        } else {
            if (!buddy.getUser().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                message = getResources().getString(R.string.cannot_link_mbus_message_1);
                message += " " + buddy.getUser().getUsername();
                if (buddy.getUser().getName() != null) {
                    message += " (" + buddy.getUser().getName() + ")";
                }
            } else {
                message = getResources().getString(R.string.cannot_link_mbus_message_2);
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

        AlertDialog dialog = builder.create();
        dialog.show();
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);
        messageTv.setLineSpacing(0.0f, 1.3f);
    }

    /**
     * Does nothing without a logged-in user. The dialog shows the device id and an editable name
     * and, if data has arrived, the last value and alarm state; OK sends the new name to
     * updatedLinkedMBus.
     */
    public void showMBusConfig(MBus mbus) {
        if (ParseUser.getCurrentUser() != null) {
            showingMBusUpdateDialog = true;

            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.settings)
                    .customView(R.layout.dialog_mbusgateway_info, true)
                    .typeface(FontHelper.getGothicFont(0), FontHelper.getGothicFont(1))
                    .positiveText(R.string.ok)
                    .positiveColor(getActivity().getResources().getColor(R.color.norvivanGreen))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(getActivity().getResources().getColor(R.color.white))
                    .build();

            updatePositiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            updateNegativeAction = dialog.getActionButton(DialogAction.NEGATIVE);

            deviceName = (EditText) dialog.getCustomView().findViewById(R.id.device_name);
            deviceName.setText(mbus.getName());

            // OK is enabled only for a non-blank name, and the watcher below keeps that in step
            // with edits; mbus.getName() must not be null here.
            if (mbus.getName().trim().length() > 0) {
                updatePositiveAction.setEnabled(true);
            } else {
                updatePositiveAction.setEnabled(false);
            }

            deviceName.clearFocus();

            deviceName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updatePositiveAction.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            int widgetColor = ThemeSingleton.get().widgetColor;
            MDTintHelper.setTint(deviceName,
                    widgetColor != 0 ? widgetColor : ContextCompat.getColor(getActivity(), R.color.norvivanGreen));

            dialog.show();

            TextView tv1 = (TextView) dialog.getCustomView().findViewById(R.id.textview_1);
            TextView tv2 = (TextView) dialog.getCustomView().findViewById(R.id.textview_2);
            TextView tv3 = (TextView) dialog.getCustomView().findViewById(R.id.textview_3);
            TextView mBusID = (TextView) dialog.getCustomView().findViewById(R.id.mBusID);

            TextView alarmTv1 = (TextView) dialog.getCustomView().findViewById(R.id.water_alarm_tv_1);
            TextView alarmTv2 = (TextView) dialog.getCustomView().findViewById(R.id.water_alarm_tv_2);
            TextView alarmTv3 = (TextView) dialog.getCustomView().findViewById(R.id.water_alarm_tv_3);

            TextView alarmValue = (TextView) dialog.getCustomView().findViewById(R.id.water_alarm_value);
            TextView alarmMeaning = (TextView) dialog.getCustomView().findViewById(R.id.water_alarm_meaning);
            TextView lastUpdated = (TextView) dialog.getCustomView().findViewById(R.id.data_last_updated);

            TextView dataValue = (TextView) dialog.getCustomView().findViewById(R.id.water_value);

            FontHelper.changeFontToGothic(tv1, 0);
            FontHelper.changeFontToGothic(tv2, 0);
            FontHelper.changeFontToGothic(tv3, 0);
            FontHelper.changeFontToGothic(deviceName, 1);
            FontHelper.changeFontToGothic(mBusID, 1);

            FontHelper.changeFontToGothic(dataValue, 2);
            FontHelper.changeFontToGothic(alarmValue, 2);
            FontHelper.changeFontToGothic(alarmMeaning, 2);
            FontHelper.changeFontToGothic(alarmTv1, 2);
            FontHelper.changeFontToGothic(alarmTv2, 2);
            FontHelper.changeFontToGothic(alarmTv3, 2);
            FontHelper.changeFontToGothic(lastUpdated, 1);

            lastUpdated.setTypeface(null, Typeface.ITALIC);

            mBusID.setText(mbus.getMBusId());

            LinearLayout buddySensorLayout = (LinearLayout) dialog.getCustomView().findViewById(R.id.buddy_sensor_layout);

            // A last-data timestamp of 0 hides the sensor section; any other value fills it in.
            if (mbus.getLastDatUpdate() == 0) {
                buddySensorLayout.setVisibility(View.GONE);
            } else {
                buddySensorLayout.setVisibility(View.VISIBLE);
                ImageView alarmIcon = (ImageView) dialog.getCustomView().findViewById(R.id.water_alarm_icon);

                // The value gets a fixed " litres" suffix. An alarm value of 0 shows the OK icon
                // and text; any other value shows the not-OK ones.
                dataValue.setText(mbus.getLastDatValue() + " litres");
                alarmValue.setText(mbus.getLastAlarmValue() + "");
                if (mbus.getLastAlarmValue() == 0) {
                    alarmIcon.setImageDrawable(getResources().getDrawable(R.drawable.alarm_ok));
                    alarmMeaning.setText(getString(R.string.ok));
                } else {
                    alarmIcon.setImageDrawable(getResources().getDrawable(R.drawable.alarm_notok));
                    alarmMeaning.setText(getString(R.string.not_ok));
                }

                // The timestamp is in seconds and is converted to milliseconds for formatting, so
                // 1,000 becomes 1,000,000 ms.
                lastUpdated.setText("(" + getString(R.string.updated) + " " + BuddyApplication.getEvenShortDate(TimeUnit.SECONDS.toMillis(mbus.getLastDatUpdate())) + ")");
            }

            updatePositiveAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the untrimmed field text, then closes in the same order as the add
                    // dialog: clear the flag, hide the keyboard, dismiss, null the field.
                    presenter.updatedLinkedMBus(mbus, deviceName.getText().toString());

                    showingMBusUpdateDialog = false;
                    dismissKeyboard();
                    dialog.dismiss();
                    deviceName = null;
                }
            });

            updateNegativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showingMBusUpdateDialog = false;
                    dismissKeyboard();
                    dialog.dismiss();
                    deviceName = null;
                }
            });
        }
    }

    /**
     * With false, it unsubscribes the stored query and disconnects the client. With true, it first
     * tears down any existing client the same way and drops it. Then, if a user is logged in, it
     * subscribes to "MBus" objects whose "user" is the current user. Every event of any kind
     * reruns refresh() on the UI thread through parent; the event's object is not read.
     */
    public void liveQueryForMBus(boolean start) {
        if (!start) {
            if (parseLiveQueryClient != null) {
                if (parseQuery != null) {
                    parseLiveQueryClient.unsubscribe(parseQuery);
                }
                parseLiveQueryClient.disconnect();
            }
        } else {
            if (parseLiveQueryClient != null) {
                if (parseQuery != null) {
                    parseLiveQueryClient.unsubscribe(parseQuery);
                }
                parseLiveQueryClient.disconnect();
                parseLiveQueryClient = null;
            }

            // With no logged-in user nothing is subscribed, and parseLiveQueryClient stays null.
            if (ParseUser.getCurrentUser() != null) {
                parseLiveQueryClient = ParseLiveQueryClient.Factory.getClient();
                parseQuery = ParseQuery.getQuery("MBus");
                parseQuery.whereEqualTo("user", ParseUser.getCurrentUser());
                subscriptionHandling = parseLiveQueryClient.subscribe(parseQuery);

                subscriptionHandling.handleEvents(new SubscriptionHandling.HandleEventsCallback<ParseObject>() {
                    @Override
                    public void onEvents(ParseQuery<ParseObject> query, SubscriptionHandling.Event event, ParseObject object) {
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

    //endregion
}
