/*
 * Fills EditCirclePresenter's three @Inject fields from providers. injectMembers pulls one value
 * from each provider and assigns mCloudImpl, mObserveOn and mSubscribeOn directly, which works
 * because the fields are package-private and this class shares their package. The static inject
 * methods each set a single field, calling its provider once per call.
 */
package com.norvivan.client.alarmbutton.editcircle;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditCirclePresenter_MembersInjector implements MembersInjector<EditCirclePresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public EditCirclePresenter_MembersInjector(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<EditCirclePresenter> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new EditCirclePresenter_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(EditCirclePresenter instance) {
    // A null instance fails fast with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injectMembers call asks each provider again, so whether instances are shared depends
    // on the providers.
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  public static void injectMCloudImpl(EditCirclePresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(EditCirclePresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(EditCirclePresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
