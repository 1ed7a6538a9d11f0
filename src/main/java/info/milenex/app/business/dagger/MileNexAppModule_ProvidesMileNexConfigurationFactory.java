/*
 * Supplies the configuration object that the Retrofit factory consumes. The app module needs no
 * other dependency for it, so get takes no providers and only checks that the result is non-null,
 * throwing NullPointerException otherwise.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.MileNexConfiguration;

public final class MileNexAppModule_ProvidesMileNexConfigurationFactory implements Factory<MileNexConfiguration> {
  private final MileNexAppModule module;

  public MileNexAppModule_ProvidesMileNexConfigurationFactory(MileNexAppModule module) {  
    this.module = module;
  }

  @Override
  public MileNexConfiguration get() {  
    return Preconditions.checkNotNull(module.providesMileNexConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MileNexConfiguration> create(MileNexAppModule module) {  
    return new MileNexAppModule_ProvidesMileNexConfigurationFactory(module);
  }
}
