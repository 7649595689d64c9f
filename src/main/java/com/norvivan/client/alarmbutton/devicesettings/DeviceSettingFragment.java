/*
 * Shows the device settings screen and passes each change the user makes to a
 * DeviceSettingPresenter. onCreateView inflates the layout and binds its views. onViewCreated then
 * creates the presenter, styles the labels, marks the settings item in MainActivity's navigation
 * menu and fills the main-view spinner. Each time the screen resumes, onResume calls the
 * presenter's default methods. Switch, click and spinner callbacks forward the new state to the
 * presenter, and the two time pickers report back through onDateSet, which tells them apart by the
 * dialog references kept in fromTimeDialog and toTimeDialog. Every handler dereferences the
 * presenter, so all of them depend on onViewCreated having run first.
 */
package com.norvivan.client.alarmbutton.devicesettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;

/**
 * Implements OnDateSetListener so both time-picker dialogs can report their chosen value back to
 * this one fragment.
 */
public class DeviceSettingFragment extends Fragment implements OnDateSetListener {

    private static final String TAG = DeviceSettingFragment.class.getName();

    /**
     * These fields are filled by the injector from matching ids and nulled by its reset. They need
     * package access so the injector can assign them.
     */
    @InjectView(R.id.device_setting_text_1) TextView setting_text_1;
    @InjectView(R.id.device_setting_text_2) TextView setting_text_2;
    @InjectView(R.id.device_setting_text_3) TextView setting_text_3;
    @InjectView(R.id.device_setting_text_4) TextView setting_text_4;
    @InjectView(R.id.device_setting_text_5) TextView setting_text_5;
    @InjectView(R.id.device_setting_text_6) TextView setting_text_6;
    @InjectView(R.id.device_setting_text_7) TextView setting_text_7;
    @InjectView(R.id.device_setting_text_8) TextView setting_text_8;
    @InjectView(R.id.device_setting_text_9) TextView setting_text_9;
    @InjectView(R.id.device_setting_text_10) TextView setting_text_10;
    @InjectView(R.id.device_setting_text_11) TextView setting_text_11;
    @InjectView(R.id.device_setting_text_12) TextView setting_text_12;
    @InjectView(R.id.device_setting_text_13) TextView setting_text_13;
    @InjectView(R.id.device_setting_text_14) TextView setting_text_14;
    @InjectView(R.id.device_setting_text_15) TextView setting_text_15;
    @InjectView(R.id.device_setting_text_16) TextView setting_text_16;
    @InjectView(R.id.device_setting_text_17) TextView setting_text_17;
    @InjectView(R.id.device_setting_text_18) TextView setting_text_18;
    @InjectView(R.id.device_setting_text_19) TextView setting_text_19;
    @InjectView(R.id.device_setting_text_20) TextView setting_text_20;
    @InjectView(R.id.device_setting_text_21) TextView setting_text_21;
    @InjectView(R.id.device_setting_text_22) TextView setting_text_22;

    @InjectView(R.id.metric_unit_textView) TextView metricUnitTextview;
    @InjectView(R.id.imperial_unit_textView) TextView imperialUnitTextview;

    /**
     * Each switch has a change handler below that reads isChecked() and passes the result to the
     * presenter.
     */
    @InjectView(R.id.do_not_disturb_switch) SwitchCompat doNotDisturbSwitch;
    @InjectView(R.id.quick_access_switch) SwitchCompat quickAccessSwitch;

    @InjectView(R.id.show_map_switch) SwitchCompat showMapSwitch;
    @InjectView(R.id.show_message_switch) SwitchCompat showMessageSwitch;
    @InjectView(R.id.show_gateway_switch) SwitchCompat showGatewaySwitch;

    @InjectView(R.id.button_modify_safe_network) Button modifySafeNetworkButton;
    @InjectView(R.id.gateway_switch_layout) LinearLayout gatewaySwitchLayout;
    @InjectView(R.id.main_view_spinner) Spinner mainViewSpinner;
    @InjectView(R.id.volume_bar) CrystalSeekbar volumeBar;
    @InjectView(R.id.do_not_disturb_detail_layout) LinearLayout doNotDisturbDetailLayout;

    @InjectView(R.id.ripple_from_time) MaterialRippleLayout rippleFromTime;
    @InjectView(R.id.ripple_to_time) MaterialRippleLayout rippleToTime;

    /**
     * Created in onViewCreated with this fragment passed in, and null before that.
     */
    private DeviceSettingPresenter presenter;

    /**
     * Obtained from the host activity's audio service in onViewCreated.
     */
    public AudioManager audio;

    /**
     * Kept so onDateSet can tell which picker reported. Opening a picker again replaces the
     * previous reference, so only the latest dialog of each kind is recognised.
     */
    TimePickerDialog fromTimeDialog;
    TimePickerDialog toTimeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Attaching it here as well would give the view a parent twice.
        View v = inflater.inflate(R.layout.fragment_device_setting, container, false);
        // Binds the fields and listeners before the view is returned, so they are already set when
        // onViewCreated runs.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // onResume and every handler call the presenter. onViewCreated runs before onResume, so
        // the presenter is set by the time it is needed.
        presenter = new DeviceSettingPresenter(this);

