/*
 * Binds four views from a layout source onto a SplashActivity's fields: the login button, the
 * video surface, the page indicator and the pager. The login button's clicks are sent to goToLogin
 * through a debouncing listener. reset sets the same four fields back to null so the activity no
 * longer holds those views.
 */
package com.norvivan.client.alarmbutton.splash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvivan.client.alarmbutton.R;

public class SplashActivity$$ViewInjector<T extends SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing button id produces
    // an error that mentions both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.button_splash_login, "field 'mLoginButton' and method 'goToLogin'");
    target.mLoginButton = finder.castView(view, R.id.button_splash_login, "field 'mLoginButton'");
    // The listener is attached to the view found above before the local variable is reused for the
    // next lookup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.splash_video, "field 'splash_video'");
    target.splash_video = finder.castView(view, R.id.splash_video, "field 'splash_video'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void reset(T target) {
    target.mLoginButton = null;
    target.splash_video = null;
    target.mIndicator = null;
    target.mPager = null;
  }
}
