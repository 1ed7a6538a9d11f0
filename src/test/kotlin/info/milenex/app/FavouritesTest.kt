/*
 * Walks one recipe through the favourites screen: starring it from the detail toolbar stores it
 * and lists it under Favourites, and unstarring it leaves the list showing its empty text.
 */
package info.milenex.app

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import info.milenex.app.recipes.FavouriteListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FavouritesTest : AppTest() {

    @Test
    fun theStarTogglesTheRecipeIntoAndOutOfFavourites() {
        val activity = launchSynced()
        val detail = activity.openRecipe("127")
        waitUntil("recipe") { detail.title() == "Spring vegetable risotto" }
        val menu = activity.toolbarMenu()
        // A recipe not yet a favourite shows only the outline star.
        assertTrue(menu.findItem(R.id.menu_star_outline).isVisible)
        assertFalse(menu.findItem(R.id.menu_star).isVisible)

        menu.performIdentifierAction(R.id.menu_star_outline, 0)
        assertTrue(menu.findItem(R.id.menu_star).isVisible)
        // The flag is stored in the background, so the test polls the service.
        waitUntil("stored") { activity.recipeDescriptionService.queryFavorites().map { it.id } == listOf("127") }

        activity.navigate(R.id.nav_favourits)
        waitUntil("favourites") { activity.current() is FavouriteListFragment }
        val list = activity.findViewById<RecyclerView>(R.id.recipes_recycler_view)
        waitUntil("listed") { list.texts(R.id.recipe_list_name) == listOf("Spring vegetable risotto") }
        assertEquals("Favourites", activity.supportActionBar!!.title)

        val again = activity.openRecipe("127")
        // The reopened detail rebuilds the menu, so the test waits for its view and the filled
        // star before tapping.
        waitUntil("recipe again") { again.view?.findViewById<TextView>(R.id.recipe_title) != null && menu.findItem(R.id.menu_star)?.isVisible == true }
        menu.performIdentifierAction(R.id.menu_star, 0)
        waitUntil("removed") { activity.recipeDescriptionService.queryFavorites().isEmpty() }
        activity.navigate(R.id.nav_favourits)
        // The empty view only shows once the fragment is in place and its adapter has no rows.
        waitUntil("empty") {
            activity.current() is FavouriteListFragment &&
                activity.findViewById<View>(R.id.empty_recycler_view)?.visibility == View.VISIBLE
        }
        assertEquals("No favourites yet.", activity.findViewById<TextView>(R.id.emptyText).text)
    }
}
