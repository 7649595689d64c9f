/*
 * Fills the presenter's three injected fields, the cloud client and the two scheduler holders,
 * from Dagger providers. injectMembers sets all three at once and rejects a null instance, while
 * the static inject methods each set one field from a provider passed in by the caller and do no
 * null check. Every call asks the provider again, so whether presenters share one instance depends
 * on how that provider is scoped.
 */
package com.norvivan.client.alarmbutton.integratehistory;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntegrateHistoryPresenter_MembersInjector implements MembersInjector<IntegrateHistoryPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public IntegrateHistoryPresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {  
    // Checked with assert, which runs only when assertions are enabled; otherwise a null provider
    // shows up as a NullPointerException at the first injection.
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<IntegrateHistoryPresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {  
    return new IntegrateHistoryPresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(IntegrateHistoryPresenter instance) {  
    // Fails with a clear message instead of a bare NullPointerException on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * Writes the package-private field directly, so this class must stay in the presenter's package.
   */
  public static void injectMCloudImpl(IntegrateHistoryPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(IntegrateHistoryPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(IntegrateHistoryPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
