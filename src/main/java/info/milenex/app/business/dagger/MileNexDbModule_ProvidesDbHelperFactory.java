/*
 * Creates the database helper by passing the context provider's current value to the DB module
 * each time get is called.
 */
package info.milenex.app.business.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.db.DbHelper;

import javax.inject.Provider;

public final class MileNexDbModule_ProvidesDbHelperFactory implements Factory<DbHelper> {
  private final MileNexDbModule module;
  private final Provider<Context> ctxProvider;

  public MileNexDbModule_ProvidesDbHelperFactory(MileNexDbModule module, Provider<Context> ctxProvider) {  
    this.module = module;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public DbHelper get() {  
    // The component wraps this factory in DoubleCheck, so the helper is built once and then shared
    // by all four repository factories; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.providesDbHelper(ctxProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbHelper> create(MileNexDbModule module, Provider<Context> ctxProvider) {  
    return new MileNexDbModule_ProvidesDbHelperFactory(module, ctxProvider);
  }
}
