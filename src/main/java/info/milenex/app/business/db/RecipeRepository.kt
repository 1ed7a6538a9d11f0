/*
 * Declares recipe storage: insert, update, lookup by string id, last-viewed and favourite-flag
 * updates, and clearing.
 */
package info.milenex.app.business.db

import info.milenex.app.business.entities.Recipe

interface RecipeRepository {
  fun insert(entity: Recipe)
  fun update(entity: Recipe)
  fun query(id: String): Recipe?
  fun updateLastViewed(id: String, lastViewed: Long?)
  fun updateFavouriteFlag(ids: List<Long>)
  fun deleteAll(): Int
}
