/*
 * Shows the user agreement page inside a WebView in the main activity, recolouring the window bars
 * and the action bar grey while it is on screen. onViewCreated saves the current status bar colour
 * and app bar background before overriding them, and onDestroyView writes those saved values back,
 * so the two methods must stay paired. Each onResume resets the title, home button and toolbar
 * colours. It then loads the page when a network is reported, or shows a no-internet snackbar
 * otherwise.
 */
package com.norvivan.client.alarmbutton.agreement;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;

import java.util.Locale;

public class EndUserAgreementFragment extends NetworkFragment{

    @InjectView(R.id.end_user_agreement_WebView) WebView webView;
    Drawable actionBarColor;
    int statusBarColor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance){
        super.onViewCreated(view, savedInstance);

        // getStatusBarColor and the bar colour setters exist only from API 21, so older devices
        // keep their bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Captured before the override; onDestroyView puts this single value back on both the
            // status bar and the navigation bar.
            statusBarColor = getMainActivity().getWindow().getStatusBarColor();

            getMainActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.statusGray));
            getMainActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.statusGray));
        }

        View actionBar = getMainActivity().findViewById(R.id.appbar);
        // Saved from the app bar view so that onDestroyView can hand the same drawable back to the
        // support action bar.
        actionBarColor = actionBar.getBackground();

        ActionBar bar = getMainActivity().getSupportActionBar();

        bar.setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.actionBarGray)));

        //Enable scroll bars and JavaScript.
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        //Change the color of toolbar title.
        getMainActivity().getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#424242\">" + getString(R.string.user_agreement) + "</font>"));

        //Display home button and set the event.
        getMainActivity().displayHomeButton();

        //Coloring the toolbar.
        BuddyApplication.colorizeToolbar(getMainActivity().toolbar, getMainActivity().getResources().getColor(R.color.actionBarGrayText), getMainActivity());

        // Runs on every resume, so coming back to the fragment after connectivity returns loads
        // the page again. Without a network, snackbar type 0 with no_internet_access is shown
        // instead.
        if(isInternetAvailable())
            loadUserAgreementWebsite();
        else
            getMainActivity().createSnackbar(R.string.no_internet_access, this, 0);

    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getMainActivity().getWindow().setNavigationBarColor(statusBarColor);
            getMainActivity().getWindow().setStatusBarColor(statusBarColor);
        }

        ActionBar bar = getMainActivity().getSupportActionBar();

        bar.setBackgroundDrawable(actionBarColor);

    }

    public MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    /**
     * Maps a message type to a snackbar: 0 shows no_internet_access, 3 shows
     * check_internet_access_parse, and any other value shows nothing. When the fragment is
     * detached, getMainActivity() is null and the call does nothing.
     */
    public void showSnackbar(int MESSAGE_TYPE) {

        if(getMainActivity() != null) {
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
    public void onCloseSnackbar(int MESSAGET_TYPE) {
        switch (MESSAGET_TYPE) {
        }
    }

    @Override
    public boolean isInternetAvailable() {
        // Counts the device as online whenever the system reports an active network, without
        // checking that network's state any further.
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public void loadUserAgreementWebsite() {

        Locale locale = getMainActivity().getResources().getConfiguration().locale;

        String localeName = locale.toString();
        int separator = localeName.indexOf('_');
        String language = (separator >= 0 ? localeName.substring(0, separator) : localeName).toUpperCase();

        String agreementUrl = "";

        agreementUrl = "https://www.alarmvendor.example/terms-of-use-1";

        //Load website.
        webView.loadUrl(agreementUrl);
        // Links followed inside the page are loaded into this same WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient()
        {
            //Keep navigation inside the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return false;
            }
        });
    }
}
