/*
 * Exercises the recipe list screen: the row count, the toolbar search including an empty submit,
 * the empty-state view, the filter dialog, and opening a detail from a row. The test first opens
 * recipe 88, which has no images, and then moves to the list. Menu icons are compared by the
 * drawable resource they were created from, so a marked icon shows that a search or filter is
 * active.
 */
package info.milenex.app

import android.support.v7.appcompat.R as AppCompatR
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.app.components.recipe_list.RecipeFilterDialog
import info.milenex.app.components.recipe_list.RecipesListFragment
import info.milenex.app.utilities.views.EmptySubmitSearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RecipesListTest : AppTest() {

    @Test
    fun listsSearchesFiltersAndOpensRecipes() {
        val activity = launchSynced()
        val lemonade = activity.openRecipe("88")
        waitUntil("recipe without images") { lemonade.title() == "Lemonade" }
        activity.navigate(R.id.nav_recipes)
        waitUntil("recipes screen") { activity.current() is RecipesListFragment }
        val list = activity.findViewById<RecyclerView>(R.id.recipes_recycler_view)
        waitUntil("all recipes") { list.childCount == 12 }
        assertEquals("Recipes", activity.supportActionBar!!.title)
        // The sub-info line joins the duration and the difficulty word: the first row reads 30min,
        // medium.
        assertEquals("30min, medium", list.texts(R.id.recipe_list_sub_info)[0])

        val search = activity.toolbarMenu().findItem(R.id.action_search).actionView as EmptySubmitSearchView
        // A row that showed a picture shows none for a recipe without images.
        waitUntil("pictures") { (0 until 12).count { list.getChildAt(it).findViewById<ImageView>(R.id.recipe_list_image).drawable != null } == 11 }
        search.setQuery("Lemonade", true)
        waitUntil("imageless recipe") { list.texts(R.id.recipe_list_name) == listOf("Lemonade") }
        assertNull(list.getChildAt(0).findViewById<ImageView>(R.id.recipe_list_image).drawable)
        // Search ignores case, so SOUP finds Lentil soup, and an active search switches the search
        // item to its marked icon.
        search.setQuery("SOUP", true)
        waitUntil("search") { list.texts(R.id.recipe_list_name) == listOf("Lentil soup") }
        assertEquals(R.drawable.ic_action_filter_white_marked, iconOf(activity.toolbarMenu().findItem(R.id.action_search)))

        search.setQuery("nothing like this", true)
        // With no match, the list is GONE and the empty view shows its message.
        waitUntil("no result") { list.visibility == View.GONE }
        val empty = activity.findViewById<View>(R.id.empty_recycler_view)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("No recipes found.", empty.findViewById<TextView>(R.id.emptyText).text)

        // An empty query is submitted too, and shows every recipe again.
        val text = search.findViewById<TextView>(AppCompatR.id.search_src_text)
        // Clears the text and fires the IME search action on the field itself.
        text.text = ""
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("all again") { list.visibility == View.VISIBLE && list.childCount == 12 }

        activity.toolbarMenu().performIdentifierAction(R.id.action_filter, 0)
        val dialog = latestDialog() as RecipeFilterDialog
        val sections = dialog.findViewById<LinearLayout>(R.id.filter_content_view)
        // Sections alternate between a header and a list, so the RecyclerView of section n is
        // child 2n+1; a click on a row's background selects that row, and idling lets the click's
        // work run.
        fun choose(section: Int, row: Int) {
            (sections.getChildAt(section * 2 + 1) as RecyclerView).getChildAt(row)
                .findViewById<View>(R.id.filter_row_background).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // The first section must show its two rows before anything is chosen.
        waitUntil("filter rows") { (sections.getChildAt(1) as RecyclerView).childCount == 2 }
        choose(0, 1) // Vegan
        choose(4, 3) // up to 120 min
        choose(4, 1) // up to 30 min: one time limit at a time
        // The Vegan row stays selected after the duration choices.
        assertTrue((sections.getChildAt(1) as RecyclerView).getChildAt(1).findViewById<View>(R.id.filter_row_background).isSelected)
        // The header icon applies the filter: vegan recipes of up to 30 min leave two rows,
        // compared as a set.
        dialog.findViewById<View>(R.id.filter_dialog_header_icon).performClick()
        waitUntil("filtered") {
            list.texts(R.id.recipe_list_name).toSet() == setOf("Spaghetti with tomato sauce", "Tomato bruschetta")
        }
        // An active filter switches the filter item to its marked icon.
        assertEquals(R.drawable.sliders1_marked, iconOf(activity.toolbarMenu().findItem(R.id.action_filter)))

        // Tapping the first remaining row opens its detail.
        list.getChildAt(0).findViewById<View>(R.id.recipe_list_containter).performClick()
        waitUntil("detail") { activity.current() is RecipeDetailFragment }
    }

    /**
     * Returns the resource id that the menu item's icon drawable was created from.
     */
    private fun iconOf(item: android.view.MenuItem): Int = shadowOf(item.icon).createdFromResId
}
