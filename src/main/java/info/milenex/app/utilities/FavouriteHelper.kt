/*
 * Persists recipe ids as one comma-joined string through PersistedHelper and reads them back as
 * longs.
 */
package info.milenex.app.utilities

import android.content.Context

object FavouriteHelper {


    private val TMP_FAVOURITES = "Favourite.Helper.RecipeIDs"

    fun saveTempFavourites(ctx: Context, recipeIds: List<Long>) {
        PersistedHelper.setPersistedString(ctx, TMP_FAVOURITES, recipeIds.joinToString(","))
    }

    fun readTempFavourites(ctx: Context): List<Long> {

        val ids = PersistedHelper.getPersistedString(ctx, TMP_FAVOURITES,"")

        // An empty stored string yields an empty list; any non-numeric piece makes toLong throw.
        return if(ids == "") { listOf<Long>() } else { ids.split(",").map{ it.toLong() } }
    }
}
