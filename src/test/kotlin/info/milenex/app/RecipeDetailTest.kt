/*
 * Opens recipe detail fragments in the running app and checks what they show: the title, duration,
 * difficulty, description, numbered steps, the hint, note and alternative dialogs, and the
 * enlarged image. The second test covers the error panel, both for an unknown id and for a recipe
 * never loaded while offline, and shows that an already loaded recipe still opens offline.
 * Assertions read views through the two helpers below, which need the fragment's view to exist.
 */
package info.milenex.app

import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class RecipeDetailTest : AppTest() {

    /**
     * Reads a text view inside the fragment; throws if the fragment has no view.
     */
    private fun RecipeDetailFragment.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as hidden.
     */
    private fun RecipeDetailFragment.shows(id: Int) = view!!.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsTheServedRecipeWithItsDialogsAndBecomesLastViewed() {
        val activity = launchSynced()
        val detail = activity.openRecipe("127")
        waitUntil("recipe") { detail.title() == "Spring vegetable risotto" }

        assertEquals("Spring vegetable risotto", activity.supportActionBar!!.title)
        assertEquals("30min", detail.text(R.id.recipe_duration))
        assertEquals("Difficulty: 2", detail.text(R.id.recipe_difficulty))
        assertTrue(detail.text(R.id.metaDescription).startsWith("Creamy rice with peas and asparagus."))
        assertTrue(detail.text(R.id.steps).startsWith("1. Chop the vegetables.\n\n2. Cook the rice"))
        assertTrue(detail.text(R.id.steps).contains("3. Stir in the vegetables"))
        // The info panel stays hidden once the recipe is shown.
        assertEquals(View.GONE, detail.view!!.findViewById<View>(R.id.info_main).visibility)

        // Each button opens a dialog whose text starts with the expected content, and that dialog
        // is closed before the next button is tried.
        for ((button, text) in listOf(R.id.btnRecipeHints to "Add the stock", R.id.btnRecipeNotes to "Rich in fibre",
                R.id.btnRecipeAlternative to "Use barley")) {
            detail.view!!.findViewById<Button>(button).performClick()
            assertTrue(latestDialog().findViewById<TextView>(R.id.dialogText).text.startsWith(text))
            latestDialog().findViewById<View>(R.id.filter_dialog_close).performClick()
        }
        // The slideshow's image comes from the stand-in, and a tap opens it large.
        waitUntil("slideshow image") { detail.view!!.findViewById<ImageView>(R.id.recipeImage).drawable != null }
        // Tapping the image opens a dialog headed Image whose big view is zoomable.
        detail.view!!.findViewById<View>(R.id.recipeImage).performClick()
        assertEquals("Image", latestDialog().findViewById<TextView>(R.id.filter_dialog_header_text).text)
        assertTrue(latestDialog().findViewById<View>(R.id.bigImage) is ImageViewTouch)
        // Opening the recipe records it as the only last-viewed entry.
        waitUntil("last viewed") { activity.recipeDescriptionService.queryLastViewed().map { it.id } == listOf("127") }

        // A recipe without hints, notes and alternative hides their buttons.
        val plain = activity.openRecipe("67")
        waitUntil("plain recipe") { plain.title() == "Spaghetti with tomato sauce" }
        // Recipe 67 has no hints, notes or alternative, so those three buttons are hidden while
        // the book button stays visible.
        assertTrue(!plain.shows(R.id.btnRecipeHints) && !plain.shows(R.id.btnRecipeNotes) && !plain.shows(R.id.btnRecipeAlternative))
        assertTrue(plain.shows(R.id.btnRecipeBook))
    }

    @Test
    fun showsNotFoundAndOfflineErrorsAndOpensALoadedRecipeOffline() {
        val activity = launchSynced()
        // A recipe that isn't found shows the error with its retry button, and isn't reloaded by itself.
        val unknown = activity.openRecipe("999")
        waitUntil("not found") { unknown.view?.findViewById<TextView>(R.id.info_text)?.text == "The recipe was not found." }
        // Records every later change of the error text, so an empty list after a second of looper
        // time shows that the message was not replaced by a reload.
        val changes = mutableListOf<String>()
        unknown.view!!.findViewById<TextView>(R.id.info_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) { changes.add(s.toString()) }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Advances the main looper by one second, running whatever is scheduled within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(changes.isEmpty() && unknown.shows(R.id.info_retry_button))

        val loaded = activity.openRecipe("127")
        waitUntil("loaded") { loaded.title() == "Spring vegetable risotto" }

        // With the network off, 127 opens from the database because it was loaded above, while 12
        // was never loaded and gets the offline error with a retry button.
        setOnline(false)
        val again = activity.openRecipe("127")
        waitUntil("offline from the database") { again.title() == "Spring vegetable risotto" }
        val notLoaded = activity.openRecipe("12")
        waitUntil("offline error") { notLoaded.view?.findViewById<TextView>(R.id.info_text)?.text == "No internet connection." }
        assertTrue(notLoaded.shows(R.id.info_retry_button))

        // Leaving stops its wait for the network.
        activity.navigate(R.id.nav_favourits)
        // After leaving and 1.5 s of looper time, the next main-looper task must be either absent,
        // which reads as zero, or more than a second away, so no quick retry for the left fragment
        // is still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime
        assertTrue(next == Duration.ZERO || next.toMillis() > SystemClock.uptimeMillis() + 1000)
    }
}
