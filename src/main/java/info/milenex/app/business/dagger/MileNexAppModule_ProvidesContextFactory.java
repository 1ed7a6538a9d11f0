/*
 * Hands Dagger the module's Context: get() asks the stored module's providesContext on each call
 * and throws a NullPointerException rather than pass on null; create() only builds a factory
 * around the given module.
 */
package info.milenex.app.business.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MileNexAppModule_ProvidesContextFactory implements Factory<Context> {
  private final MileNexAppModule module;

  public MileNexAppModule_ProvidesContextFactory(MileNexAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(MileNexAppModule module) {
    return new MileNexAppModule_ProvidesContextFactory(module);
  }
}
