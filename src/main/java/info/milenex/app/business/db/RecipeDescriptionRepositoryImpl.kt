/*
 * Reads recipe summaries from the RECIPE table through Anko's database DSL and turns each row into
 * a RecipeDescription. Every query runs inside dbHelper.use. All queries except queryAllIds map
 * rows with recipeDescriptionParser, which decodes the IMAGES_JSON column through the shared
 * ObjectMapper. queryByFilter writes raw SQL instead, joining one condition per non-null filter
 * field with AND. Apart from queryAllIds, SQLite errors are logged and an empty list is returned.
 */
package info.milenex.app.business.db

import android.database.sqlite.SQLiteException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import info.milenex.app.business.entities.RecipeDescription
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.db.RowParser
import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.rowParser
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.stringParser
import org.jetbrains.anko.info

class RecipeDescriptionRepositoryImpl(
    val dbHelper: DbHelper,
    val recipeHasParamRepository: RecipeHasParamRepository,
    val mapper: ObjectMapper
) : RecipeDescriptionRepository, AnkoLogger {

    companion object {
        val Name = "RECIPE"
        val Cols = DbSchema.RecipeTable.Cols
        /**
         * Order must match the parameters of recipeDescriptionParser, because rowParser binds
         * columns by position.
         */
        val SubCols = arrayOf(
            "ID",
            "LOADED",
            "FAVOURITE",
            "NAME",
            "DIFFICULTY",
            "PREPARATION_TIME",
            "WAITING_TIME",
            "IMAGES_JSON",
            "LAST_VIEWED"
        )
    }

    /**
     * Flags count as true only when exactly 1, so 0 or 2 give false. LAST_VIEWED may be null for
     * never-viewed rows. IMAGES_JSON must hold a JSON array of strings; for example,
     * ["a.jpg","b.jpg"] becomes a two-element list.
     */
    val recipeDescriptionParser: RowParser<RecipeDescription> = rowParser {
        id: String, loaded: Long, favourite: Long, name: String, difficulty: Long,
        preparationTime: Long, waitingTime: Long, imagesJson: String, lastViewed: Long? ->
        val list = mapper.readValue<List<String>>(imagesJson, object : TypeReference<List<String>>() {})
        RecipeDescription(id, loaded == 1L, favourite == 1L, name, difficulty, preparationTime, waitingTime, list, lastViewed)
    }

    override fun queryAll(): List<RecipeDescription> = dbHelper.use {
        try {
            // Same columns and order as SubCols, spelled out.
            select(Name, "ID", "LOADED", "FAVOURITE", "NAME", "DIFFICULTY", "PREPARATION_TIME", "WAITING_TIME", "IMAGES_JSON", "LAST_VIEWED").parseList(recipeDescriptionParser)
        } catch (e: SQLiteException) {
            info("error in sqlite", e)
            arrayListOf()
        }
    }

    override fun queryAllIds(): Set<String> = dbHelper.use {
        select(Name, "ID").parseList(stringParser).toSet()
    }

    override fun queryByName(queryString: String): List<RecipeDescription> = dbHelper.use {
        try {
            // Both sides are upper-cased and the term is wrapped in %, so "cake" matches
            // "Cheesecake".
            select(Name, *SubCols).where("UPPER(NAME) LIKE {queryString}", "queryString" to "%${queryString.toUpperCase()}%").parseList(recipeDescriptionParser)
        } catch (e: SQLiteException) {
            info("error in sqlite", e)
            arrayListOf()
        }
    }

    override fun queryLastViewed(limit: Int): List<RecipeDescription> = dbHelper.use {
        try {
            // Never-viewed rows are excluded, the newest timestamp comes first, and at most limit
            // rows are returned.
            select(Name, *SubCols)
                    .where("LAST_VIEWED IS NOT NULL")
                    .orderBy("LAST_VIEWED", SqlOrderDirection.DESC).limit(limit).parseList(recipeDescriptionParser)
        } catch (e: SQLiteException) {
            info("error in sqlite", e)
            arrayListOf()
        }
    }

    override fun queryByFilter(filter: RecipeDescriptionFilter): List<RecipeDescription> = dbHelper.use {
        try {
            val whereClause = mutableListOf<String>()
            val whereParams = mutableListOf<String>()
            val query = StringBuilder("SELECT ")
            // Columns are qualified with the table name so they stay unambiguous beside the
            // RECIPE_HAS_PARAM subqueries.
            query.append(SubCols.map { Name + "." + it }.joinToString(", "))
            query.append(" FROM $Name")

            // Each param group becomes its own EXISTS subquery, so a recipe must link to at least
            // one param of every non-null group. For example, diet [1, 2] with meal [5] requires a
            // link to 1 or 2 and another to 5.
            filter.diet?.let {
                val projection = "EXISTS (SELECT 1 FROM RECIPE_HAS_PARAM " +
                        "WHERE RECIPE_HAS_PARAM.FK_RECIPE = $Name.ID " +
                        "AND RECIPE_HAS_PARAM.PARAM " +
                        "IN (${it.joinToString(", ")}))"
                whereClause.add(projection)
            }
            filter.meal?.let {
                val projection = "EXISTS (SELECT 1 FROM RECIPE_HAS_PARAM " +
                        "WHERE RECIPE_HAS_PARAM.FK_RECIPE = $Name.ID " +
                        "AND RECIPE_HAS_PARAM.PARAM " +
                        "IN (${it.joinToString(", ")}))"
                whereClause.add(projection)
            }
            filter.course?.let {
                val projection = "EXISTS (SELECT 1 FROM RECIPE_HAS_PARAM " +
                        "WHERE RECIPE_HAS_PARAM.FK_RECIPE = $Name.ID " +
                        "AND RECIPE_HAS_PARAM.PARAM " +
                        "IN (${it.joinToString(", ")}))"
                whereClause.add(projection)
            }
            filter.name?.let {
                whereClause.add("UPPER($Name.NAME) LIKE ?")
                whereParams.add("%$it%")
            }
            filter.maxDuration?.let {
                // Total time is preparation plus waiting; maxDuration 30 keeps 10+20 but drops
                // 20+15.
                whereClause.add("($Name.PREPARATION_TIME + $Name.WAITING_TIME) <= $it")
            }
            filter.difficulties?.let {
                whereClause.add("$Name.DIFFICULTY IN (${it.joinToString(", ")})")
            }

            // With no filter field set, the query has no WHERE and returns every recipe.
            if (whereClause.size > 0) {
                query.append(" WHERE ").append(whereClause.joinToString(" AND "))
            }
            // whereParams holds at most the name pattern; the other values are already written
            // into the SQL text.
            rawQuery(query.toString(), whereParams.toTypedArray()).parseList(recipeDescriptionParser)
        } catch (e: SQLiteException) {
            info("error in sqlite", e)
            arrayListOf()
        }
    }

    override fun queryFavorite(): List<RecipeDescription> = dbHelper.use {
        try {
            select(Name, *SubCols).where("FAVOURITE = 1").parseList(recipeDescriptionParser)
        } catch (e: SQLiteException) {
            info("error in sqlite", e)
            arrayListOf()
        }
    }
}
