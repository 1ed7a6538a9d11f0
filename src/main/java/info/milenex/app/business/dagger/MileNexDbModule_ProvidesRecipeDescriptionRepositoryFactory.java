/*
 * Produces the recipe description repository, the only repository factory that depends on another
 * repository. get pulls the database helper, the param-link repository and the JSON mapper from
 * their providers and passes them to the DB module in that order.
 */
package info.milenex.app.business.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.db.DbHelper;
import info.milenex.app.business.db.RecipeDescriptionRepository;
import info.milenex.app.business.db.RecipeHasParamRepository;

import javax.inject.Provider;

public final class MileNexDbModule_ProvidesRecipeDescriptionRepositoryFactory implements Factory<RecipeDescriptionRepository> {
  private final MileNexDbModule module;
  private final Provider<DbHelper> dbHelperProvider;
  /**
   * In the component this is the same cached provider handed to the description service, so both
   * receive one param-link repository instance.
   */
  private final Provider<RecipeHasParamRepository> recipeHasParamRepositoryProvider;
  private final Provider<ObjectMapper> mapperProvider;

  public MileNexDbModule_ProvidesRecipeDescriptionRepositoryFactory(MileNexDbModule module, Provider<DbHelper> dbHelperProvider, Provider<RecipeHasParamRepository> recipeHasParamRepositoryProvider, Provider<ObjectMapper> mapperProvider) {  
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
    this.recipeHasParamRepositoryProvider = recipeHasParamRepositoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public RecipeDescriptionRepository get() {  
    // Calling get on the providers may trigger their own construction first; a null repository
    // from the module throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.providesRecipeDescriptionRepository(dbHelperProvider.get(), recipeHasParamRepositoryProvider.get(), mapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecipeDescriptionRepository> create(MileNexDbModule module, Provider<DbHelper> dbHelperProvider, Provider<RecipeHasParamRepository> recipeHasParamRepositoryProvider, Provider<ObjectMapper> mapperProvider) {  
    return new MileNexDbModule_ProvidesRecipeDescriptionRepositoryFactory(module, dbHelperProvider, recipeHasParamRepositoryProvider, mapperProvider);
  }
}
