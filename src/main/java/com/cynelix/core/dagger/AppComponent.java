package com.cynelix.core.dagger;

import com.cynelix.managers.FileManager;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;

import javax.inject.Singleton;

import dagger.Component;

/** The application's objects; DaggerAppComponent builds them. */
@Singleton
@Component(modules = ServerModule.class)
public interface AppComponent {
    /** This installation's id, made on the first start and kept. */
    String getUniqueAppId();

    SharedPreferencesCounter getExitCounter();

    SharedPreferencesCounter getHandCounter();

    ConfigChangeProvider getConfigChangeProvider();

    CurrentServerProvider getCurrentServer();

    FileManager getFileManager();

    AdsConfigProvider getAdsConfigProvider();

    ServerSetter getServerSetter();

    ServerProvider getServerProvider();

    WallpapersProvider getWallpapersProvider();
}
