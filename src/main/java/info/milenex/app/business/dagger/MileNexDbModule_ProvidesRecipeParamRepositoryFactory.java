/*
 * Supplies the recipe param repository from the DB module, given the shared database helper; it
 * has no other dependencies.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.db.DbHelper;
import info.milenex.app.business.db.RecipeParamRepository;

import javax.inject.Provider;

public final class MileNexDbModule_ProvidesRecipeParamRepositoryFactory implements Factory<RecipeParamRepository> {
  private final MileNexDbModule module;
  private final Provider<DbHelper> dbHelperProvider;

  public MileNexDbModule_ProvidesRecipeParamRepositoryFactory(MileNexDbModule module, Provider<DbHelper> dbHelperProvider) {  
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public RecipeParamRepository get() {  
    // In the component only the description service factory takes this provider, so the repository
    // is first built when that service is requested; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.providesRecipeParamRepository(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecipeParamRepository> create(MileNexDbModule module, Provider<DbHelper> dbHelperProvider) {  
    return new MileNexDbModule_ProvidesRecipeParamRepositoryFactory(module, dbHelperProvider);
  }
}
