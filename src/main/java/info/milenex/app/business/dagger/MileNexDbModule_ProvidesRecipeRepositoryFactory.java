/*
 * Supplies the recipe repository by handing the DB module the database helper and the JSON mapper,
 * both fetched from providers when get is called.
 */
package info.milenex.app.business.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.db.DbHelper;
import info.milenex.app.business.db.RecipeRepository;

import javax.inject.Provider;

public final class MileNexDbModule_ProvidesRecipeRepositoryFactory implements Factory<RecipeRepository> {
  private final MileNexDbModule module;
  private final Provider<DbHelper> dbHelperProvider;
  private final Provider<ObjectMapper> mapperProvider;

  public MileNexDbModule_ProvidesRecipeRepositoryFactory(MileNexDbModule module, Provider<DbHelper> dbHelperProvider, Provider<ObjectMapper> mapperProvider) {  
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public RecipeRepository get() {  
    // The component passes this provider to both recipe services, and the mapper provider it reads
    // is the same one the Retrofit factory uses, so with DoubleCheck wrapping they share one
    // mapper instance; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.providesRecipeRepository(dbHelperProvider.get(), mapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecipeRepository> create(MileNexDbModule module, Provider<DbHelper> dbHelperProvider, Provider<ObjectMapper> mapperProvider) {  
    return new MileNexDbModule_ProvidesRecipeRepositoryFactory(module, dbHelperProvider, mapperProvider);
  }
}
