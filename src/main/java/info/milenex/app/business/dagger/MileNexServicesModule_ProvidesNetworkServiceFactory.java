/*
 * Supplies a NetworkService by passing a Context from its provider to the module's
 * providesNetworkService method and rejecting a null result. The factory keeps no built instance,
 * so every get() asks the context provider and calls the module method again.
 */
package info.milenex.app.business.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.services.NetworkService;

import javax.inject.Provider;

public final class MileNexServicesModule_ProvidesNetworkServiceFactory implements Factory<NetworkService> {
  private final MileNexServicesModule module;

  private final Provider<Context> ctxProvider;

  public MileNexServicesModule_ProvidesNetworkServiceFactory(
      MileNexServicesModule module, Provider<Context> ctxProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  /**
   * Throws NullPointerException with the message below if the module method returns null.
   */
  @Override
  public NetworkService get() {
    return Preconditions.checkNotNull(
        module.providesNetworkService(ctxProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkService> create(
      MileNexServicesModule module, Provider<Context> ctxProvider) {
    return new MileNexServicesModule_ProvidesNetworkServiceFactory(module, ctxProvider);
  }
}
