/*
 * Declares read queries over stored recipe descriptions and operations that wipe or sync recipe
 * data; sync has a blocking and an async form, and force defaults to false.
 */
package info.milenex.app.business.services

import android.content.Context

import info.milenex.app.business.db.RecipeDescriptionFilter
import info.milenex.app.business.entities.RecipeDescription

interface RecipeDescriptionService {

    fun queryAll(): List<RecipeDescription>

    fun queryByName(queryString: String): List<RecipeDescription>

    fun queryFavorites(): List<RecipeDescription>

    fun queryLastViewed(limit: Int = 20): List<RecipeDescription>

    fun queryByFilter(filter: RecipeDescriptionFilter): List<RecipeDescription>

    fun deleteAllRecipeData()

    fun sync(ctx: Context?, force: Boolean = false)

    fun asyncSync(ctx: Context?, force: Boolean = false)

}