        // Goes through getMainActivity, so this line fails unless the host activity is a
        // MainActivity.
        audio = (AudioManager)getMainActivity().getSystemService(Context.AUDIO_SERVICE);

        ButterKnife.inject(this, view);

        // The setting labels and the two unit labels all get FontHelper style argument 1. The
        // safe-network button below gets 0.
        FontHelper.changeFontToGothic(getActivity(), setting_text_1, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_2, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_3, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_4, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_5, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_6, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_7, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_8, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_9, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_10, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_11, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_12, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_13, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_14, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_15, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_16, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_17, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_18, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_19, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_20, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_21, 1);
        FontHelper.changeFontToGothic(getActivity(), setting_text_22, 1);


        FontHelper.changeFontToGothic(getActivity(), metricUnitTextview, 1);
        FontHelper.changeFontToGothic(getActivity(), imperialUnitTextview, 1);

        FontHelper.changeFontToGothic(getActivity(), modifySafeNetworkButton, 0);

        // Checks only the settings entry and unchecks the other five, so the drawer highlights
        // this screen.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_setting).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);

        // The order here fixes the spinner positions: buddy 0, main view 1, message 2, activity 3,
        // and gateway 4 when present. Selection handling matches items by their label text, not by
        // position.
        ArrayList<String> views = new ArrayList<>();
        views.add(getString(R.string.buddy).toUpperCase());
        views.add(getString(R.string.main_view).toUpperCase());
        views.add(getString(R.string.message).toUpperCase());
        views.add(getString(R.string.activity).toUpperCase());
        // The gateway entry is added only if the gateway switch row is visible when the view is
        // created. Changing its visibility later does not rebuild this list.
        if (gatewaySwitchLayout.getVisibility() == View.VISIBLE) {
            views.add(getString(R.string.gateway).toUpperCase());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, views){
            // Sets the typeface on the closed spinner's view. The cast holds because an
            // ArrayAdapter given no text-view id requires its item layout to be a TextView.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(0));
                return v;
            }

