/*
 * Writes and clears the rows that link recipes to params in the RECIPE_HAS_PARAM table. Each
 * operation runs inside dbHelper.use, which supplies the database for the block.
 */
package info.milenex.app.business.db

import info.milenex.app.business.entities.RecipeHasParam

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.db.RowParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.rowParser

class RecipeHasParamRepositoryImpl(val dbHelper: DbHelper) :
  RecipeHasParamRepository, AnkoLogger {
  companion object {
    private val tableName = "RECIPE_HAS_PARAM"
    val name: String
      get() = tableName

    private val colsObject = DbSchema.RecipeHasParamTable.Cols
    val cols: DbSchema.RecipeHasParamTable.Cols
      get() = colsObject
  }

  /**
   * Columns map by position in the order id, recipe id, param, so a query's column order must
   * match.
   */
  val recipeHasParamParser: RowParser<RecipeHasParam> = rowParser { id: Long, recipeId: String, param: Long ->
    RecipeHasParam(id, recipeId, param)
  }

  override fun insert(entity: RecipeHasParam) {
    dbHelper.use {
      // Only the recipe id and param are written, and the id column is left out of the insert.
      insert(tableName,
         Pair(cols.FK_RECIPE, entity.recipeId),
         Pair(cols.PARAM, entity.param))
    }
  }

  override fun deleteAll(): Int {
    return dbHelper.use {
      // With no where clause, delete removes every row and returns the number deleted.
      delete(tableName)
    }
  }
}
