/*
 * Declares storage for recipe params: insert, lookup by id or type, and clearing.
 */
package info.milenex.app.business.db

import info.milenex.app.business.entities.RecipeParam

interface RecipeParamRepository {
  fun insert(entity: RecipeParam)
  fun query(id: Long): RecipeParam?
  fun queryByType(type: String): List<RecipeParam>
  fun deleteAll(): Int
}
