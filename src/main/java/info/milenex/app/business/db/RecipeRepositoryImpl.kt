/*
 * Stores Recipe entities in the RECIPE table through Anko helpers on a DbHelper, turning the
 * steps, ingredients and images lists into JSON text columns with the shared ObjectMapper and
 * turning them back into lists on read. Writes name each column explicitly, while reads go through
 * recipeParser, which takes columns by position. Each method opens its own dbHelper.use block.
 */
package info.milenex.app.business.db

import android.util.Log
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import info.milenex.app.business.entities.Ingredient
import info.milenex.app.business.entities.PreparationStep
import info.milenex.app.business.entities.Recipe
import org.jetbrains.anko.db.RowParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.rowParser
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class RecipeRepositoryImpl(val dbHelper: DbHelper, val mapper: ObjectMapper) : RecipeRepository {

    companion object {
        /**
         * Table name shared by every statement in this class.
         */
        val Name = "RECIPE"
        val Cols = DbSchema.RecipeTable.Cols
    }

    /**
     * Anko hands the columns to this lambda in table order, so the row must have these 17 columns
     * in exactly this order. Flags arrive as integers, and LAST_VIEWED may be NULL.
     */
    val recipeParser: RowParser<Recipe> = rowParser {
            id: String,
            name: String,
            loaded: Long,
            favourite: Long,
            metaDescription: String,
            note: String?,
            preparationAlt: String?,
            healthNote: String?,
            waitingTime: Long,
            preparationTime: Long,
            difficulty: Long,
            publicationId: String,
            originalServings: Long,
            stepsJson: String,
            ingredientsJson: String,
            imagesJson: String,
            lastViewed: Long? ->

        val steps: List<PreparationStep> = mapper.readValue(
            stepsJson, object : TypeReference<List<PreparationStep>>() {})
        // TypeReference keeps the element type, so Jackson builds Ingredient objects rather than
        // generic maps. Malformed JSON in any of the three columns makes readValue throw, which
        // fails the whole read.
        val ingredients: List<Ingredient> = mapper.readValue(
            ingredientsJson, object : TypeReference<List<Ingredient>>() {})
        val images: List<String> = mapper.readValue(
            imagesJson, object : TypeReference<List<String>>() {})
        // Only a stored 1 becomes true, so 1 maps to a set flag and 0 or any other value maps to
        // false.
        Recipe(
            id, name, loaded == 1L, favourite == 1L, metaDescription, note, preparationAlt, healthNote,
            waitingTime, preparationTime, difficulty, publicationId, originalServings,
            steps, ingredients, images, lastViewed
        )
    }

    override fun insert(entity: Recipe) {
        // Booleans are written as SQLite integers 1 or 0, which matches the parser's 1L check. The
        // returned row id is discarded, so an insert that fails, such as one with a duplicate ID,
        // raises no error here.
        dbHelper.use { insert(Name,
            "ID" to entity.id,
            "NAME" to entity.name,
            "LOADED" to entity.loaded,
            "FAVOURITE" to entity.favourite,
            "META_DESCRIPTION" to entity.metaDescription,
            "NOTE" to entity.note,
            "PREPARATION_ALT" to entity.preparationAlt,
            "HEALTH_NOTE" to entity.healthNote,
            "WAITING_TIME" to entity.waitingTime,
            "PREPARATION_TIME" to entity.preparationTime,
            "DIFFICULTY" to entity.difficulty,
            "PUBLICATION_ID" to entity.publicationId,
            "ORIGINAL_SERVINGS" to entity.originalServings,
            "STEPS_JSON" to mapper.writeValueAsString(entity.steps),
            "INGREDIENTS_JSON" to mapper.writeValueAsString(entity.ingredients),
            "IMAGES_JSON" to mapper.writeValueAsString(entity.images),
            "LAST_VIEWED" to entity.lastViewed)
        }
    }

    override fun query(id: String): Recipe? {
        return dbHelper.use {
            // parseOpt returns null when no row has this ID and throws if more than one row
            // matches.
            select(Name)
                .where("ID = {id}", "id" to id)
                .parseOpt(recipeParser)
        }
    }

    override fun update(entity: Recipe) {
        // Rewrites every column except ID, which selects the row. If no row matches, nothing is
        // changed and no error is raised.
        dbHelper.use { update(Name,
            "NAME" to entity.name,
            "LOADED" to entity.loaded,
            "FAVOURITE" to entity.favourite,
            "META_DESCRIPTION" to entity.metaDescription,
            "NOTE" to entity.note,
            "PREPARATION_ALT" to entity.preparationAlt,
            "HEALTH_NOTE" to entity.healthNote,
            "WAITING_TIME" to entity.waitingTime,
            "PREPARATION_TIME" to entity.preparationTime,
            "DIFFICULTY" to entity.difficulty,
            "PUBLICATION_ID" to entity.publicationId,
            "ORIGINAL_SERVINGS" to entity.originalServings,
            "STEPS_JSON" to mapper.writeValueAsString(entity.steps),
            "INGREDIENTS_JSON" to mapper.writeValueAsString(entity.ingredients),
            "IMAGES_JSON" to mapper.writeValueAsString(entity.images),
            "LAST_VIEWED" to entity.lastViewed)
            .where("ID = {id}", "id" to entity.id)
            .exec()
        }
    }

    override fun updateLastViewed(id: String, lastViewed: Long?) {
        // Passing null clears the stored timestamp.
        dbHelper.use { update(Name, "LAST_VIEWED" to lastViewed)
            .where("ID = {id}", "id" to id)
            .exec()
        }
    }

    override fun updateFavouriteFlag(ids: List<Long>) {
        // The ids are joined with commas into the SQL text, so [3, 7] becomes "ID in (3, 7)". Rows
        // not listed keep their current flag, because this only sets flags. The log records the
        // number of rows that exec reports as updated.
        Log.i("updateFavouriteFlag", "Number of favourite recipes set: " + dbHelper.use { update(Name, "FAVOURITE" to true)
            .where("ID in (${ids.joinToString()})")
            .exec()
        })
    }

    override fun deleteAll(): Int {
        // Returns the number of rows removed.
        return dbHelper.use { delete(Name) }
    }
}
