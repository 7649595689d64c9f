/*
 * Runs a screen that helps the user locate the selected buddy by signal strength. Once the view is
 * created, it registers itself with the shared BuddyListPresenter, starts a search and then runs a
 * chain of CountDownTimers. Each tick asks the presenter for an RSSI reading, and each timer end
 * starts another search and another timer for as long as loop is true. changeSignalStrength maps a
 * reading to a signal image. Closing or destroying the screen clears loop, cancels the current
 * timer and resets the presenter's RSSI list.
 */
package com.norvivan.client.alarmbutton.buddysearch;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;

import pl.droidsonroids.gif.GifImageView;

public class BuddyLookupFragment extends Fragment {


  private final static String TAG = BuddyLookupFragment.class.getName();

  @InjectView(R.id.button_close)
  Button closeButton;

  @InjectView(R.id.signal_strengh_gif)
  GifImageView signalStrengthGif;

  BuddyListPresenter presenter = null;
  /**
   * The timer that is currently running. It is replaced at every cycle, so cancelling it stops the
   * latest round.
   */
  CountDownTimer scheduler;
  /**
   * Cleared to stop the search cycle; findAgain checks it before it starts another round.
   */
  boolean loop = true;

  /**
   * Length of one search cycle in milliseconds; onViewCreated overwrites it based on the buddy's
   * version.
   */
  int waiting_time_find_again=3000;

  /**
   * Makes the shutdown in close run once, even if the button is tapped again during the two-second
   * closing delay.
   */
  boolean closingScreenOpened=false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_lookup, container, false);
    //Hide activity bar
    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstance) {
    super.onViewCreated(view, savedInstance);
    ButterKnife.inject(this, view);
    FontHelper.changeFontToGothic(getActivity(), closeButton, 0);
    presenter = BuddyListPresenter.getDefaultInstance();

    // getSelectedBuddy must return a buddy with a non-null version, because startsWith is called
    // on it below.
    String buddyVersion = getMainActivity().getSelectedBuddy().getVersion();

    //Set this lookupFragment to presenter
    presenter.setLookupFragment(this);
    presenter.findBuddy();

    // Versions starting with 1 or 2 get 4-second cycles and all others get 7-second cycles. With a
    // 1000 ms interval, a 4000 ms timer produces about four RSSI requests per search.
    if(buddyVersion.startsWith("1")||buddyVersion.startsWith("2")){
      waiting_time_find_again = 4000;
    }else{
      waiting_time_find_again = 7000;
    }

    scheduler= new CountDownTimer(waiting_time_find_again, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        presenter.getRssi();
      }

      @Override
      public void onFinish() {
        findAgain();
      }
    }.start();
  }

  /**
   * Each finished timer calls back here, which starts a new search and a new timer of the same
   * length, so the cycle repeats until loop is false.
   */
  private void findAgain(){
    if(loop){
      presenter.findBuddy();
      scheduler= new CountDownTimer(waiting_time_find_again, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          presenter.getRssi();
        }

        @Override
        public void onFinish() {
          findAgain();
        }
      }.start();
    }
  }

  /**
   * Maps an RSSI reading to one of the images find_0 through find_3, using the threshold row that
   * matches the buddy's version. Lower, more negative readings select the weaker-signal images.
   */
  public void changeSignalStrength(int rssi){

    String version = presenter.getBuddy().getVersion();
    // Row 0 holds the thresholds for 2.x buddies and row 1 the thresholds for 3.x buddies; each
    // row rises from the weakest signal to the strongest.
    int [][] signal_strength = new int[2][4];

    signal_strength [0][0] = -100;
    signal_strength [0][1] = -90;
    signal_strength [0][2] = -80;
    signal_strength [0][3] = -50;

    signal_strength [1][0] = -90;
    signal_strength [1][1] = -80;
    signal_strength [1][2] = -70;
    signal_strength [1][3] = -40;

    Log.i(TAG,"changeSignalStrength: version="+version+", rssi="+rssi);

    // A version that starts with neither 2. nor 3. falls back to row 0.
    int idx = 0;
    if(version.startsWith("2.")){
      idx = 0;
    }else if(version.startsWith("3.")){
      idx = 1;
    }
    // The first threshold the reading does not exceed picks the image. For a 3.x buddy, -75 is
    // above -90 and -80 but at most -70, so find_2 is shown. Any reading above the last threshold
    // also shows find_3.
    if(rssi<=signal_strength[idx][0]){
      signalStrengthGif.setImageResource(R.drawable.find_0);
    }else if(rssi<=signal_strength[idx][1]){
      signalStrengthGif.setImageResource(R.drawable.find_1);
    }else if(rssi<=signal_strength[idx][2]){
      signalStrengthGif.setImageResource(R.drawable.find_2);
    }else if(rssi<=signal_strength[idx][3]){
      signalStrengthGif.setImageResource(R.drawable.find_3);
    }else{
      signalStrengthGif.setImageResource(R.drawable.find_3);
    }
  }

  @OnClick(R.id.button_close)
  public void close(){

    // Stops the search cycle first, then shows find_4 and waits two seconds before it resets the
    // RSSI list and asks the host to close the lookup.
    if(!closingScreenOpened){
      loop = false;
      scheduler.cancel();
      signalStrengthGif.setImageResource(R.drawable.find_4);
      closingScreenOpened = true;
      int countDownTime = 2000;
      new CountDownTimer(countDownTime, 1000) {

        public void onTick(long millisUntilFinished) {
          // Do Nothing
        }

        public void onFinish() {
          presenter.resetRssiList();
          // If the fragment lost its host during the delay, the RSSI list is still reset but the
          // host is not called.
          if(getMainActivity() != null){
            getMainActivity().onCloseLookup();
          }
        }
      }.start();
    }
  }

  /**
   * Both destroy callbacks stop the cycle, reset the RSSI list, show the action bar and clear the
   * host's LOOKUP_FRAGMENT flag. All of this, including the super call, runs only while
   * getMainActivity() is not null.
   */
  @Override public void onDestroy() {
    if(getMainActivity() != null) {
      loop = false;
      scheduler.cancel();
      presenter.resetRssiList();
      getMainActivity().showActionBar();
      getMainActivity().LOOKUP_FRAGMENT= false;
      super.onDestroy();
    }
  }

  @Override public void onDestroyView() {
    if(getMainActivity() != null) {
      loop = false;
      scheduler.cancel();
      presenter.resetRssiList();
      getMainActivity().showActionBar();
      getMainActivity().LOOKUP_FRAGMENT= false;
      super.onDestroyView();
    }
  }

  public MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }
}
