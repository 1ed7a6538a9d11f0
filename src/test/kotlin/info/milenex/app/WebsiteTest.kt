/*
 * Taps the website drawer item and checks that it starts a view intent for the site address ending
 * in the app language, here en.
 */
package info.milenex.app

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebsiteTest : AppTest() {

    @Test
    fun theDrawerItemOpensTheSiteInTheAppLanguage() {
        val activity = launch()
        activity.navigate(R.id.nav_website)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.sample-recipes.example/en", intent.dataString)
    }
}
