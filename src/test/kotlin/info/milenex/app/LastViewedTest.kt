/*
 * Opens two recipes one after the other, then checks that the last-viewed screen lists them with
 * the newest first.
 */
package info.milenex.app

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import info.milenex.app.components.recipe_list.LastViewedFragment
import org.junit.Test

class LastViewedTest : AppTest() {

    @Test
    fun listsViewedRecipesNewestFirst() {
        val activity = launchSynced()
        for ((id, name) in listOf("67" to "Spaghetti with tomato sauce", "96" to "Greek salad")) {
            val detail = activity.openRecipe(id)
            waitUntil(name) { detail.title() == name }
            // Each view must be recorded before the next recipe opens, and the short sleep keeps
            // the two stored view times apart so their order is strict.
            waitUntil("viewed $id") { activity.recipeDescriptionService.queryLastViewed().firstOrNull()?.id == id }
            Thread.sleep(5)
        }

        activity.navigate(R.id.nav_last_viewed)
        waitUntil("last viewed") { activity.current() is LastViewedFragment }
        val list = activity.findViewById<RecyclerView>(R.id.recipes_recycler_view)
        waitUntil("listed") { list.texts(R.id.recipe_list_name) == listOf("Greek salad", "Spaghetti with tomato sauce") }
    }
}
