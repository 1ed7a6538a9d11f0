/*
 * Owns the schema of the app's SQLite database through Anko's managed open helper. A new database
 * gets the three tables created in onCreate. A database at an older VERSION goes through
 * onUpgrade, which drops the three tables and recreates them, so stored rows are discarded on
 * every version bump. Errors in either step are logged through AnkoLogger and rethrown.
 */
package info.milenex.app.business.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import info.milenex.app.business.db.DbSchema.RecipeHasParamTable
import info.milenex.app.business.db.DbSchema.RecipeParamTable
import info.milenex.app.business.db.DbSchema.RecipeTable
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable
import org.jetbrains.anko.db.plus
import org.jetbrains.anko.error
import org.jetbrains.anko.info

class DbHelper(ctx: Context) :
        ManagedSQLiteOpenHelper(ctx, DATABASE_NAME, null, VERSION), AnkoLogger {

    companion object {
        /**
         * Raising this number sends installed databases through onUpgrade. For example, going from
         * 5 to 6 logs the upgrade and leaves all three tables recreated and empty.
         */
        val VERSION = 6
        val DATABASE_NAME = "diet-health.db"
    }

    /**
     * Exceptions are logged and rethrown, so a failed create leaves the database unmarked and is
     * tried again when it is next opened.
     */
    override fun onCreate(db: SQLiteDatabase) {
        try {
            with(db) {
                // The true argument makes each create use IF NOT EXISTS, so running onCreate
                // against an existing table does not fail. Recipes are keyed by a text ID. Steps,
                // ingredients and images sit in TEXT columns of this row rather than in their own
                // tables.
                createTable(RecipeTable.NAME, true,
                        RecipeTable.Cols.ID to TEXT + PRIMARY_KEY + UNIQUE,
                        RecipeTable.Cols.NAME to TEXT,
                        RecipeTable.Cols.LOADED to INTEGER,
                        RecipeTable.Cols.FAVOURITE to INTEGER,
                        RecipeTable.Cols.META_DESCRIPTION to TEXT,
                        RecipeTable.Cols.NOTE to TEXT,
                        RecipeTable.Cols.PREPARATION_ALT to TEXT,
                        RecipeTable.Cols.HEALTH_NOTE to TEXT,
                        RecipeTable.Cols.WAITING_TIME to INTEGER,
                        RecipeTable.Cols.PREPARATION_TIME to INTEGER,
                        RecipeTable.Cols.DIFFICULTY to INTEGER,
                        RecipeTable.Cols.PUBLICATION_ID to TEXT,
                        RecipeTable.Cols.ORIGINAL_SERVINGS to INTEGER,
                        RecipeTable.Cols.STEPS_JSON to TEXT,
                        RecipeTable.Cols.INGREDIENTS_JSON to TEXT,
                        RecipeTable.Cols.IMAGES_JSON to TEXT,
                        RecipeTable.Cols.LAST_VIEWED to INTEGER)

                createTable(RecipeParamTable.NAME, true,
                        RecipeParamTable.Cols.ID to INTEGER + PRIMARY_KEY + UNIQUE,
                        RecipeParamTable.Cols.PARAM to INTEGER,
                        RecipeParamTable.Cols.NAME to TEXT,
                        RecipeParamTable.Cols.TYPE to TEXT
                )

                // Links recipes to params. FK_RECIPE holds a recipe's text ID and PARAM an
                // integer, so the link rests only on matching values.
                createTable(RecipeHasParamTable.NAME, true,
                        RecipeHasParamTable.Cols.ID to INTEGER + PRIMARY_KEY + UNIQUE,
                        RecipeHasParamTable.Cols.FK_RECIPE to TEXT,
                        RecipeHasParamTable.Cols.PARAM to INTEGER
                )
            }
        } catch (e : Exception) {
            error("error while creating db", e)
            throw e
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        info("upgrade db from $oldVersion to $newVersion")
        try {
            // With true, each drop uses IF EXISTS, so an upgrade still succeeds when a table is
            // absent.
            db.dropTable(RecipeTable.NAME, true)
            db.dropTable(RecipeParamTable.NAME, true)
            db.dropTable(RecipeHasParamTable.NAME, true)
        } catch (e : Exception) {
            error("error while creating db", e)
            throw e
        }
        // Runs after the drops so the tables come back with the current columns.
        onCreate(db)
    }

}