            // Dropdown rows use custom_spinner_item, set below, and get a different FontHelper
            // font argument. That layout must also be a TextView for this cast to hold.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView,
                        parent);
                ((TextView) v).setTypeface(FontHelper.getGothicFont(2));
                return v;
            }
        };

        adapter.setDropDownViewResource(R.layout.custom_spinner_item);
        mainViewSpinner.setAdapter(adapter);
        mainViewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The callback can pass a null view. In that case both the styling and the
                // presenter update are skipped.
                if (view != null) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.norvivanGreen));
                    ((TextView) view).setPaintFlags(((TextView) view).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    // The item's label is matched back to a resource string ignoring case, because
                    // the items were upper-cased when added. For example, the item built from
                    // R.string.message matches the third branch and sets "Messages", and the
                    // main_view item maps to "Map".
                    String chosenView = ((TextView) view).getText().toString();
                    if (chosenView.equalsIgnoreCase(getString(R.string.buddy))) {
                        presenter.setMainView("Buddy");
                    } else if (chosenView.equalsIgnoreCase(getString(R.string.main_view))) {
                        presenter.setMainView("Map");
                    } else if (chosenView.equalsIgnoreCase(getString(R.string.message))) {
                        presenter.setMainView("Messages");
                    } else if (chosenView.equalsIgnoreCase(getString(R.string.activity))) {
                        presenter.setMainView("Activity");
                    } else if (chosenView.equalsIgnoreCase(getString(R.string.gateway))) {
                        presenter.setMainView("Gateway");
                    }
                }
            }

            // Nothing is stored when the selection is cleared.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Casts the host activity, so it throws if the host is not a MainActivity and returns null
     * while the fragment is detached.
     */
    public MainActivity getMainActivity(){
        return (MainActivity)getActivity();
    }

    @Override
    public void onResume() {
        // Runs every time the fragment comes back to the foreground, so the title and the default
        // calls are repeated after returning from another screen. If those calls set a switch from
        // code, its change listener fires too and the handler sends the value back to the
        // presenter.
        super.onResume();
        getMainActivity().setActionBarTitle(1, getString(R.string.settings), true);
        presenter.defaultUnit();
        presenter.defaultDoNotDisturb();
        presenter.defaultQuickAccess();
        presenter.defaultMainView();
        presenter.defaultShowMap();
        presenter.defaultShowMessages();
        presenter.defaultShowGateway();


    }


    /**
     * Only calls super. The bound fields are not cleared here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each unit row hands the choice to the presenter. Nothing is stored on the fragment.
     */
    @OnClick(R.id.ripple_metric_unit)
    public void metricUnitPressed() {
        presenter.enableMetricUnit();
    }

    @OnClick(R.id.ripple_imperial_unit)
    public void imperialUnitPressed() {
        presenter.enableImperialUnit();
    }

    /**
     * Reads the switch's current state rather than a listener argument. The value is the same one
     * the listener just saw.
     */
    @OnCheckedChanged(R.id.do_not_disturb_switch)
    public void changeDoNotDisturb() {
        presenter.setDoNotDisturb(doNotDisturbSwitch.isChecked());

    }

    @OnCheckedChanged(R.id.quick_access_switch)
    public void changeQuickAccess() {
        presenter.setQuickAccess(quickAccessSwitch.isChecked());
    }

    @OnClick(R.id.button_modify_safe_network)
    public void modifySafeNetworks() {
        presenter.modifySafeNetwork();

    }

    @OnCheckedChanged(R.id.show_map_switch)
    public void changeShowMap() {
        presenter.setShowMap(showMapSwitch.isChecked());
    }

    @OnCheckedChanged(R.id.show_message_switch)
    public void changeShowMessage() {
        presenter.setShowMessage(showMessageSwitch.isChecked());
    }

    @OnCheckedChanged(R.id.show_gateway_switch)
    public void changeShowGateway() {
        presenter.setShowGateway(showGatewaySwitch.isChecked());
    }

    /**
     * Multiplies dp by the screen density, with no rounding. For example, 16 dp on a screen of
     * density 2.0 gives 32.0 px.
     */
    public float getPxFromDp(float dp) {
        float density = getMainActivity().getResources()
                .getDisplayMetrics()
                .density;
        float output = dp * density;
        return output;
    }

    @OnClick(R.id.ripple_from_time)
    public void openFromTimePickerDialog() {

        // Preset to the presenter's start time in milliseconds. The picker shows hours and minutes
        // only, on non-cyclic wheels, with empty hour and minute suffixes, and setCallBack(this)
        // sends the result to onDateSet.
        fromTimeDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancel).toUpperCase())
                .setSureStringId(getString(R.string.confirm).toUpperCase())
                .setTitleStringId(getString(R.string.from).toUpperCase())
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setType(Type.HOURS_MINS)
                .setWheelItemTextSize(16)
                .setThemeColor(getResources().getColor(R.color.norvivanGray))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.actionBarGrayText))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.norvivanGreen))
                .setCurrentMillseconds(presenter.getStartTimeInUNIXTimestamp())
                .build();

        // Both pickers are shown under the same tag "hour_minute", so the tag cannot tell them
        // apart. onDateSet compares dialog references instead.
        fromTimeDialog.show(getMainActivity().getSupportFragmentManager(), "hour_minute");
    }

    @OnClick(R.id.ripple_to_time)
    public void openToTimePickerDialog() {
        // Configured the same way as the start picker, except for the title and the initial value,
        // which comes from the presenter's end time.
        toTimeDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancel).toUpperCase())
                .setSureStringId(getString(R.string.confirm).toUpperCase())
                .setTitleStringId(getString(R.string.to).toUpperCase())
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setType(Type.HOURS_MINS)
                .setWheelItemTextSize(16)
                .setThemeColor(getResources().getColor(R.color.norvivanGray))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.actionBarGrayText))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.norvivanGreen))
                .setCurrentMillseconds(presenter.getEndTimeInUNIXTimestamp())
                .build();

        toTimeDialog.show(getMainActivity().getSupportFragmentManager(), "hour_minute");
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Compares by reference against the stored dialog. The null check keeps a null
        // timePickerView from matching a picker that was never opened.
        if (fromTimeDialog != null && timePickerView == fromTimeDialog) {
            Log.i(TAG, "onDateSet: fromTimeDialog, value:" + millseconds);

            // The reported milliseconds go to the presenter unchanged.
            presenter.changeStartTime(millseconds);
        } else if (toTimeDialog != null && timePickerView == toTimeDialog) {
            Log.i(TAG, "onDateSet: toTimeDialog, value:" + millseconds);

            presenter.changeEndTime(millseconds);
        }
    }

    /**
     * title and message are string resource ids, not text. The dialog has a single OK button that
     * only dismisses it.
     */
    public void createDialog(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(message))
                .setTitle(getResources().getString(title));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            dialog.dismiss();
            }
        });

        //Creating dialog box
        AlertDialog dialog = builder.create();
        // Shown before the lookups below, because the dialog's content views are only available
        // from findViewById after it is shown.
        dialog.show();
            /*
             * Change the color of the title and apply the custom font
             * to the title, the message and the button.
             */
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        // The framework title view is found by its name, which getIdentifier resolves at runtime,
        // and is then coloured white.
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(getResources().getColor(R.color.white));

        // The framework message view is resolved by name in the same way.
        int messageTextViewId = dialog.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView messageTv = (TextView) dialog.findViewById(messageTextViewId);
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // The title and the button get FontHelper argument 0, and the message gets 1.
        FontHelper.changeFontToGothic(getMainActivity(), tv, 0);
        FontHelper.changeFontToGothic(getMainActivity(), messageTv, 1);
        FontHelper.changeFontToGothic(getMainActivity(), pbutton, 0);

        // Uses a multiplier of 1.3 and no extra spacing, so each line is 1.3 times the normal
        // height. For example, 20 px becomes 26 px.
        messageTv.setLineSpacing(0, (float) 1.3);

    }

}
