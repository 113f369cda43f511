/*
 * Tells Dagger how to make ConfigChangeProvider, scoped as @Singleton so it is made once per
 * component, and the ServerSetter, ServerProvider and WallpapersProvider wrappers, which are
 * unscoped, each built around the shared state it receives.
 */
package com.cynelix.core.dagger

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ServerModule {
    @Provides
    @Singleton
    fun getConfigChangeProvider(
        adsConfigSetterProvider: AdsConfigProvider,
        wallpapersListsProvider: WallpaperLists,
        serverProvider: CurrentServerProvider
    ) = ConfigChangeProvider(adsConfigSetterProvider, wallpapersListsProvider, serverProvider)

    @Provides
    fun getCurrentServerSetter(serverConfigProvider: CurrentServerProvider) = ServerSetter(serverConfigProvider)

    @Provides
    fun getServerProvider(serverConfigProvider: CurrentServerProvider) = ServerProvider(serverConfigProvider)

    @Provides
    fun getWallpaperListProvider(wallpapersListsProvider: WallpaperLists) = WallpapersProvider(wallpapersListsProvider)
}
