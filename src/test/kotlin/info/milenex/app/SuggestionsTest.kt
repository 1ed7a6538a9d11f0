/*
 * Checks the suggestions screen in the running app: two titled sections that collapse on a header
 * tap and open a detail on a row tap, the offline error panel with its automatic retry, and
 * leaving the screen while a reload or a wait for the network is pending. The adapter's count
 * includes one header per section, so 10 items are 2 headers and 8 recipes.
 */
package info.milenex.app

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import info.milenex.app.business.events.Event
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.app.components.suggested_recipes.SuggestedRecipesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SuggestionsTest : AppTest() {

    @Test
    fun showsBothSectionsWhichCollapseAndOpenTheirRecipes() {
        val activity = launchSynced()
        val list = activity.findViewById<RecyclerView>(R.id.suggestions_recyclerview)
        waitUntil("both sections") { list.adapter!!.itemCount == 10 && list.childCount == 10 }

        assertEquals(listOf("Recipes of the month", "Most popular"), list.texts(R.id.section_title))
        assertEquals(listOf("Spring vegetable risotto", "Pancakes with berries", "Lentil soup", "Apple cake",
            "Spaghetti with tomato sauce", "Greek salad", "Beef goulash", "Chocolate mousse"),
            list.texts(R.id.suggested_recipe_header))
        assertEquals("30min, medium", list.texts(R.id.suggested_recipe_sub_header)[0])
        // The second row's sub-header carries a second time in brackets: 15min (30min), easy.
        assertEquals("15min (30min), easy", list.texts(R.id.suggested_recipe_sub_header)[1])
        assertEquals(View.GONE, activity.findViewById<View>(R.id.info_main).visibility)

        // Tapping the first header collapses its section: 10 items drop to 6, so that section
        // holds 4 recipes, and a second tap restores them.
        list.getChildAt(0).performClick()
        waitUntil("collapsed") { list.adapter!!.itemCount == 6 }
        list.getChildAt(0).performClick()
        waitUntil("expanded") { list.adapter!!.itemCount == 10 && list.childCount == 10 }

        // Child 2 is the second recipe of the first section, Pancakes with berries, after the
        // header and the risotto.
        list.getChildAt(2).performClick()
        waitUntil("detail") { activity.current() is RecipeDetailFragment }
        waitUntil("title") { activity.findViewById<TextView>(R.id.recipe_title)?.text == "Pancakes with berries" }
    }

    @Test
    fun offlineWithNothingSyncedShowsTheNoInternetErrorWithRetry() {
        // Going offline before the first launch leaves the database empty and shows the error
        // panel with its retry button.
        setOnline(false)
        val activity = launch()

        waitUntil("error") {
            activity.findViewById<TextView>(R.id.info_text).text == "No internet connection."
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.info_main).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.info_retry_button).visibility)
        assertTrue(activity.recipeDescriptionService.queryAll().isEmpty())

        // Once the network is back, the automatic retry syncs and fills the sections.
        setOnline(true)
        val list = activity.findViewById<RecyclerView>(R.id.suggestions_recyclerview)
        waitUntil("retry") { list.adapter!!.itemCount == 10 }
    }

    @Test
    fun leavingWhileItReloadsOrWaitsForTheNetworkKeepsTheAppRunning() {
        val activity = launchSynced()
        val suggestions = activity.current() as SuggestedRecipesFragment
        // Dispatches the new-entries event so the fragment reloads, then opens a detail at once,
        // so the screen is left during that reload.
        suggestions.eventBus.dispatch(Event("RECIPE_DESCRIPTIONS_NEW_ENTRIES"))
        val detail = activity.openRecipe("36")
        waitUntil("detail") { detail.title() == "Pancakes with berries" }

        activity.onBackPressed()
        waitUntil("back") { suggestions.view != null }
        // Back on suggestions, an offline sync shows the error, and opening 127 from the database
        // then leaves the screen while it waits for the network.
        setOnline(false)
        suggestions.recipeDescriptionService.asyncSync(app)
        waitUntil("offline error") { activity.findViewById<TextView>(R.id.info_text).text == "No internet connection." }
        val offline = activity.openRecipe("127")
        waitUntil("detail offline") { offline.title() == "Spring vegetable risotto" }
        // The network returns and two seconds of looper time pass while the detail is shown; on
        // returning, the list shows 10 rows and the info panel is not shown.
        setOnline(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.onBackPressed()
        val list = activity.findViewById<RecyclerView>(R.id.suggestions_recyclerview)
        waitUntil("list again") { list.childCount == 10 && !activity.findViewById<View>(R.id.info_main).isShown }
    }
}
