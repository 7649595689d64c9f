/*
 * Assigns AddMemberFragment's cloud client, observe scheduler and subscribe scheduler from Dagger
 * providers. injectMembers sets all three at once, and each static method sets one field.
 */
package com.norvivan.client.alarmbutton.addmember;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddMemberFragment_MembersInjector implements MembersInjector<AddMemberFragment> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public AddMemberFragment_MembersInjector(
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

  public static MembersInjector<AddMemberFragment> create(
      Provider<CloudImpl> mCloudImplProvider,
      Provider<ObserveOn> mObserveOnProvider,
      Provider<SubscribeOn> mSubscribeOnProvider) {
    return new AddMemberFragment_MembersInjector(
        mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(AddMemberFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  /**
   * These static setters do not check the instance for null and write a single field each.
   */
  public static void injectMCloudImpl(
      AddMemberFragment instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(
      AddMemberFragment instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(
      AddMemberFragment instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
