package com.hannesdorfmann.mosby.mvp.viewstate;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * A ViewState that can save itself to and restore itself from a {@link Bundle}.
 *
 * @param <V> The type of {@link MvpView}
 */
public interface RestoreableViewState<V extends MvpView> extends ViewState<V> {

  /**
   * Save this ViewState instance to the provided {@link Bundle}
   *
   * @param outState Write your stuff into this bundle at this point
   */
  public void saveInstanceState(Bundle outState);

  /**
   * Restore your ViewState from the provided {@link Bundle}.
   *
   * @param in Read you stuff from this provided bundle
   * @return The Viewstate you have restored. This could be just <code>this</code> or a new
   * instance created ViewState that contains the data from the bundle
   */
  public RestoreableViewState<V> restoreInstanceState(Bundle in);
}
