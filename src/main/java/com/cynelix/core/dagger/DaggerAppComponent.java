/*
 * Builds the AppComponent graph: Builder requires a Context, and initialize wires one Provider per
 * object. Providers wrapped in DoubleCheck create their object on the first get and return that
 * instance afterwards, so the counters, file manager, ad settings, lists, server state and
 * ConfigChangeProvider are shared. The ServerSetter, ServerProvider and WallpapersProvider
 * providers are not wrapped and so are not cached here. They are built around the shared
 * CurrentServerProvider and WallpaperLists, the same instances that ConfigChangeProvider updates.
 */
package com.cynelix.core.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynelix.managers.FileManager;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;

import java.util.UUID;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The component, written by hand in the form Dagger generates (this build runs no annotation
 * processor): application-wide objects are made once, the module's factories make the rest.
 */
public final class DaggerAppComponent implements AppComponent {
  private final Context context;

  private Provider<String> uniqueAppIdProvider;

  private Provider<SharedPreferencesCounter> exitCounterProvider;

  private Provider<SharedPreferencesCounter> handCounterProvider;

  private Provider<FileManager> fileManagerProvider;

  private Provider<AdsConfigProvider> adsConfigProvider;

  private Provider<WallpaperLists> wallpaperListsProvider;

  private Provider<CurrentServerProvider> currentServerProvider;

  private Provider<ConfigChangeProvider> getConfigChangeProvider;

  private Provider<ServerSetter> getCurrentServerSetterProvider;

  private Provider<ServerProvider> getServerProvider;

  private Provider<WallpapersProvider> getWallpaperListProvider;

  private DaggerAppComponent(ServerModule serverModuleParam, Context contextParam) {
    this.context = contextParam;
    initialize(serverModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ServerModule serverModuleParam) {
    // DoubleCheck reads or creates the id once per component, even when several threads call
    // getUniqueAppId.
    this.uniqueAppIdProvider = DoubleCheck.provider((Provider<String>) () -> uniqueAppId(context));
    // The two counters differ only in the name given to SharedPreferencesCounter.
    this.exitCounterProvider = DoubleCheck.provider((Provider<SharedPreferencesCounter>) () -> new SharedPreferencesCounter(context, "exit"));
    this.handCounterProvider = DoubleCheck.provider((Provider<SharedPreferencesCounter>) () -> new SharedPreferencesCounter(context, "hand"));
    this.fileManagerProvider = DoubleCheck.provider((Provider<FileManager>) () -> new FileManager(context));
    this.adsConfigProvider = DoubleCheck.provider((Provider<AdsConfigProvider>) AdsConfigProvider::new);
    this.wallpaperListsProvider = DoubleCheck.provider((Provider<WallpaperLists>) WallpaperLists::new);
    this.currentServerProvider = DoubleCheck.provider((Provider<CurrentServerProvider>) CurrentServerProvider::new);
    // Receives the same cached providers the getters use, so a configuration change updates the
    // very instances the rest of the app reads.
    this.getConfigChangeProvider = DoubleCheck.provider(ServerModule_GetConfigChangeProviderFactory.create(serverModuleParam, adsConfigProvider, wallpaperListsProvider, currentServerProvider));
    // Not cached: a later get may give a new ServerSetter, but each wraps the one
    // CurrentServerProvider.
    this.getCurrentServerSetterProvider = ServerModule_GetCurrentServerSetterFactory.create(serverModuleParam, currentServerProvider);
    this.getServerProvider = ServerModule_GetServerProviderFactory.create(serverModuleParam, currentServerProvider);
    this.getWallpaperListProvider = ServerModule_GetWallpaperListProviderFactory.create(serverModuleParam, wallpaperListsProvider);
  }

  /** Made on the first start and kept in the app's own preferences file. */
  private static String uniqueAppId(Context context) {
    // The id lives under unique_app_id in the private "app" preferences file; apply writes it in
    // the background, and the DoubleCheck above keeps this component from reading the file twice.
    SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    String id = preferences.getString("unique_app_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      preferences.edit().putString("unique_app_id", id).apply();
    }
    return id;
  }

  @Override
  public String getUniqueAppId() {
    return uniqueAppIdProvider.get();
  }

  @Override
  public SharedPreferencesCounter getExitCounter() {
    return exitCounterProvider.get();
  }

  @Override
  public SharedPreferencesCounter getHandCounter() {
    return handCounterProvider.get();
  }

  @Override
  public ConfigChangeProvider getConfigChangeProvider() {
    return getConfigChangeProvider.get();
  }

  @Override
  public CurrentServerProvider getCurrentServer() {
    return currentServerProvider.get();
  }

  @Override
  public FileManager getFileManager() {
    return fileManagerProvider.get();
  }

  @Override
  public AdsConfigProvider getAdsConfigProvider() {
    return adsConfigProvider.get();
  }

  @Override
  public ServerSetter getServerSetter() {
    return getCurrentServerSetterProvider.get();
  }

  @Override
  public ServerProvider getServerProvider() {
    return getServerProvider.get();
  }

  @Override
  public WallpapersProvider getWallpapersProvider() {
    return getWallpaperListProvider.get();
  }

  public static final class Builder {
    private Context context;

    private Builder() {
    }

    public Builder context(Context context) {
      // A missing context makes build throw IllegalStateException naming Context.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Each component gets a fresh ServerModule, which holds no fields.
      return new DaggerAppComponent(new ServerModule(), context);
    }
  }
}
