/*
 * Holds the table and column names shared by DbHelper and the repositories, so SQL written in
 * different places uses the same identifiers. Each table object gives its NAME plus a Cols object
 * of column names. The constants are compile-time, so callers inline them.
 */
package info.milenex.app.business.db

object DbSchema {

    object RecipeTable {
        const val NAME = "RECIPE"

        object Cols {
            const val ID = "ID"
            const val NAME = "NAME"
            const val LOADED = "LOADED"
            const val FAVOURITE = "FAVOURITE"
            const val META_DESCRIPTION = "META_DESCRIPTION"
            const val NOTE = "NOTE"
            const val PREPARATION_ALT = "PREPARATION_ALT"
            const val HEALTH_NOTE = "HEALTH_NOTE"
            const val WAITING_TIME = "WAITING_TIME"
            const val PREPARATION_TIME = "PREPARATION_TIME"
            const val DIFFICULTY = "DIFFICULTY"
            const val PUBLICATION_ID = "PUBLICATION_ID"
            const val ORIGINAL_SERVINGS = "ORIGINAL_SERVINGS"
            /**
             * DbHelper declares these three columns as TEXT.
             */
            const val STEPS_JSON = "STEPS_JSON"
            const val INGREDIENTS_JSON = "INGREDIENTS_JSON"
            const val IMAGES_JSON = "IMAGES_JSON"
            const val LAST_VIEWED = "LAST_VIEWED"
        }
    }

    object RecipeParamTable {
        const val NAME = "RECIPE_PARAM"

        object Cols {
            const val ID = "ID"
            const val NAME = "NAME"
            const val TYPE = "TYPE"
            /**
             * PARAM is a separate INTEGER column from the ID primary key, with the same type as
             * RECIPE_HAS_PARAM.PARAM.
             */
            const val PARAM = "PARAM"

        }
    }

    object RecipeHasParamTable {
        const val NAME = "RECIPE_HAS_PARAM"

        object Cols {
            const val ID = "ID"
            /**
             * Holds a RECIPE.ID value and is declared TEXT to match that key.
             */
            const val FK_RECIPE = "FK_RECIPE"
            const val PARAM = "PARAM"
        }
    }

}
