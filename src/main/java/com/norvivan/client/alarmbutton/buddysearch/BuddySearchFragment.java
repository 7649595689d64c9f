/*
 * Shows connection instructions, with the action bar hidden, while the host's presenter searches
 * for a buddy. The search starts in onResume, after the Bluetooth icon has been given side margins
 * of one eighth of the screen width. It stops through close, which also tells MainActivity to
 * leave the screen. close runs from the close button and again from onDestroy, so stopSearch can
 * be called twice.
 */
package com.norvivan.client.alarmbutton.buddysearch;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;

public class BuddySearchFragment extends Fragment {


  @InjectView(R.id.bluetooth_icon)
  ImageView bluetooth_icon;

  @InjectView(R.id.connect_instruction_1)
  TextView connection_instruction_1;

  @InjectView(R.id.connect_instruction_2)
  TextView connection_instruction_2;

  @InjectView(R.id.connect_instruction_3)
  TextView connection_instruction_3;

  @InjectView(R.id.connect_instruction_4)
  TextView connection_instruction_4;


  private Context mContext;

  public BuddyListPresenter presenter = null;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_search, container, false);
    //Hide activity bar
    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstance) {
    super.onViewCreated(view, savedInstance);
    // Injection must come before the font calls, because they use the injected text views.
    ButterKnife.inject(this, view);

    FontHelper.changeFontToGothic(getMainActivity(), connection_instruction_1, 1);
    FontHelper.changeFontToGothic(getMainActivity(), connection_instruction_2, 1);
    FontHelper.changeFontToGothic(getMainActivity(), connection_instruction_3, 1);
    FontHelper.changeFontToGothic(getMainActivity(), connection_instruction_4, 1);
  }


  @OnClick(R.id.button_close)
  public void close(){
    // Does nothing when the fragment has no host, for example after it has been detached.
    if(getMainActivity() != null) {
      getMainActivity().getPresenter().stopSearch();
      getMainActivity().onCloseSearch();
    }

  }


  /**
   * super.onDestroy runs first; the action bar is then shown, and close stops the search and
   * notifies the host.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    getMainActivity().showActionBar();
    close();
  }

  @Override public void onPause() {
    super.onPause();
  }

  /**
   * Runs on every resume, so returning to the screen restarts the search and recomputes the icon's
   * margins.
   */
  @Override public void onResume() {
    super.onResume();
    // On a 1080-pixel-wide screen w is 135, which gives the icon 135-pixel left and right margins.
    // The new layout params copy the icon's current width and height before the margins are set.
    int w = getScreenWidth() / 8;
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bluetooth_icon.getLayoutParams());
    lp.leftMargin = w;
    lp.rightMargin = w;
    bluetooth_icon.setLayoutParams(lp);
    getMainActivity().getPresenter().startSearch();
  }

  public MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }

  /**
   * Returns the default display's width in pixels, or 0 when the fragment has no host; with 0 the
   * icon gets no side margins.
   */
  public int getScreenWidth() {
    int width;
    if(getMainActivity() == null){
      width = 0;
    }else{
      Display display = getMainActivity().getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      width = size.x;
    }
    return width;
  }
}
