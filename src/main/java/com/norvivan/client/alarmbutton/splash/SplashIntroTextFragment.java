package com.norvivan.client.alarmbutton.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.utils.FontHelper;

/**
 * Fragment for holding text that will be presented at the SplashActivity.
 * There are three different texts to show, and all are handled by this Fragment by setting text
 * message to the Fragment using setText().
 */
public class SplashIntroTextFragment extends Fragment {
    /**
     * Default shown when setText() is never called before the view is created.
     */
    String text = "Buddy";

    private static final String STATE_TEXT = "intro_text";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_TEXT)) {
            text = savedInstanceState.getString(STATE_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the root view
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_splash_intro_text, container, false);

        TextView tv = (TextView) rootView.findViewById(R.id.intro_text);

        // setText() must run before onCreateView; changing the field after the view exists does
        // not update the TextView.
        FontHelper.changeFontToGothic(tv, 1);
        tv.setText(text);

        return rootView;
    }

    /**
     * Sets the text on the Fragment.
     * @param text the text to show
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_TEXT, text);
    }
}
