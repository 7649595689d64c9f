/*
 * Shows the bundled PDF user manual inside MainActivity, picking the Finnish, Spanish or English
 * asset from the device locale. Views are bound in onCreateView. onViewCreated saves the current
 * status bar colour and app bar background and switches both to gray, and onDestroyView puts the
 * saved values back, so those two calls stay paired. Each onResume resets the title and toolbar
 * colours and reloads the PDF, and snackbar messages go through MainActivity with this fragment as
 * the callback.
 */
package com.norvivan.client.alarmbutton.manual;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.joanzapata.pdfview.PDFView;

import java.util.Locale;

/**
 * Displays the app usage documents
 */
public class UserManual extends NetworkFragment {
    private final static String TAG = UserManual.class.getName();
    /**
     * Set by ButterKnife.inject in onCreateView and read by loadUserManual; it stays null until
     * the view has been inflated.
     */
    @InjectView(R.id.user_manual_PdfView) PDFView pdfView;
    /**
     * Status bar colour captured before the gray theme is applied; it is only written on API 21
     * and above, the same guard onDestroyView uses.
     */
    int statusBarColor;
    /**
     * Background of the appbar view captured in onViewCreated and put back on the support action
     * bar in onDestroyView.
     */
    Drawable actionBarColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_manual, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // The window's status and navigation bar colour setters exist only from API 21, so older
        // devices keep their bars as they are.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();
            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color
                    .statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color
                    .statusGray));
        }

        // The background is read before the gray drawable is set, otherwise the original would be
        // lost for the restore.
        View actionBar = getMainActivity().findViewById(R.id.appbar);
        actionBarColor = actionBar.getBackground();
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color
                .actionBarGray)));
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font " +
                "color=\"#424242\">" + getString(R.string.app_guide) + "</font>"));
        getMainActivity().displayHomeButton();
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity()
                .getResources().getColor(R.color.actionBarGrayText), getMainActivity());
        /**
         * Load the manual as per the device language
         */
        loadUserManual();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both bars are set from statusBarColor, the only window colour captured in onViewCreated.
        if (Build.VERSION.SDK_INT >= 21) {
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }
        ActionBar bar = getMainActivity().getSupportActionBar();
        bar.setBackgroundDrawable(actionBarColor);
    }

    public MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    /**
     * To show the snackbar in respective to messageType
     * @param messageType Type of the snackbar message to be displayed
     */
    public void showSnackbar(int messageType) {
        // Skips the snackbar when getActivity() gives null, as it does for a fragment that is not
        // attached.
        if(getMainActivity() != null) {
            // Type 0 matches NetworkPresenter.NO_INTERNET_CONNECTION; only types 0 and 3 show a
            // message, and any other value is ignored.
            switch (messageType) {
                case 0:
                    getMainActivity().createSnackbar(R.string.no_internet_access, this,
                            0);
                    break;
                case 3:
                    getMainActivity().createSnackbar(R.string.check_internet_access_parse, this,
                            0);
                    break;
            }
        }
    }

    /**
     * Action need to perform after closing the snackbar
     * @param messageType Type of snackbar message
     */
    @Override
    public void onCloseSnackbar(int messageType) {
        // No messageType, including 0, leads to any action when the snackbar closes.
        switch (messageType) {
            case 0:
                break;
        }
    }

    /**
     * Check whether network is available in the device
     * @return true / false based on the network availability
     */
    @Override
    public boolean isInternetAvailable() {
        // Returns true whenever the system reports an active network entry; whether that network
        // is actually connected is not checked.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public void loadUserManual() {
        // Example: locale fi_FI gives "fi_FI", separator 2, language "FI" and manual_fi.pdf;
        // locale en_US gives "EN" and falls through to manual_en.pdf.
        Locale locale = getMainActivity().getResources().getConfiguration().locale;
        String localeName = locale.toString();
        int separator = localeName.indexOf('_');
        // A locale without a country part has no '_'
        String languageByLocale = (separator >= 0 ? localeName.substring(0, separator)
                : localeName).toUpperCase();
        // Any language other than FI or ES, including an empty one, loads the English manual,
        // always with swipe enabled.
        if (languageByLocale.equals("FI"))
            pdfView.fromAsset("manual_fi.pdf")
                    .enableSwipe(true)
                    .load();
        else if (languageByLocale.equals("ES"))
            pdfView.fromAsset("manual_es.pdf").enableSwipe(true)
                    .load();
        else
            pdfView.fromAsset("manual_en.pdf")
                    .enableSwipe(true)
                    .load();
    }

}
