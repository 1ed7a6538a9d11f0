/*
 * Drives the helpers directly with no activity: the qualifiers on a test set the OS locale that
 * LocaleHelper reads, and the default application supplies preferences, resources and a
 * connectivity service.
 */
package info.milenex.app

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import info.milenex.app.business.services.NetworkServiceImpl
import info.milenex.app.utilities.languageUtils.LocaleHelper
import info.milenex.app.utilities.languageUtils.StringHelper
import info.milenex.app.utilities.views.EmptyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules of the app's own helpers: language choice, texts, the empty list view, the network. */
@RunWith(RobolectricTestRunner::class)
class HelperRulesTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "de")
    fun followsASupportedOsLanguageUntilAChoiceIsStored() {
        // German is supported, so with nothing stored both the OS language and the app language
        // are de, and the system flag reads its default true.
        assertEquals("de", LocaleHelper.getLanguageFromOS())
        assertEquals("de", LocaleHelper.getAppLanguage(app))
        assertTrue(LocaleHelper.getSystemFlag(app))

        // A stored choice wins over the OS language, and onAttach hands back a context whose
        // resources use it.
        LocaleHelper.setAppLanguage(app, "es")
        LocaleHelper.setSystemFlag(app, false)
        assertEquals("es", LocaleHelper.getAppLanguage(app))
        assertFalse(LocaleHelper.getSystemFlag(app))
        assertEquals("es", LocaleHelper.onAttach(app).resources.configuration.locales[0].language)
    }

    @Test
    @Config(qualifiers = "fr")
    fun fallsBackToEnglishForAnUnsupportedOsLanguage() {
        assertEquals("fr", LocaleHelper.getOSLocale().language)
        // French is not in the supported list, so the OS language falls back to English.
        assertEquals("en", LocaleHelper.getLanguageFromOS())
    }

    @Test
    fun formatsTimesAndDifficulties() {
        assertEquals("45min", StringHelper.preparationTime(45))
        assertEquals("2h", StringHelper.preparationTime(120))
        // 135 minutes split into 2h and 15min; difficulty 3 reads hard from the default English
        // strings, and 0 matches no case and gives ---.
        assertEquals("2h 15min, hard", StringHelper.preparationTimeDifficulty(135, 3))
        assertEquals("1h 5min, ---", StringHelper.preparationTimeDifficulty(65, 0))
    }

    @Test
    fun emptyRecyclerViewShowsItsEmptyViewWhileTheAdapterHasNoItems() {
        val list = EmptyRecyclerView(app, null)
        val empty = View(app)
        // The empty view is set before any adapter, so nothing changes until the adapter arrives.
        list.emptyView = empty
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            var count = 0
            override fun getItemCount() = count
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(app)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // An adapter with 0 items shows the empty view and hides the list.
        list.adapter = adapter
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, list.visibility)

        adapter.count = 2
        // notifyItemRangeInserted reaches the observer's onItemRangeInserted, and
        // notifyDataSetChanged below reaches onChanged, each rechecking the count.
        adapter.notifyItemRangeInserted(0, 2)
        assertEquals(View.GONE, empty.visibility)
        assertEquals(View.VISIBLE, list.visibility)

        adapter.count = 0
        adapter.notifyDataSetChanged()
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun networkIsUnavailableWithoutAnActiveNetwork() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // Robolectric starts with a connected active network; clearing it makes available() false.
        assertTrue(NetworkServiceImpl(app).available())
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(NetworkServiceImpl(app).available())
    }
}
