/*
 * Fills the imageLoaderConfiguration field of a BuddyApplication from a Dagger provider.
 * injectMembers rejects a null instance and then takes one value from the stored provider, while
 * the static injectImageLoaderConfiguration makes the same assignment with a provider passed in by
 * the caller.
 */
package com.norvivan.client.alarmbutton.application;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuddyApplication_MembersInjector
    implements MembersInjector<BuddyApplication> {
  private final Provider<ImageLoaderConfiguration> imageLoaderConfigurationProvider;

  public BuddyApplication_MembersInjector(
      Provider<ImageLoaderConfiguration> imageLoaderConfigurationProvider) {
    // The assert only runs when assertions are enabled, so otherwise a null provider is stored and
    // only fails once injectMembers calls get.
    assert imageLoaderConfigurationProvider != null;
    this.imageLoaderConfigurationProvider = imageLoaderConfigurationProvider;
  }

  public static MembersInjector<BuddyApplication> create(
      Provider<ImageLoaderConfiguration> imageLoaderConfigurationProvider) {
    return new BuddyApplication_MembersInjector(imageLoaderConfigurationProvider);
  }

  @Override
  public void injectMembers(BuddyApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.imageLoaderConfiguration = imageLoaderConfigurationProvider.get();
  }

  public static void injectImageLoaderConfiguration(
      BuddyApplication instance,
      Provider<ImageLoaderConfiguration> imageLoaderConfigurationProvider) {
    // There is no null check here, so a null instance fails at the field write without the message
    // that injectMembers gives.
    instance.imageLoaderConfiguration = imageLoaderConfigurationProvider.get();
  }
}
