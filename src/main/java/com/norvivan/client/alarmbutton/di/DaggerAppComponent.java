/*
 * Builds the graph that injects the application. The Builder collects the AppModule, and build()
 * creates the component. initialize wires the module's image loader configuration factory into the
 * members injector, and inject hands the application to that injector.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.alarmbutton.application.BuddyApplication;
import com.norvivan.client.alarmbutton.application.BuddyApplication_MembersInjector;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for the application object alone. The image loader configuration is unscoped, so
 * each injection asks the module for a fresh one.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<ImageLoaderConfiguration> provideImageLoaderConfigProvider;

  private MembersInjector<BuddyApplication> buddyApplicationMembersInjector;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideImageLoaderConfigProvider =
        AppModule_ProvideImageLoaderConfigFactory.create(builder.appModule);

    this.buddyApplicationMembersInjector =
        BuddyApplication_MembersInjector.create(provideImageLoaderConfigProvider);
  }

  @Override
  public void inject(BuddyApplication application) {
    // Sets the application's injected members from the providers wired in initialize, so it must
    // run before those members are read.
    buddyApplicationMembersInjector.injectMembers(application);
  }

  public static final class Builder {
    private AppModule appModule;

    /**
     * Private, so a Builder is obtained only through builder().
     */
    private Builder() {}

    /**
     * The app module has no default constructor, so it must be set before build.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails here with NullPointerException, so build() throws only for a module
      // that was never set.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
