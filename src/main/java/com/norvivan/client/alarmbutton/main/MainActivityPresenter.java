/*
 * Keeps a reference to the MainActivity it is constructed with and has no other members.
 */
package com.norvivan.client.alarmbutton.main;

public class MainActivityPresenter {
    private MainActivity mainActivity;

    public MainActivityPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
