/*
 * Stores RECIPE_PARAM rows through DbHelper and reads them back with one positional parser that
 * both queries share. Inserts write the entity's own id along with its param, name and type.
 */
package info.milenex.app.business.db

import info.milenex.app.business.entities.RecipeParam

import org.jetbrains.anko.db.RowParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.rowParser
import org.jetbrains.anko.db.select

class RecipeParamRepositoryImpl(val dbHelper: DbHelper) :
  RecipeParamRepository {
  companion object {
    private val tableName = "RECIPE_PARAM"
    val name: String
      get() = tableName

    private val colsObject = DbSchema.RecipeParamTable.Cols
    val cols: DbSchema.RecipeParamTable.Cols
      get() = colsObject
  }

  /**
   * Columns map by position in the order id, param, name, type, so the selected columns must come
   * in that order.
   */
  val recipeParamParser: RowParser<RecipeParam> = rowParser { id: Long, param: Long, name: String, type: String ->
    RecipeParam(id, param, name, type)
  }

  override fun insert(entity: RecipeParam) {
    dbHelper.use {
      insert(tableName,
         Pair(cols.ID, entity.id),
         Pair(cols.PARAM, entity.param),
         Pair(cols.NAME, entity.name),
         Pair(cols.TYPE, entity.type))
    }
  }

  override fun query(id: Long): RecipeParam?{
    return dbHelper.use {
      select(tableName)
        .where(DbSchema.RecipeParamTable.Cols.ID + " = {id}", "id" to id)
        .parseOpt(recipeParamParser)
    }
  }

  override fun queryByType(type: String): List<RecipeParam> {
    return dbHelper.use {
      select(tableName)
        .where(DbSchema.RecipeParamTable.Cols.TYPE + " = {type}", "type" to type)
        .parseList(recipeParamParser)
    }
  }

  override fun deleteAll(): Int {
    return dbHelper.use {
      // Removes every row and returns the count deleted, which is 0 when the table is already
      // empty.
      delete(tableName)
    }
  }
}
