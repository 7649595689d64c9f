/*
 * Screen for managing up to five saved Wi-Fi networks. On resume it asks SafeNetworkPresenter for
 * the current SSID, shows it (or a red no-Wi-Fi notice) and makes the main button either save or
 * close, then has the presenter reload the saved set, which comes back through updateNetworkList
 * as a newly built SafeNetworkAdapter. The button handler checks the SSID again and saves it
 * unless five are stored or it is already present, reporting those cases through MainActivity
 * snackbars. While shown, it grays the status, navigation and action bars and restores the saved
 * values in onDestroyView.
 */
package com.norvivan.client.alarmbutton.safenetwork;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SafeNetworkFragment extends Fragment {
    private static final String TAG = SafeNetworkFragment.class.getName();

    /**
     * Set in onViewCreated; getMainActivity casts it, so the host must be MainActivity, and calls
     * that reach the activity must not run before onViewCreated.
     */
    private Context mContext;

    @InjectView(R.id.save_current_network)
    Button saveCurrentNetwork;

    @InjectView(R.id.network_list)
    RecyclerView networkListView;

    /**
     * Null means no Wi-Fi: an empty SSID is normalized to null, and the button then acts as close
     * instead of save.
     */
    String currentSsid = null;
    /**
     * Backs the current adapter; the delete listener indexes into it, so it is replaced together
     * with the adapter.
     */
    List<String> networks = null;

    @InjectView(R.id.safe_network_textView_1)
    TextView textView1;
    @InjectView(R.id.safe_network_textView_2)
    TextView textView2;
    @InjectView(R.id.safe_network_textView_3)
    TextView textView3;

    /**
     * Bar colors saved in onViewCreated so onDestroyView can put them back.
     */
    int statusBarColor;
    Drawable actionBarColor;

    private SafeNetworkPresenter presenter;

    /**
     * Message codes passed to showSnackbar and handed on to MainActivity.createSnackbar together
     * with this fragment.
     */
    public static final int WIFI_PROBLEM = 0;
    public static final int MORE_THAN_5_NETWORK = 1;
    public static final int NETWORK_WAS_SAVED = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_safe_network, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        mContext = getActivity();

        presenter = new SafeNetworkPresenter(this);
        ButterKnife.inject(this, view);

        // getStatusBarColor and setStatusBarColor need API 21; the old color is read before it is
        // overwritten so that it can be restored later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }

        // The app bar's current background drawable is kept before the support action bar gets a
        // gray ColorDrawable, so it can be restored later.
        View actionBar = getMainActivity().findViewById(R.id.appbar);
        actionBarColor = actionBar.getBackground();
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarGray)));

        FontHelper.changeFontToGothic(getActivity(), textView1, 1);
        FontHelper.changeFontToGothic(getActivity(), textView2, 1);
        FontHelper.changeFontToGothic(getActivity(), textView3, 1);
        FontHelper.changeFontToGothic(getActivity(), saveCurrentNetwork, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_safe_network, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">" + getString(R.string.safe_networks) + "</font>"));
        getMainActivity().displayHomeButton();
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.actionBarGrayText), getMainActivity());

        // The SSID is read on every resume because the connection may have changed while the
        // screen was hidden.
        currentSsid = presenter.getCurrentSsid();
        if(currentSsid == null || currentSsid.length() == 0) {
            currentSsid = null;
            textView2.setText("(" + getString(R.string.no_wifi) + ")");
            textView2.setTextColor(getResources().getColor(R.color.red));
            saveCurrentNetwork.setActivated(false);
            saveCurrentNetwork.setText(R.string.close);
        } else {
            // Example: a quoted SSID "Office" shows as Office; a 22-character name shows 17
            // characters plus "...".
            String displaySsidName = currentSsid.replace("\"", "");
            if (displaySsidName.length() > 20) {
                textView2.setText(displaySsidName.substring(0, 17) + "...");
            } else {
                textView2.setText(displaySsidName);
            }
            textView2.setTextColor(getResources().getColor(R.color.norvivanGreen));
            saveCurrentNetwork.setActivated(true);
            saveCurrentNetwork.setText(R.string.safe_network);
        }
        // Comes back through updateNetworkList, so the list matches the stored set each time the
        // screen returns.
        presenter.reloadSafeNetworkList();
    }

    @Override
    public void onDestroyView() {
        // Undoes the gray bars from onViewCreated using the values saved there, while the view
        // still exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);
        super.onDestroyView();
    }

    @OnClick(R.id.save_current_network)
    public void saveCurrentNetworkCall() {
        // A null SSID from the last check means the button shows close, so the click leaves the
        // screen without checking again.
        if(currentSsid == null) {
            getMainActivity().onCloseSafeNetwork();
        } else {
            // Otherwise the SSID is read again, since Wi-Fi may have dropped or changed since
            // onResume, and the label and button are refreshed the same way.
            currentSsid = presenter.getCurrentSsid();
            if(currentSsid == null || currentSsid.length() == 0) {
                currentSsid = null;
                textView2.setText("(" + getString(R.string.no_wifi) + ")");
                textView2.setTextColor(getResources().getColor(R.color.red));
                saveCurrentNetwork.setActivated(false);
                saveCurrentNetwork.setText(R.string.close);
            } else {
                String displaySsidName = currentSsid.replace("\"", "");
                if (displaySsidName.length() > 20) {
                    textView2.setText(displaySsidName.substring(0, 17) + "...");
                } else {
                    textView2.setText(displaySsidName);
                }
                textView2.setTextColor(getResources().getColor(R.color.norvivanGreen));
                saveCurrentNetwork.setActivated(true);
                saveCurrentNetwork.setText(R.string.safe_network);
            }

            if (currentSsid != null) {
                Set<String> networks = presenter.getSafeNetworks();
                // With nothing stored yet, the presenter writes an empty set and the method calls
                // itself to retry against it; that call reads the SSID again and, if Wi-Fi dropped
                // in between, shows the Wi-Fi problem snackbar.
                if(networks == null) {
                    presenter.defaultSafeNetworks();
                    saveCurrentNetworkCall();
                } else if (networks.size() >= 5) {
                    showSnackbar(MORE_THAN_5_NETWORK);
                } else if (networks.contains(currentSsid)) {
                    showSnackbar(NETWORK_WAS_SAVED);
                } else {
                    // The SSID is added to the set just read, the presenter commits that set, and
                    // the list is reloaded to show the new row.
                    networks.add(currentSsid);
                    presenter.saveSafeNetworks(networks);
                    presenter.reloadSafeNetworkList();
                }
            } else {
                showSnackbar(WIFI_PROBLEM);
            }
        }
    }

    public void showSnackbar(int MESSAGE_TYPE) {
        // Before onViewCreated mContext is null, so no snackbar is shown; an unknown message code
        // is ignored.
        if (getMainActivity() != null) {
            switch (MESSAGE_TYPE) {
                case WIFI_PROBLEM: {
                    getMainActivity().createSnackbar(R.string.wifi_problem,
                            SafeNetworkFragment.this, WIFI_PROBLEM);
                    break;
                }
                case MORE_THAN_5_NETWORK: {
                    getMainActivity().createSnackbar(R.string.more_than_5,
                            SafeNetworkFragment.this, MORE_THAN_5_NETWORK);
                    break;
                }
                case NETWORK_WAS_SAVED: {
                    getMainActivity().createSnackbar(R.string.already_a_safe_network,
                            SafeNetworkFragment.this, NETWORK_WAS_SAVED);
                    break;
                }
            }
        }
    }

    public void onCloseSnackbar(int MESSAGE_TYPE) {
        // Every known code reaches an empty case, so closing a snackbar triggers nothing here.
        switch (MESSAGE_TYPE) {
            case WIFI_PROBLEM: {
                break;
            }
            case MORE_THAN_5_NETWORK: {
                break;
            }
            case NETWORK_WAS_SAVED: {
                break;
            }
        }
    }

    public MainActivity getMainActivity() {
        return (MainActivity) mContext;
    }

    public void updateNetworkList(Set<String> networkSet) {
        // A null set stands for no saved networks: the adapter gets an empty list and no delete
        // listener, since there are no rows to delete.
        if(networkSet == null) {
            networks = new ArrayList<String>();
            // A new adapter and layout manager are installed on every update instead of notifying
            // the old adapter.
            SafeNetworkAdapter adapter = new SafeNetworkAdapter(getMainActivity().getApplicationContext(), networks);
            adapter.setActivity(getMainActivity());
            adapter.setHasStableIds(true);
            networkListView.setAdapter(adapter);
            networkListView.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
        } else {
            networks = new ArrayList<String>();
            // Row numbers follow the set's iteration order.
            networks.addAll(networkSet);
            SafeNetworkAdapter adapter = new SafeNetworkAdapter(getMainActivity().getApplicationContext(), networks);
            adapter.setActivity(getMainActivity());
            adapter.setHasStableIds(true);
            networkListView.setAdapter(adapter);
            networkListView.setLayoutManager(new LinearLayoutManager(getMainActivity().getApplicationContext()));
            adapter.setOnClickListener(new SafeNetworkAdapter.OnClickListener() {
                        @Override
                        public void onClick(View deleteButton, int position) {
                            // The name is taken at the clicked position from the list that backs
                            // this adapter; the presenter removes it from storage and reloads,
                            // which installs a new adapter.
                            Log.v("TEST", "delete a network at position " + position + ", name = " + networks.get(position));
                            presenter.deleteSafeNetwork(networks.get(position));
                        }
                    });
        }
    }
}
