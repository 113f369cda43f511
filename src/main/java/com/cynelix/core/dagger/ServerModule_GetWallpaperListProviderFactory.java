/*
 * Builds a WallpapersProvider from WallpaperLists by calling
 * ServerModule.getWallpaperListProvider. The create overloads accept javax.inject or dagger
 * providers, wrapping the former. The static method backs get() and rejects a null result.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ServerModule_GetWallpaperListProviderFactory implements Factory<WallpapersProvider> {
  private final ServerModule module;

  private final Provider<WallpaperLists> wallpapersListsProvider;

  public ServerModule_GetWallpaperListProviderFactory(ServerModule module,
      Provider<WallpaperLists> wallpapersListsProvider) {
    this.module = module;
    this.wallpapersListsProvider = wallpapersListsProvider;
  }

  @Override
  public WallpapersProvider get() {
    // WallpaperLists is fetched from its provider on every call, so this factory caches nothing.
    return getWallpaperListProvider(module, wallpapersListsProvider.get());
  }

  public static ServerModule_GetWallpaperListProviderFactory create(ServerModule module,
      javax.inject.Provider<WallpaperLists> wallpapersListsProvider) {
    return new ServerModule_GetWallpaperListProviderFactory(module, Providers.asDaggerProvider(wallpapersListsProvider));
  }

  public static ServerModule_GetWallpaperListProviderFactory create(ServerModule module,
      Provider<WallpaperLists> wallpapersListsProvider) {
    return new ServerModule_GetWallpaperListProviderFactory(module, wallpapersListsProvider);
  }

  public static WallpapersProvider getWallpaperListProvider(ServerModule instance,
      WallpaperLists wallpapersListsProvider) {
    // Throws a NullPointerException if the module's getWallpaperListProvider returns null, so no
    // null is handed out.
    return Preconditions.checkNotNullFromProvides(instance.getWallpaperListProvider(wallpapersListsProvider));
  }
}
