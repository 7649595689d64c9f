/*
 * Copies a value from each of three providers into HistoryDetailPresenter's injected fields. The
 * constructor and create only store the providers, and injectMembers does the work each time a
 * presenter is passed in.
 */
package com.norvivan.client.alarmbutton.historyDetails;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryDetailPresenter_MembersInjector implements MembersInjector<HistoryDetailPresenter> {
  /**
   * Providers are held rather than values, so each injection asks them again.
   */
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public HistoryDetailPresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider fails
    // later in injectMembers.
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  /**
   * Static equivalent of the constructor, with the same argument order.
   */
  public static MembersInjector<HistoryDetailPresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new HistoryDetailPresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  /**
   * Writes the fields directly. This works because they have package access and this class is in
   * the same package.
   */
  @Override
  public void injectMembers(HistoryDetailPresenter instance) {
    // Fails fast on a null target instead of a less clear error on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called per injection, so every presenter receives whatever instance its
    // provider yields at that moment.
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
