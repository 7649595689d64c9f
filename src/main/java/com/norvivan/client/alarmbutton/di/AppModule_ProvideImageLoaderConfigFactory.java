/*
 * A factory that asks the app module for its image loader configuration on each get call and
 * refuses a null result.
 */
package com.norvivan.client.alarmbutton.di;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideImageLoaderConfigFactory implements Factory<ImageLoaderConfiguration> {
    private final AppModule module;

    public AppModule_ProvideImageLoaderConfigFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ImageLoaderConfiguration get() {
        // Nothing is cached here, so every call reaches the module method again. A null return
        // throws a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideImageLoaderConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageLoaderConfiguration> create(AppModule module) {
        return new AppModule_ProvideImageLoaderConfigFactory(module);
    }
}
