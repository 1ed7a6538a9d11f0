/*
 * Runs the ingredient card of recipe 36 against the test server: scaling servings within their
 * bounds, checking an ingredient off by swipe so it stays struck through on reopening, and several
 * background changes to one recipe at once.
 */
package info.milenex.app

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IngredientsTest : AppTest() {

    @Test
    fun scalesToServingsWithinBoundsAndKeepsCheckedOffIngredients() {
        val activity = launchSynced()
        activity.openRecipe("36")
        // Recipe 36 starts at 4 people with five ingredient rows.
        waitUntil("ingredients") { activity.findViewById<TextView>(R.id.ingredient_quantity)?.text == "4 people" }
        val rows = activity.findViewById<RecyclerView>(R.id.card_recycler_view)
        waitUntil("rows") { rows.childCount == 5 }
        assertEquals(listOf("250 g", "1⁄2 l", "2  ", "1 1⁄2 tbsp", "200 g"), rows.texts(R.id.tv_ingredient_amount))
        assertEquals(listOf("Topping"), rows.texts(R.id.ingredient_subheading).filter { it.isNotEmpty() })

        val sub = activity.findViewById<Button>(R.id.ingredient_sub)
        val add = activity.findViewById<Button>(R.id.ingredient_add)
        sub.performClick()
        sub.performClick()
        assertEquals("2 people", activity.findViewById<TextView>(R.id.ingredient_quantity).text)
        // Two taps from 4 give 2 people, halving each amount: 250 g to 125 g, 1 1⁄2 tbsp to 3⁄4
        // tbsp.
        waitUntil("halved") { rows.texts(R.id.tv_ingredient_amount) == listOf("125 g", "1⁄4 l", "1  ", "3⁄4 tbsp", "100 g") }
        // Three more taps from 2 stop at 1, shown in the singular.
        repeat(3) { sub.performClick() }
        assertEquals("1 person", activity.findViewById<TextView>(R.id.ingredient_quantity).text)
        // Twenty-five taps from 1 stop at 20, the upper bound.
        repeat(25) { add.performClick() }
        assertEquals("20 people", activity.findViewById<TextView>(R.id.ingredient_quantity).text)

        // A right swipe checks the first ingredient off.
        waitUntil("laid out") { rows.findViewHolderForAdapterPosition(0) != null }
        swipeFirst(rows, ItemTouchHelper.RIGHT)
        waitUntil("struck through") { struck(rows) }

        // Opening the recipe anew reads the checked-off state back, so the strike-through shows it
        // was kept.
        val reopened = activity.openRecipe("36")
        waitUntil("reopened") { reopened.view?.findViewById<RecyclerView>(R.id.card_recycler_view)?.childCount == 5 }
        val rowsAgain = reopened.view!!.findViewById<RecyclerView>(R.id.card_recycler_view)
        waitUntil("still checked off") { struck(rowsAgain) }

        swipeFirst(rowsAgain, ItemTouchHelper.LEFT)
        waitUntil("unchecked") { !struck(rowsAgain) }
    }

    @Test
    fun changesMadeAtOnceOnOneRecipeAreAllKept() {
        val activity = launchSynced()
        val detail = activity.openRecipe("36")
        waitUntil("recipe") { detail.title() == "Pancakes with berries" }
        val service = detail.mRecipeService
        // The set-off changes and the favourite change are all started without waiting on one
        // another; the test then polls until all of them are seen together.
        service.query("36").data!!.ingredients.forEach { service.changeSetOffStateAsync("36", it.id!!, true) }
        service.changeFavoriteStateAsync("36", true)
        waitUntil("all kept") { service.query("36").data!!.let { r -> r.favourite && r.ingredients.all { it.isCheckedOff } } }
    }

    /** Hands a swipe of the first row to the list's own swipe callback. */
    private fun swipeFirst(rows: RecyclerView, direction: Int) {
        // The list's first item decoration is taken to be its ItemTouchHelper, whose callback is
        // read through reflection and called as a swipe would call it.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(rows.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        callback.onSwiped(rows.findViewHolderForAdapterPosition(0)!!, direction)
    }

    /**
     * A row counts as checked off when its description text carries the strike-through paint flag.
     */
    private fun struck(rows: RecyclerView): Boolean = rows.getChildAt(0)?.findViewById<TextView>(R.id.tv_ingredient_description)
        ?.let { it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0 } == true
}
