/*
 * Launches the app with launch() and checks the start screen: the suggestions fragment, the
 * drawer, the first nav item checked, the avatar in the header and the title. It then waits until
 * the sync has stored all 12 recipes.
 */
package info.milenex.app

import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import info.milenex.app.components.suggested_recipes.SuggestedRecipesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun opensSuggestionsWithDrawerAndSyncsTheRecipeList() {
        val activity = launch()

        assertTrue(activity.current() is SuggestedRecipesFragment)
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawer_layout))
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        assertTrue(nav.menu.getItem(0).isChecked)
        assertNotNull(nav.getHeaderView(0).findViewById(R.id.avatar))
        assertEquals("Suggestions", activity.supportActionBar!!.title)
        waitUntil("sync") { activity.recipeDescriptionService.queryAll().size == 12 }
    }
}
