/*
 * Dagger members injector for AddMemberPresenter: it holds one provider per injected field and, in
 * injectMembers, pulls a value from each provider into the presenter's mCloudImpl, mObserveOn and
 * mSubscribeOn fields. The create factory builds it from the three providers. The static inject
 * methods set a single field from a given provider, for callers that fill the fields one at a
 * time.
 */
package com.norvivan.client.alarmbutton.addmember;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddMemberPresenter_MembersInjector implements MembersInjector<AddMemberPresenter> {
  private final Provider<CloudImpl> mCloudImplProvider;
  private final Provider<ObserveOn> mObserveOnProvider;
  private final Provider<SubscribeOn> mSubscribeOnProvider;

  public AddMemberPresenter_MembersInjector(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at get().
    assert mCloudImplProvider != null;
    this.mCloudImplProvider = mCloudImplProvider;
    assert mObserveOnProvider != null;
    this.mObserveOnProvider = mObserveOnProvider;
    assert mSubscribeOnProvider != null;
    this.mSubscribeOnProvider = mSubscribeOnProvider;
  }

  public static MembersInjector<AddMemberPresenter> create(Provider<CloudImpl> mCloudImplProvider, Provider<ObserveOn> mObserveOnProvider, Provider<SubscribeOn> mSubscribeOnProvider) {  
      return new AddMemberPresenter_MembersInjector(mCloudImplProvider, mObserveOnProvider, mSubscribeOnProvider);
  }

  @Override
  public void injectMembers(AddMemberPresenter instance) {
    // A null presenter is rejected up front with a NullPointerException instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCloudImpl = mCloudImplProvider.get();
    instance.mObserveOn = mObserveOnProvider.get();
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }

  public static void injectMCloudImpl(AddMemberPresenter instance, Provider<CloudImpl> mCloudImplProvider) {
    instance.mCloudImpl = mCloudImplProvider.get();
  }

  public static void injectMObserveOn(AddMemberPresenter instance, Provider<ObserveOn> mObserveOnProvider) {
    instance.mObserveOn = mObserveOnProvider.get();
  }

  public static void injectMSubscribeOn(AddMemberPresenter instance, Provider<SubscribeOn> mSubscribeOnProvider) {
    instance.mSubscribeOn = mSubscribeOnProvider.get();
  }
}
