/*
 * Adapts the API module's provider method to Dagger's Factory interface, resolving the Retrofit
 * dependency through a provider when get runs rather than at construction.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.api.MileNexApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MileNexApiModule_ProvidesMileNexApiFactory implements Factory<MileNexApi> {
  private final MileNexApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public MileNexApiModule_ProvidesMileNexApiFactory(MileNexApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MileNexApi get() {  
    // Calls get on the Retrofit provider each time; a null from the module throws
    // NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.providesMileNexApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MileNexApi> create(MileNexApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new MileNexApiModule_ProvidesMileNexApiFactory(module, retrofitProvider);
  }
}
