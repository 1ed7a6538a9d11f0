/*
 * Loads a recipe from the repository and downloads its details through the API when it is not yet
 * loaded, raising RecipeLoadingException codes inside doResult so callers read success, data and
 * exception from the Result. The change methods go through query, so a recipe is fully loaded
 * before it is modified and written back. The Async variants run the blocking ones on an Anko
 * background thread. query and both state changes share the instance monitor.
 */
package info.milenex.app.business.services

import info.milenex.app.business.api.MileNexApi
import info.milenex.app.business.db.RecipeRepository
import info.milenex.app.business.entities.Recipe
import info.milenex.app.business.events.EventBus
import info.milenex.app.business.exceptions.RecipeLoadingException
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.Result
import info.milenex.app.utilities.doResult

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.error
import org.jetbrains.anko.info

class RecipeServiceImpl(val api: MileNexApi, val networkService: NetworkService,
                        val recipeRepository: RecipeRepository, val eventBus: EventBus): RecipeService, AnkoLogger {

    /**
     * A stored recipe without details is downloaded once, saved, and read from the database
     * afterwards. This and the changes below are synchronized, so that one read and write of the
     * whole recipe never overwrites another one's change.
     */
    @Synchronized
    override fun query(id: String): Result<Recipe> = doResult {
        var recipe = recipeRepository.query(id)

        // A null from the repository means the id is unknown and maps to NotFound.
        if (recipe == null) {
            info("recipe with id $id does not exist")
            throw RecipeLoadingException(RecipeLoadingException.NotFound)
        }

        // Recipes already marked loaded are returned straight from the database without any
        // network call.
        if (!recipe.loaded) {
            info("recipe with id $id not yet fully loaded. Load now...")

            // Without network no request is attempted and the error is reported as NoInternet.
            if (!networkService.available()) {
                throw RecipeLoadingException(RecipeLoadingException.NoInternet)
            }

            info("load recipe with id $id from the server")
            // The catch also catches the ApiError thrown in the else branch, logs it and throws a
            // new ApiError, so every failure in this block ends as ApiError.
            try {
                val response = api.getRecipeDetails(id, AppConstants.appLangId).execute()
                if (response.isSuccessful) {
                    response.body()?.let {
                        recipe.updateFromRecipeDTO(it)
                    }
                    info("saved recipe with id $id into db")
                    recipeRepository.update(recipe)
                }
                else {
                    info("response from server is not successfull for recipe $id")
                    throw RecipeLoadingException(RecipeLoadingException.ApiError)
                }
            } catch (e: Exception) {
                error("error while loading recipe with id $id from server, stacktrace: ${e.message}", e)
                throw RecipeLoadingException(RecipeLoadingException.ApiError)
            }
        }

        return@doResult recipe
    }

    /**
     * The monitor is reentrant, so the nested query call takes it again and the read and write
     * happen under one lock.
     */
    @Synchronized
    override fun changeSetOffState(recipeId: String, ingredientId: String, checkedOff: Boolean) {
        val recipeResult = query(recipeId)
        // A failed load is only logged, and the method returns without changing anything.
        if (!recipeResult.success) {
            error("error while changing setoff state", recipeResult.exception)
            return
        }

        val recipe = recipeResult.data
        // findLast picks the last ingredient with a matching id; if none matches, nothing is
        // saved.
        recipe?.ingredients?.findLast { it.id == ingredientId }?.let {
            it.isCheckedOff = checkedOff
            recipeRepository.update(recipe)
        }
    }

    /**
     * Returns at once; any failure is only logged inside changeSetOffState.
     */
    override fun changeSetOffStateAsync(recipeId: String, ingredientId: String, checkedOff: Boolean) {
        doAsync {
            changeSetOffState(recipeId, ingredientId, checkedOff)
        }
    }

    @Synchronized
    override fun changeFavoriteState(recipeId: String, favourite: Boolean) {
        val recipeResult = query(recipeId)
        if (!recipeResult.success) {
            error("error while changing favorite state", recipeResult.exception)
            return
        }

        // data is taken only after success was checked above.
        val recipe = recipeResult.data
        recipe?.favourite = favourite
        recipeRepository.update(recipe!!)
    }

    override fun changeFavoriteStateAsync(recipeId: String, favourite: Boolean) {
        doAsync {
            changeFavoriteState(recipeId, favourite)
        }
    }

    /**
     * Not synchronized: it writes only the timestamp through the repository, not the whole recipe.
     */
    override fun updateLastViewed(recipeId: String) {
        // The stored value is wall-clock milliseconds since the epoch.
        recipeRepository.updateLastViewed(recipeId, System.currentTimeMillis())
    }

    override fun updateLastViewedAsync(recipeId: String) {
        doAsync {
            updateLastViewed(recipeId)
        }
    }

}
