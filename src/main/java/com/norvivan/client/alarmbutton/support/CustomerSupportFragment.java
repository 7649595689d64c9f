/*
 * Shows the customer support screen. It inflates the support layout, binds eight text views and
 * the click targets through ButterKnife, sets the text in the light Gotham face and marks the
 * support entry in the host's navigation menu as selected. Every click handler only forwards to a
 * method of the hosting MainActivity, so the fragment works only when attached to that activity.
 * The fonts come from FontHelper's static typefaces, which FontHelper.initialize must have loaded
 * first.
 */
package com.norvivan.client.alarmbutton.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;

public class CustomerSupportFragment extends Fragment {

    @InjectView(R.id.customer_support_textView_1)
    TextView textView1;

    @InjectView(R.id.customer_support_textView_2)
    TextView textView2;

    @InjectView(R.id.customer_support_textView_3)
    TextView textView3;

    @InjectView(R.id.customer_support_textView_4)
    TextView textView4;

    @InjectView(R.id.customer_support_textView_5)
    TextView textView5;

    @InjectView(R.id.customer_support_textView_6)
    TextView textView6;

    @InjectView(R.id.customer_support_textView_7)
    TextView textView7;

    @InjectView(R.id.customer_support_textView_8)
    TextView textView8;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        View v = inflater.inflate(R.layout.fragment_customer_support, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {

        super.onViewCreated(view, savedInstance);
        ButterKnife.inject(this, view);

        // Each call selects the typeface by the FONT_GOTHAM_LIGHT code; if FontHelper.initialize
        // has not run yet, a null typeface is passed to the view.
        FontHelper.changeFontToGothic(getActivity(), textView1, FontHelper.FONT_GOTHAM_LIGHT);
        FontHelper.changeFontToGothic(getActivity(), textView2, FontHelper.FONT_GOTHAM_LIGHT);
        FontHelper.changeFontToGothic(getActivity(), textView3, FontHelper.FONT_GOTHAM_LIGHT);
        FontHelper.changeFontToGothic(getActivity(), textView4, FontHelper.FONT_GOTHAM_LIGHT);
        FontHelper.changeFontToGothic(getActivity(), textView5, FontHelper.FONT_GOTHAM_LIGHT);
        FontHelper.changeFontToGothic(getActivity(), textView6, FontHelper.FONT_GOTHAM_LIGHT);
        FontHelper.changeFontToGothic(getActivity(), textView7, FontHelper.FONT_GOTHAM_LIGHT);
        FontHelper.changeFontToGothic(getActivity(), textView8, FontHelper.FONT_GOTHAM_LIGHT);

        // Of the five navigation entries, only the support item ends checked, so the drawer
        // highlights this screen whenever the view is created.
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_buddy).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_map).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_history).setChecked(false);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_support).setChecked(true);
        getMainActivity().navigationView.getMenu().findItem(R.id.nav_gateway).setChecked(false);
    }

    /**
     * Casts the host activity, throwing ClassCastException if the host is not a MainActivity.
     * While the fragment is detached getActivity returns null, so callers that dereference the
     * result would fail then.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is restored after returning from another screen that
        // changed it; getString reads the support label from resources.
        getMainActivity().setActionBarTitle(FontHelper.FONT_GOTHAM_LIGHT, getString(R.string.support), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.review_on_play)
    public void reviewOnPlay() {
        getMainActivity().reviewOnPlay();
    }

    @OnClick(R.id.like_on_facebook)
    public void likeOnFacebook() {
        getMainActivity().likeOnFacebook();
    }

    @OnClick(R.id.follow_on_twitter)
    public void followOnTwitter() {
        getMainActivity().followOnTwitter();
    }

    @OnClick(R.id.mail_us)
    public void sendFeedback() {
        getMainActivity().sendFeedback();
    }

    @OnClick(R.id.help_center)
    public void goToHelpCenter() {
        getMainActivity().goToHelpCenter();
    }

    @OnClick(R.id.norviVan_website)
    public void goToWebsite() {
        getMainActivity().goToWebsite();
    }

    @OnClick(R.id.end_user_agreement)
    public void openEndUserAgreement() {
        getMainActivity().openEndUserAgreement();
    }

    @OnClick(R.id.app_guide)
    public void openAppGuide() {
        // The handler name differs from the activity method it forwards to: this one opens the app
        // user manual.
        getMainActivity().openAppUserManual();
    }
}
