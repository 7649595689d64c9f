/*
 * A factory that delegates to the app module's persistence provider, either per instance through
 * get or statically through the proxy method.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.data.storage.Persistence;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePersistenceFactory implements Factory<Persistence> {
    private final AppModule module;

    public AppModule_ProvidePersistenceFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Persistence get() {
        // A null from the module throws a NullPointerException. Nothing is cached, so each call
        // asks the module again.
        return Preconditions.checkNotNull(this.module.providePersistence(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Persistence> create(AppModule module) {
        return new AppModule_ProvidePersistenceFactory(module);
    }

    /**
     * Calls the module directly, without the null check that get applies.
     */
    public static Persistence proxyProvidePersistence(AppModule instance) {
        return instance.providePersistence();
    }
}
