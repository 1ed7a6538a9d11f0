/*
 * Contract for clearing and adding recipe-to-param link rows.
 */
package info.milenex.app.business.db

import info.milenex.app.business.entities.RecipeHasParam

interface RecipeHasParamRepository {
    fun deleteAll(): Int
    fun insert(entity: RecipeHasParam)
}
