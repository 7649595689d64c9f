package com.norvivan.client.alarmbutton.splash;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norvivan.client.alarmbutton.R;

/**
 * Adapter for AutoScrollViewPager that presents the SplashIntroTextfragment.
 * Responsible for setting the contents for the SplashIntroTextFragment in the SplashActivity.
 */
public class SplashIntroTextPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases in getItem; positions outside 0 to 2 fall back to the first page.
     */
    private static final int NUM_PAGES = 3;
    private Context mContext;
    private SplashIntroTextFragment fragment1;
    private SplashIntroTextFragment fragment2;
    private SplashIntroTextFragment fragment3;

    /**
     * Create displays of intro text in the SplashActivity.
     * @param fm the fragment manager
     * @param context context used to read the intro texts
     */
    public SplashIntroTextPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;

        fragment1 = new SplashIntroTextFragment();
        fragment2 = new SplashIntroTextFragment();
        fragment3 = new SplashIntroTextFragment();
        fragment1.setText(mContext.getString(R.string.splash_intro_text_1));
        fragment2.setText(mContext.getString(R.string.splash_intro_text_2));
        // The third page uses the splash_intro_text_3_new string.
        fragment3.setText(mContext.getString(R.string.splash_intro_text_3_new));

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {

            case 0:
                fragment = fragment1;
                break;
            case 1:
                fragment = fragment2;
                break;
            case 2:
            fragment = fragment3;
                break;
            default:
                // Unreachable while getCount() returns 3.
                fragment = fragment1;
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

}
