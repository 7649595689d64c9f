/*
 * A factory that gets a reactive location provider from the app module. It offers a null-checked
 * get path and an unchecked static proxy path.
 */
package com.norvivan.client.alarmbutton.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

public final class AppModule_ProvideReactiveLocationProviderFactory implements Factory<ReactiveLocationProvider> {
    private final AppModule module;

    public AppModule_ProvideReactiveLocationProviderFactory(AppModule module) {
        // The assert runs only when assertions are enabled, so otherwise a null module shows up
        // later, in get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ReactiveLocationProvider get() {
        // A null from the module is rejected here with a NullPointerException.
        return Preconditions.checkNotNull(this.module.provideReactiveLocationProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ReactiveLocationProvider> create(AppModule module) {
        return new AppModule_ProvideReactiveLocationProviderFactory(module);
    }

    /**
     * Skips the null check that get performs.
     */
    public static ReactiveLocationProvider proxyProvideReactiveLocationProvider(AppModule instance) {
        return instance.provideReactiveLocationProvider();
    }
}
