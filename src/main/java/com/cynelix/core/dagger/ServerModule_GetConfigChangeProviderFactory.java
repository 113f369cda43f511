/*
 * Builds a ConfigChangeProvider by asking ServerModule.getConfigChangeProvider for one, passing
 * the current ads config, wallpaper lists and current server resolved from three providers. The
 * two create overloads accept either javax.inject or dagger.internal providers. The javax ones are
 * wrapped with Providers.asDaggerProvider, so the instance always holds dagger providers. The
 * static getConfigChangeProvider does the real work for get() and can also be called with ready
 * objects.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ServerModule_GetConfigChangeProviderFactory implements Factory<ConfigChangeProvider> {
  private final ServerModule module;

  private final Provider<AdsConfigProvider> adsConfigSetterProvider;

  private final Provider<WallpaperLists> wallpapersListsProvider;

  private final Provider<CurrentServerProvider> serverProvider;

  public ServerModule_GetConfigChangeProviderFactory(ServerModule module,
      Provider<AdsConfigProvider> adsConfigSetterProvider,
      Provider<WallpaperLists> wallpapersListsProvider,
      Provider<CurrentServerProvider> serverProvider) {
    this.module = module;
    this.adsConfigSetterProvider = adsConfigSetterProvider;
    this.wallpapersListsProvider = wallpapersListsProvider;
    this.serverProvider = serverProvider;
  }

  @Override
  public ConfigChangeProvider get() {
    // Each call resolves all three providers again, in argument order, and this class caches
    // nothing, so whether the same objects come back depends on how those providers are scoped.
    return getConfigChangeProvider(module, adsConfigSetterProvider.get(), wallpapersListsProvider.get(), serverProvider.get());
  }

  public static ServerModule_GetConfigChangeProviderFactory create(ServerModule module,
      javax.inject.Provider<AdsConfigProvider> adsConfigSetterProvider,
      javax.inject.Provider<WallpaperLists> wallpapersListsProvider,
      javax.inject.Provider<CurrentServerProvider> serverProvider) {
    // Wrapping adapts the javax.inject providers to the dagger.internal Provider type the
    // constructor takes.
    return new ServerModule_GetConfigChangeProviderFactory(module, Providers.asDaggerProvider(adsConfigSetterProvider), Providers.asDaggerProvider(wallpapersListsProvider), Providers.asDaggerProvider(serverProvider));
  }

  public static ServerModule_GetConfigChangeProviderFactory create(ServerModule module,
      Provider<AdsConfigProvider> adsConfigSetterProvider,
      Provider<WallpaperLists> wallpapersListsProvider,
      Provider<CurrentServerProvider> serverProvider) {
    return new ServerModule_GetConfigChangeProviderFactory(module, adsConfigSetterProvider, wallpapersListsProvider, serverProvider);
  }

  public static ConfigChangeProvider getConfigChangeProvider(ServerModule instance,
      AdsConfigProvider adsConfigSetterProvider, WallpaperLists wallpapersListsProvider,
      CurrentServerProvider serverProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null ConfigChangeProvider.
    return Preconditions.checkNotNullFromProvides(instance.getConfigChangeProvider(adsConfigSetterProvider, wallpapersListsProvider, serverProvider));
  }
}
