/*
 * Shows a congratulation screen once a buddy has been added and hides the action bar while the
 * screen is visible. After the view exists, it injects the views, applies the Gothic font to both
 * texts and reads the manufacturer, logo URL, title and message from the arguments. The logo loads
 * asynchronously, and the title and message are filled in from the completion callback. The close
 * button hands control back to MainActivity, and both destroy callbacks bring the action bar back.
 */
package com.norvivan.client.alarmbutton.buddysearch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.utils.FontHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shown after a buddy is added; non-NorviVan manufacturers get a logo, title and message from the
 * fragment arguments.
 */
public class BuddyAddCongratFragment extends Fragment {

  @InjectView(R.id.welcome_logo) ImageView welcome_logo;
  @InjectView(R.id.welcome_title) TextView welcome_title;
  @InjectView(R.id.welcome_message) TextView welcome_message;

  BuddyListPresenter presenter = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated without attaching it to the container. The host must be an
    // AppCompatActivity, because the next step casts getActivity() to one to hide its action bar.
    View view = inflater.inflate(R.layout.activity_add_congrat, container, false);
    //Hide activity bar
    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstance) {
    super.onViewCreated(view, savedInstance);
    // Injection must come before the font calls below, because they use the injected text views.
    ButterKnife.inject(this, view);
    FontHelper.changeFontToGothic(getActivity(), welcome_title, 1);
    FontHelper.changeFontToGothic(getActivity(), welcome_message, 1);
    presenter = BuddyListPresenter.getDefaultInstance();
    // The caller must supply an arguments bundle with a non-null manufacturer string, because
    // startsWith is called on it directly.
    Bundle exchangeData = getArguments();

    String manufacturer = exchangeData.getString("manufacturer");
    String welcomeLogo = exchangeData.getString("welcome_logo");
    final String welcomeTitle = exchangeData.getString("welcome_title");
    final String welcomeMessage = exchangeData.getString("welcome_message");

    Log.v("TEST", "Passed info: " + manufacturer);

    // NorviVan devices keep the layout's default content; only other manufacturers load remote
    // branding.
    if(!manufacturer.startsWith("NorviVan")){
      Log.v("TEST", "Passed info: " + welcomeLogo);
      Log.v("TEST", "Passed info: " + welcomeTitle);
      Log.v("TEST", "Passed info: " + welcomeMessage);
      ImageLoader imageLoader = ImageLoader.getInstance();
      // displayImage returns at once and the listener fires later. A failed or cancelled load
      // leaves the layout's default title and message in place, because only onLoadingComplete
      // sets them.
      imageLoader.displayImage(welcomeLogo, welcome_logo, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          // A logo that arrives after the screen was closed or recreated is dropped.
          if (!isAdded()) {
            return;
          }
          // Scales the logo to the full screen width and keeps its aspect ratio. A 400x200 bitmap
          // on a 1080-pixel-wide screen becomes 1080x540, since 1080*200/400 = 540; integer
          // division truncates any fraction.
          int width = ( (BuddyAddCongratFragment.this).getMainActivity()).getResources().getDisplayMetrics().widthPixels;
          int height = width * loadedImage.getHeight() / loadedImage.getWidth();
          Bitmap scaled_result = Bitmap.createScaledBitmap(loadedImage, width,
                  height, true);
          ((ImageView)view).setImageBitmap(scaled_result);
          // welcomeTitle and welcomeMessage are final so that this callback can read them.
          welcome_title.setText(welcomeTitle);
          welcome_message.setText(welcomeMessage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
      });
    }else{
      Log.v("TEST", "Default buddy rendering");
    }
  }

  /**
   * The action bar is shown again from both onDestroyView and onDestroy, so it comes back whether
   * only the view or the whole fragment goes away.
   */
  @Override public void onDestroy() {
    getMainActivity().showActionBar();
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    getMainActivity().showActionBar();
    super.onDestroyView();
  }

  @OnClick(R.id.button_congrat_close)
  public void close(){
    // Leaving the screen is handed to the host's onCloseBuddyAddCongrat.
    getMainActivity().onCloseBuddyAddCongrat();
  }

  /**
   * Casts the host without a check. It returns null before attach or after detach, and it throws
   * ClassCastException for any other activity type.
   */
  public MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }

}
