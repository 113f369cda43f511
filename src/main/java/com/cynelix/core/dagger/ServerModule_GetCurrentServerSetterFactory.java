/*
 * Builds a ServerSetter by handing the resolved CurrentServerProvider to
 * ServerModule.getCurrentServerSetter. Either create overload can be used: the javax one wraps its
 * provider as a dagger provider first. The static method does the work for get() and fails on a
 * null result.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ServerModule_GetCurrentServerSetterFactory implements Factory<ServerSetter> {
  private final ServerModule module;

  private final Provider<CurrentServerProvider> serverConfigProvider;

  public ServerModule_GetCurrentServerSetterFactory(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    this.module = module;
    this.serverConfigProvider = serverConfigProvider;
  }

  @Override
  public ServerSetter get() {
    // The CurrentServerProvider is resolved again on every get(); nothing is cached in this
    // factory.
    return getCurrentServerSetter(module, serverConfigProvider.get());
  }

  public static ServerModule_GetCurrentServerSetterFactory create(ServerModule module,
      javax.inject.Provider<CurrentServerProvider> serverConfigProvider) {
    return new ServerModule_GetCurrentServerSetterFactory(module, Providers.asDaggerProvider(serverConfigProvider));
  }

  public static ServerModule_GetCurrentServerSetterFactory create(ServerModule module,
      Provider<CurrentServerProvider> serverConfigProvider) {
    return new ServerModule_GetCurrentServerSetterFactory(module, serverConfigProvider);
  }

  public static ServerSetter getCurrentServerSetter(ServerModule instance,
      CurrentServerProvider serverConfigProvider) {
    // A null from the module method throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.getCurrentServerSetter(serverConfigProvider));
  }
}
