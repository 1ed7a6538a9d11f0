/*
 * Supplies a QuantityService by calling the module's no-argument providesQuantityService method on
 * each get() and refusing a null result.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.services.QuantityService;

public final class MileNexServicesModule_ProvidesQuantityServiceFactory implements Factory<QuantityService> {
  private final MileNexServicesModule module;

  public MileNexServicesModule_ProvidesQuantityServiceFactory(
      MileNexServicesModule module) {
    this.module = module;
  }

  /**
   * No Provider is involved because the module method takes no arguments; a null return raises
   * NullPointerException.
   */
  @Override
  public QuantityService get() {
    return Preconditions.checkNotNull(
        module.providesQuantityService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuantityService> create(MileNexServicesModule module) {
    return new MileNexServicesModule_ProvidesQuantityServiceFactory(module);
  }
}
