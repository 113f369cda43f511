/*
 * Builds a ServerProvider by passing the resolved CurrentServerProvider to
 * ServerModule.getServerProvider. A javax.inject provider passed to create is wrapped as a dagger
 * provider. The static getServerProvider backs get() and fails on null.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ServerModule_GetServerProviderFactory implements Factory<ServerProvider> {
  private final ServerModule module;

  private final Provider<CurrentServerProvider> serverConfigProvider;

  public ServerModule_GetServerProviderFactory(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    this.module = module;
    this.serverConfigProvider = serverConfigProvider;
  }

  @Override
  public ServerProvider get() {
    // Each get() resolves serverConfigProvider anew and calls the module again; any reuse comes
    // from the provider's scope.
    return getServerProvider(module, serverConfigProvider.get());
  }

  public static ServerModule_GetServerProviderFactory create(ServerModule module,
      javax.inject.Provider<CurrentServerProvider> serverConfigProvider) {
    return new ServerModule_GetServerProviderFactory(module, Providers.asDaggerProvider(serverConfigProvider));
  }

  public static ServerModule_GetServerProviderFactory create(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    return new ServerModule_GetServerProviderFactory(module, serverConfigProvider);
  }

  public static ServerProvider getServerProvider(ServerModule instance,
      CurrentServerProvider serverConfigProvider) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getServerProvider(serverConfigProvider));
  }
}
