/*
 * Fills a SignupFragment's three @Inject fields from Dagger providers. The constructor, normally
 * reached through create, keeps one Provider per dependency. injectMembers calls get on each
 * provider and writes the result into the fragment, so every call takes whatever the provider
 * supplies at that moment. The static inject methods each set a single field from a given
 * provider.
 */
package com.norvivan.client.alarmbutton.login.fragment;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupFragment_MembersInjector implements MembersInjector<SignupFragment> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  /**
   * These null checks are Java assert statements, so they only run when assertions are enabled;
   * otherwise a null provider shows up later as a NullPointerException in injectMembers.
   */
  public SignupFragment_MembersInjector(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {  
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<SignupFragment> create(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {  
    return new SignupFragment_MembersInjector(mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(SignupFragment instance) {  
    // A null fragment fails at once with a NullPointerException that carries a descriptive
    // message, instead of failing at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  public static void injectMCloudImpl(SignupFragment instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(SignupFragment instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(SignupFragment instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
