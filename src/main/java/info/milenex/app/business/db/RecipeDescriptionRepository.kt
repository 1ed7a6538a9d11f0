/*
 * Read queries over stored recipe descriptions. queryAllIds returns a set, so each id appears
 * once, and queryLastViewed uses a limit of 20 when the caller gives none.
 */
package info.milenex.app.business.db

import info.milenex.app.business.entities.RecipeDescription

interface RecipeDescriptionRepository {
    fun queryAll(): List<RecipeDescription>
    fun queryByName(queryString: String): List<RecipeDescription>
    fun queryByFilter(filter: RecipeDescriptionFilter): List<RecipeDescription>
    fun queryAllIds(): Set<String>
    fun queryFavorite(): List<RecipeDescription>
    fun queryLastViewed(limit : Int = 20): List<RecipeDescription>
}
