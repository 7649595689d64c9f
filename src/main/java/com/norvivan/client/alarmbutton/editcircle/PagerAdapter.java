package com.norvivan.client.alarmbutton.editcircle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryFragment;

/**
 * Tab 0 holds the edit screen and tab 1 the history; as_is is stored but not passed to either
 * fragment.
 */
public class PagerAdapter  extends FragmentStatePagerAdapter {
    //integer to count number of tabs
    int mNumOfTabs;
    int as_is;

    //Constructor to the class
    public PagerAdapter(FragmentManager fm, int NumOfTabs, int AS_IS) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.as_is = AS_IS;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new EditCircleFragment();
                break;
            case 1:
                fragment = new CircleHistoryFragment();
                break;
        }

        // Positions other than 0 and 1 return null, so mNumOfTabs must not exceed 2.
        return fragment;
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
