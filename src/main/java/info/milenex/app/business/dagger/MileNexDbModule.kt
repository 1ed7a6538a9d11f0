/*
 * Wires the SQLite layer: one DbHelper built from the app Context and four repositories that all
 * receive it. The description repository depends on the has-param repository, so Dagger builds
 * that one first. The description and recipe repositories also take the ObjectMapper, which only
 * MileNexApiModule provides, so this module needs that module in the same component.
 */
package info.milenex.app.business.dagger

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import dagger.Module
import dagger.Provides
import info.milenex.app.business.db.DbHelper
import info.milenex.app.business.db.RecipeDescriptionRepository
import info.milenex.app.business.db.RecipeDescriptionRepositoryImpl
import info.milenex.app.business.db.RecipeHasParamRepository
import info.milenex.app.business.db.RecipeHasParamRepositoryImpl
import info.milenex.app.business.db.RecipeParamRepository
import info.milenex.app.business.db.RecipeParamRepositoryImpl
import info.milenex.app.business.db.RecipeRepository
import info.milenex.app.business.db.RecipeRepositoryImpl
import javax.inject.Singleton

@Module
class MileNexDbModule {

    /**
     * A single helper per graph means every repository works through the same helper instance
     * instead of each creating its own.
     */
    @Provides
    @Singleton
    fun providesDbHelper(ctx: Context) = DbHelper(ctx)

    @Provides
    @Singleton
    fun providesRecipeDescriptionRepository(
            dbHelper: DbHelper,
            recipeHasParamRepository: RecipeHasParamRepository,
            mapper: ObjectMapper): RecipeDescriptionRepository
            = RecipeDescriptionRepositoryImpl(dbHelper, recipeHasParamRepository, mapper)

    /**
     * The mapper is the snake_case one from MileNexApiModule, shared with the API.
     */
    @Provides
    @Singleton
    fun providesRecipeRepository(dbHelper: DbHelper, mapper: ObjectMapper) : RecipeRepository
            = RecipeRepositoryImpl(dbHelper, mapper)

    @Provides
    @Singleton
    fun providesRecipeParamRepository(dbHelper: DbHelper) : RecipeParamRepository
            = RecipeParamRepositoryImpl(dbHelper)

    @Provides
    @Singleton
    fun providesRecipeHasParamRepository(dbHelper: DbHelper) : RecipeHasParamRepository
            = RecipeHasParamRepositoryImpl(dbHelper)
}
