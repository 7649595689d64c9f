/*
 * Builds and holds the object graph for networking and storage. A chain of cached providers leads
 * from the Application through an HTTP cache, an OkHttpClient and Retrofit to CloudApi, which
 * together with Persistence yields CloudImpl. The Builder collects the two modules, and the
 * constructor runs initialize once. initialize wires each provider to those created before it, so
 * the order of its statements matters. Every inject method hands its argument to a members
 * injector built from the same three providers for CloudImpl, ObserveOn and SubscribeOn, so all
 * injected screens draw on the one cached instance of each held by this component.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;

import com.norvivan.client.alarmbutton.accountSettings.AccountSettingsPresenter;
import com.norvivan.client.alarmbutton.accountSettings.AccountSettingsPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.activity.ActivityPresenter;
import com.norvivan.client.alarmbutton.activity.ActivityPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.addgatewaybuddy.AddGatewayBuddyPresenter;
import com.norvivan.client.alarmbutton.addgatewaybuddy.AddGatewayBuddyPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.addmember.AddMemberFragment;
import com.norvivan.client.alarmbutton.addmember.AddMemberFragment_MembersInjector;
import com.norvivan.client.alarmbutton.addmember.AddMemberPresenter;
import com.norvivan.client.alarmbutton.addmember.AddMemberPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryPresenter;
import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.circles.CirclesPresenter;
import com.norvivan.client.alarmbutton.circles.CirclesPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.createcircle.CreateCirclePresenter;
import com.norvivan.client.alarmbutton.createcircle.CreateCirclePresenter_MembersInjector;
import com.norvivan.client.alarmbutton.editcircle.EditCirclePresenter;
import com.norvivan.client.alarmbutton.editcircle.EditCirclePresenter_MembersInjector;
import com.norvivan.client.alarmbutton.gateway.GatewayPresenter;
import com.norvivan.client.alarmbutton.gateway.GatewayPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.gateway_buddy.GatewayBuddyPresenter;
import com.norvivan.client.alarmbutton.gateway_buddy.GatewayBuddyPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.gateway_buddy_dashboard.GatewayBuddyDashboardPresenter;
import com.norvivan.client.alarmbutton.gateway_buddy_dashboard.GatewayBuddyDashboardPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.gateway_other_devices.GatewayOtherDevicesPresenter;
import com.norvivan.client.alarmbutton.gateway_other_devices.GatewayOtherDevicesPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.history.HistoryPresenter;
import com.norvivan.client.alarmbutton.history.HistoryPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.historyDetails.HistoryDetailPresenter;
import com.norvivan.client.alarmbutton.historyDetails.HistoryDetailPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.integratehistory.IntegrateHistoryPresenter;
import com.norvivan.client.alarmbutton.integratehistory.IntegrateHistoryPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.login.fragment.SignupFragment;
import com.norvivan.client.alarmbutton.login.fragment.SignupFragment_MembersInjector;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.MainActivity_MembersInjector;
import com.norvivan.client.alarmbutton.map.CircleMapPresenter;
import com.norvivan.client.alarmbutton.map.CircleMapPresenter_MembersInjector;
import com.norvivan.client.data.net.CloudApi;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.data.storage.Persistence;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerNetComponent implements NetComponent {
  /**
   * Like the other Provider fields below, this is assigned once in initialize and wrapped in
   * DoubleCheck: the first get() builds the object and later calls return that same instance.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<CloudApi> provideCloudApiProvider;

  private Provider<Persistence> providePersistenceProvider;

  /**
   * Depends on both the CloudApi and Persistence providers, and is one of the three providers
   * passed to every members injector.
   */
  private Provider<CloudImpl> provideCloudImplProvider;

  private Provider<ObserveOn> provideObserveOnProvider;

  private Provider<SubscribeOn> provideSubscribeOnProvider;

  /**
   * Each MembersInjector field below serves exactly one inject overload and is built from the same
   * three providers. Adding a screen means adding a field, its assignment in initialize and a
   * matching inject method.
   */
  private MembersInjector<SignupFragment> signupFragmentMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<CirclesPresenter> circlesPresenterMembersInjector;

  private MembersInjector<EditCirclePresenter> editCirclePresenterMembersInjector;

  private MembersInjector<CreateCirclePresenter> createCirclePresenterMembersInjector;

  private MembersInjector<CircleMapPresenter> circleMapPresenterMembersInjector;

  private MembersInjector<AddMemberFragment> addMemberFragmentMembersInjector;

  private MembersInjector<AddMemberPresenter> addMemberPresenterMembersInjector;

  private MembersInjector<AccountSettingsPresenter> accountSettingsPresenterMembersInjector;

  private MembersInjector<HistoryPresenter> historyPresenterMembersInjector;

  private MembersInjector<HistoryDetailPresenter> historyDetailPresenterMembersInjector;

  private MembersInjector<CircleHistoryPresenter> circleHistoryPresenterMembersInjector;

  private MembersInjector<ActivityPresenter> activityPresenterMembersInjector;

  private MembersInjector<IntegrateHistoryPresenter> integrateHistoryPresenterMembersInjector;

  private MembersInjector<AddGatewayBuddyPresenter> addGatewayBuddyPresenterMembersInjector;

  private MembersInjector<GatewayBuddyPresenter> gatewayBuddyPresenterMembersInjector;

  private MembersInjector<GatewayBuddyDashboardPresenter>
      gatewayBuddyDashboardPresenterMembersInjector;

  private MembersInjector<GatewayPresenter> gatewayPresenterMembersInjector;

  private MembersInjector<GatewayOtherDevicesPresenter> gatewayOtherDevicesPresenterMembersInjector;

  /**
   * Only reachable through Builder.build, which has already checked appModule and defaulted
   * netModule, so initialize can read both without null checks.
   */
  private DaggerNetComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating a component: appModule must be supplied before build, while netModule
   * is optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wiring only: no module method runs here, because the factories just store providers and
   * DoubleCheck defers the first get(). Objects such as the OkHttpClient come into being on first
   * use.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must come first because the cache factory below captures this field's value. If a provider
    // were assigned after a factory that uses it, that factory would receive null, which its
    // assert rejects when assertions are on and which otherwise fails on its first get().
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // Second link of the HTTP chain (Application, Cache, OkHttpClient, Retrofit, CloudApi); each
    // step reads the provider assigned just before it.
    this.provideOkHttpCacheProvider =
        DoubleCheck.provider(
            NetModule_ProvideOkHttpCacheFactory.create(
                builder.netModule, providesApplicationProvider));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetModule_ProvideOkHttpClientFactory.create(
                builder.netModule, provideOkHttpCacheProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideRetrofitFactory.create(
                builder.netModule, provideOkHttpClientProvider));

    this.provideCloudApiProvider =
        DoubleCheck.provider(
            NetModule_ProvideCloudApiFactory.create(builder.netModule, provideRetrofitProvider));

    // Independent of the HTTP chain, but it must be set before the CloudImpl provider, which
    // captures it together with the CloudApi provider.
    this.providePersistenceProvider =
        DoubleCheck.provider(AppModule_ProvidePersistenceFactory.create(builder.appModule));

    // CloudImpl's first get() pulls CloudApi, and through it Retrofit, OkHttpClient, Cache and
    // Application, building whichever of them is not yet cached.
    this.provideCloudImplProvider =
        DoubleCheck.provider(
            NetModule_ProvideCloudImplFactory.create(
                builder.netModule, provideCloudApiProvider, providePersistenceProvider));

    // ObserveOn and SubscribeOn need only the module, so their position is free as long as they
    // come before the members injectors.
    this.provideObserveOnProvider =
        DoubleCheck.provider(NetModule_ProvideObserveOnFactory.create(builder.netModule));

    this.provideSubscribeOnProvider =
        DoubleCheck.provider(NetModule_ProvideSubscribeOnFactory.create(builder.netModule));

    // From here on every injector takes the same three providers in the order CloudImpl,
    // ObserveOn, SubscribeOn, so all targets receive the instances cached by this component.
    this.signupFragmentMembersInjector =
        SignupFragment_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.circlesPresenterMembersInjector =
        CirclesPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.editCirclePresenterMembersInjector =
        EditCirclePresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.createCirclePresenterMembersInjector =
        CreateCirclePresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.circleMapPresenterMembersInjector =
        CircleMapPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.addMemberFragmentMembersInjector =
        AddMemberFragment_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.addMemberPresenterMembersInjector =
        AddMemberPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.accountSettingsPresenterMembersInjector =
        AccountSettingsPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.historyPresenterMembersInjector =
        HistoryPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.historyDetailPresenterMembersInjector =
        HistoryDetailPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.circleHistoryPresenterMembersInjector =
        CircleHistoryPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.activityPresenterMembersInjector =
        ActivityPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.integrateHistoryPresenterMembersInjector =
        IntegrateHistoryPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.addGatewayBuddyPresenterMembersInjector =
        AddGatewayBuddyPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.gatewayBuddyPresenterMembersInjector =
        GatewayBuddyPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.gatewayBuddyDashboardPresenterMembersInjector =
        GatewayBuddyDashboardPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.gatewayPresenterMembersInjector =
        GatewayPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);

    this.gatewayOtherDevicesPresenterMembersInjector =
        GatewayOtherDevicesPresenter_MembersInjector.create(
            provideCloudImplProvider, provideObserveOnProvider, provideSubscribeOnProvider);
  }

  /**
   * Each inject overload only forwards its argument to its matching injector. Java picks the
   * overload by the argument's static type at the call site.
   */
  @Override
  public void inject(SignupFragment presenter) {
    signupFragmentMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MainActivity main) {
    mainActivityMembersInjector.injectMembers(main);
  }

  @Override
  public void inject(CirclesPresenter presenter) {
    circlesPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(EditCirclePresenter presenter) {
    editCirclePresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CreateCirclePresenter presenter) {
    createCirclePresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CircleMapPresenter presenter) {
    circleMapPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AddMemberFragment presenter) {
    addMemberFragmentMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AddMemberPresenter presenter) {
    addMemberPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AccountSettingsPresenter presenter) {
    accountSettingsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(HistoryPresenter historyPresenter) {
    historyPresenterMembersInjector.injectMembers(historyPresenter);
  }

  @Override
  public void inject(HistoryDetailPresenter historyPresenter) {
    historyDetailPresenterMembersInjector.injectMembers(historyPresenter);
  }

  @Override
  public void inject(CircleHistoryPresenter historyPresenter) {
    circleHistoryPresenterMembersInjector.injectMembers(historyPresenter);
  }

  @Override
  public void inject(ActivityPresenter presenter) {
    activityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(IntegrateHistoryPresenter presenter) {
    integrateHistoryPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AddGatewayBuddyPresenter presenter) {
    addGatewayBuddyPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(GatewayBuddyPresenter presenter) {
    gatewayBuddyPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(GatewayBuddyDashboardPresenter presenter) {
    gatewayBuddyDashboardPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(GatewayPresenter presenter) {
    gatewayPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(GatewayOtherDevicesPresenter presenter) {
    gatewayOtherDevicesPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Collects modules before construction; fields stay null until set, and build decides which
   * absence is fatal.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {}

    /**
     * Example: builder().appModule(m).build() succeeds with a fresh NetModule, while
     * builder().build() throws IllegalStateException naming AppModule.
     */
    public NetComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The default is written into the builder, so a second build reuses this NetModule. That
      // second component still gets its own DoubleCheck providers and therefore its own
      // OkHttpClient and CloudImpl.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerNetComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException here on null, so only a setter that was never
     * called reaches the IllegalStateException in build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional override of the default NetModule; null is rejected the same way as for appModule.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
