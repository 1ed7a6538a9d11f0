/*
 * Hands Dagger the module's ObjectMapper: get() calls provideObjectMapper on the module it was
 * built with and, through Preconditions.checkNotNull, throws a NullPointerException instead of
 * returning null; create() only wraps a module in a new factory.
 */
package info.milenex.app.business.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MileNexApiModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final MileNexApiModule module;

  public MileNexApiModule_ProvideObjectMapperFactory(MileNexApiModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return Preconditions.checkNotNull(module.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(MileNexApiModule module) {
    return new MileNexApiModule_ProvideObjectMapperFactory(module);
  }
}
