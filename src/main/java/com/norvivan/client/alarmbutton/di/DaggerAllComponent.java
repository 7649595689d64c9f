/*
 * Implements the combined component by wiring providers from the app, BLE and network modules into
 * member injectors for the two presenters. A Builder collects the modules; build requires the app
 * module and creates default BLE and network modules when they are absent. The constructor runs
 * initialize once, which creates each provider in dependency order. Each provider is wrapped in
 * DoubleCheck, so it creates its value at most once and then reuses it. The inject methods only
 * forward to the matching member injector.
 */
package com.norvivan.client.alarmbutton.di;

import android.app.Application;

import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter;
import com.norvivan.client.alarmbutton.buddylist.BuddyListPresenter_MembersInjector;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsPresenter;
import com.norvivan.client.alarmbutton.buddysettings.Buddy2SettingsPresenter_MembersInjector;
import com.norvivan.client.ble.BuddyBleImpl;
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

public final class DaggerAllComponent implements AllComponent {
    private Provider<Application> providesApplicationProvider;
    private Provider<BuddyBleImpl> providesBuddyBleImplProvider;
    private Provider<Cache> provideOkHttpCacheProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<CloudApi> provideCloudApiProvider;
    private Provider<Persistence> providePersistenceProvider;
    private Provider<CloudImpl> provideCloudImplProvider;
    private Provider<ObserveOn> provideObserveOnProvider;
    private Provider<SubscribeOn> provideSubscribeOnProvider;
    private MembersInjector<BuddyListPresenter> buddyListPresenterMembersInjector;
    private MembersInjector<Buddy2SettingsPresenter> buddy2SettingsPresenterMembersInjector;

    /**
     * This check runs only when assertions are enabled.
     */
    private DaggerAllComponent(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order matters because each provider is created after the providers it receives: the
     * OkHttp cache needs the application provider, the client needs the cache, Retrofit needs the
     * client, and the cloud API needs Retrofit.
     */
    private void initialize(final Builder builder) {
        this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
        // The BLE helper shares the cached application provider, so one Application object backs
        // every provider that takes it.
        this.providesBuddyBleImplProvider = DoubleCheck.provider(BleModule_ProvidesBuddyBleImplFactory.create(builder.bleModule, this.providesApplicationProvider));
        this.provideOkHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideOkHttpCacheFactory.create(builder.netModule, this.providesApplicationProvider));
        this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(builder.netModule, this.provideOkHttpCacheProvider));
        this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(builder.netModule, this.provideOkHttpClientProvider));
        this.provideCloudApiProvider = DoubleCheck.provider(NetModule_ProvideCloudApiFactory.create(builder.netModule, this.provideRetrofitProvider));
        this.providePersistenceProvider = DoubleCheck.provider(AppModule_ProvidePersistenceFactory.create(builder.appModule));
        // The cloud implementation depends on both the cloud API chain and persistence, so it must
        // come after both.
        this.provideCloudImplProvider = DoubleCheck.provider(NetModule_ProvideCloudImplFactory.create(builder.netModule, this.provideCloudApiProvider, this.providePersistenceProvider));
        this.provideObserveOnProvider = DoubleCheck.provider(NetModule_ProvideObserveOnFactory.create(builder.netModule));
        this.provideSubscribeOnProvider = DoubleCheck.provider(NetModule_ProvideSubscribeOnFactory.create(builder.netModule));
        // The injectors take the cached providers, so both presenters receive the same BLE, cloud
        // and scheduler instances from this component.
        this.buddyListPresenterMembersInjector = BuddyListPresenter_MembersInjector.create(this.providesBuddyBleImplProvider, this.provideCloudImplProvider, this.provideObserveOnProvider, this.provideSubscribeOnProvider);
        this.buddy2SettingsPresenterMembersInjector = Buddy2SettingsPresenter_MembersInjector.create(this.provideCloudImplProvider, this.provideObserveOnProvider, this.provideSubscribeOnProvider, this.providesBuddyBleImplProvider);
    }

    @Override
    public void inject(BuddyListPresenter presenter) {
        // Sets the fields of a presenter that already exists; the presenter is not created here.
        this.buddyListPresenterMembersInjector.injectMembers(presenter);
    }

    @Override
    public void inject(Buddy2SettingsPresenter presenter) {
        this.buddy2SettingsPresenterMembersInjector.injectMembers(presenter);
    }

    public static final class Builder {
        private AppModule appModule;
        private BleModule bleModule;
        private NetModule netModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // Rejects null at once with a NullPointerException, rather than waiting for build.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder bleModule(BleModule bleModule) {
            this.bleModule = Preconditions.checkNotNull(bleModule);
            return this;
        }

        public Builder netModule(NetModule netModule) {
            this.netModule = Preconditions.checkNotNull(netModule);
            return this;
        }

        /**
         * Only the app module is mandatory. For example, calling build with just appModule set
         * still succeeds, because the BLE and network modules fall back to new no-argument
         * instances.
         */
        public AllComponent build() {
            if (this.appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            } else {
                if (this.bleModule == null) {
                    this.bleModule = new BleModule();
                }

                if (this.netModule == null) {
                    this.netModule = new NetModule();
                }

                // The builder's modules are read once during construction, so later changes to the
                // builder do not affect this component.
                return new DaggerAllComponent(this);
            }
        }
    }
}
