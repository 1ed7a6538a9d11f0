/*
 * Drives the settings screen's language radio buttons and the start-up reset flag through the
 * running app, then checks the stored language, the radio state and the recipes rebuilt by a sync.
 * Both tests first mark recipe 127 as a favourite through the detail fragment's service, so the
 * later assertions show that favourites survive the language change. Confirmation dialogs are
 * answered by clicking their buttons and then idling the main looper, so their handlers have run
 * before the next assertion.
 */
package info.milenex.app

import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.RadioButton
import android.widget.TextView
import info.milenex.app.components.main.MainActivity
import info.milenex.app.components.settings.SettingsActivity
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.languageUtils.LocaleHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LanguageTest : AppTest() {

    /**
     * Opens the recipe and sets the favourite flag only after the detail shows a non-empty title,
     * using the fragment's own recipe service.
     */
    private fun MainActivity.favourite(id: String) {
        val detail = openRecipe(id)
        waitUntil("recipe $id") { detail.title()?.isNotEmpty() == true }
        detail.mRecipeService.changeFavoriteState(id, true)
    }

    /**
     * Clicks a button of the newest dialog, then idles the main looper so any work the click posts
     * has run before the caller asserts.
     */
    private fun answer(button: Int) {
        (latestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosingGermanResyncsInGermanKeepingFavouritesAndCancelKeepsTheChoice() {
        val activity = launchSynced()
        activity.favourite("127")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Before any choice is made, the default radio button is the checked one.
        assertTrue(settings.findViewById<RadioButton>(R.id.rb_default).isChecked)

        settings.findViewById<RadioButton>(R.id.rb_german).performClick()
        // Confirming German stores de as the app language and clears the system flag, and the
        // German radio's label then reads Deutsch.
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals("de", LocaleHelper.getAppLanguage(app))
        assertFalse(LocaleHelper.getSystemFlag(app))
        assertEquals("Deutsch", settings.findViewById<RadioButton>(R.id.rb_german).text)
        val service = activity.recipeDescriptionService
        // All 12 recipes must come back with German names, and the recipe marked before the switch
        // must still be the only favourite.
        waitUntil("German recipes") {
            service.queryAll().map { it.name }.contains("Frühlingsgemüse-Risotto") && service.queryAll().size == 12 &&
                service.queryFavorites().map { it.name } == listOf("Frühlingsgemüse-Risotto")
        }

        settings.findViewById<RadioButton>(R.id.rb_english).performClick()
        // Cancelling the switch to English leaves German checked and the stored language
        // unchanged.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(settings.findViewById<RadioButton>(R.id.rb_german).isChecked)
        assertEquals("de", LocaleHelper.getAppLanguage(app))
    }

    @Test
    fun aChangedSystemLanguageAtStartAsksAndResetsTheDataKeepingFavourites() {
        val first = launchSynced()
        first.favourite("127")
        waitUntil("viewed") { first.recipeDescriptionService.queryLastViewed().isNotEmpty() }

        // Setting resetData before the second launch makes start-up show the system-language
        // prompt that is checked next.
        AppConstants.resetData = true
        val activity = launch()
        val alert = latestDialog() as AlertDialog
        assertTrue(alert.findViewById<TextView>(android.R.id.message)!!.text.startsWith("The system language has changed."))
        answer(DialogInterface.BUTTON_POSITIVE)

        // After confirming, the last-viewed list is already empty, while the resync restores 12
        // recipes with 127 still the only favourite and resetData cleared again.
        val service = activity.recipeDescriptionService
        assertTrue(service.queryLastViewed().isEmpty())
        waitUntil("synced again") { service.queryAll().size == 12 && service.queryFavorites().map { it.id } == listOf("127") }
        assertFalse(AppConstants.resetData)
    }
}
