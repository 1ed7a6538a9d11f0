/*
 * Builds the Retrofit client by passing the current ObjectMapper and configuration to the API
 * module; both are fetched from providers when get runs, and no state beyond the module and the
 * two providers is held.
 */
package info.milenex.app.business.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.MileNexConfiguration;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MileNexApiModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final MileNexApiModule module;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<MileNexConfiguration> configProvider;

  public MileNexApiModule_ProvidesRetrofitFactory(MileNexApiModule module, Provider<ObjectMapper> objectMapperProvider, Provider<MileNexConfiguration> configProvider) {  
    this.module = module;
    this.objectMapperProvider = objectMapperProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {  
    // The providers are queried in argument order, mapper first; if the module returns null,
    // NullPointerException is thrown instead of handing null to the API factory.
    return Preconditions.checkNotNull(module.providesRetrofit(objectMapperProvider.get(), configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(MileNexApiModule module, Provider<ObjectMapper> objectMapperProvider, Provider<MileNexConfiguration> configProvider) {  
    return new MileNexApiModule_ProvidesRetrofitFactory(module, objectMapperProvider, configProvider);
  }
}
