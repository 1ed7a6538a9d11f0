/*
 * Supplies the repository that links recipes to params, built by the DB module from the database
 * helper the provider returns when get is called.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.db.DbHelper;
import info.milenex.app.business.db.RecipeHasParamRepository;

import javax.inject.Provider;

public final class MileNexDbModule_ProvidesRecipeHasParamRepositoryFactory implements Factory<RecipeHasParamRepository> {
  private final MileNexDbModule module;
  private final Provider<DbHelper> dbHelperProvider;

  public MileNexDbModule_ProvidesRecipeHasParamRepositoryFactory(MileNexDbModule module, Provider<DbHelper> dbHelperProvider) {  
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public RecipeHasParamRepository get() {  
    // Within the component, both the description repository factory and the description service
    // request this repository, and DoubleCheck makes them receive one instance; a null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.providesRecipeHasParamRepository(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecipeHasParamRepository> create(MileNexDbModule module, Provider<DbHelper> dbHelperProvider) {  
    return new MileNexDbModule_ProvidesRecipeHasParamRepositoryFactory(module, dbHelperProvider);
  }
}
