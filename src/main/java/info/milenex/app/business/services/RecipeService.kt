/*
 * Declares loading one recipe as a Result and changing its checked-off ingredients, favorite flag
 * and last-viewed time, each change in a blocking and an Async form.
 */
package info.milenex.app.business.services

import info.milenex.app.business.entities.Recipe
import info.milenex.app.utilities.Result

interface RecipeService {

    fun query(id: String): Result<Recipe>

    fun changeSetOffState(recipeId: String, ingredientId: String, checkedOff: Boolean)

    fun changeSetOffStateAsync(recipeId: String, ingredientId: String, checkedOff: Boolean)

    fun changeFavoriteState(recipeId: String, favourite: Boolean)

    fun changeFavoriteStateAsync(recipeId: String, favourite: Boolean)

    fun updateLastViewed(recipeId: String)

    fun updateLastViewedAsync(recipeId: String)

}
