package info.milenex.app

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import info.milenex.app.components.main.MainActivity
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.stubs.RecipeServer
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Starts the app the way its host does: the manifest's MileNexApplication, Picasso's provider, then
 * MainActivity, against the recipe web service stand-in on a free loopback port; the screen is tall
 * enough to show every row of the lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
abstract class AppTest {

    companion object {
        private lateinit var server: RecipeServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = RecipeServer()
            System.setProperty("milenex.baseUrl", server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.close()
    }

    val app: Context
        get() = RuntimeEnvironment.getApplication()

    fun launch(): MainActivity {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time, until the condition holds; background work
     * runs on its own threads meanwhile.
     */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Syncs the recipe list first, as an earlier start would have, then launches and waits for
     * Suggestions: it loads once then, and asks for its views when its loading ends, so leaving it
     * earlier stops the app.
     */
    fun launchSynced(): MainActivity {
        MainActivity().also { MileNexApplication.mileNexComponent!!.inject(it) }.recipeDescriptionService.sync(app)
        return launch().also { activity ->
            val suggestions = activity.findViewById<RecyclerView>(R.id.suggestions_recyclerview)
            waitUntil("suggestions") { suggestions.adapter!!.itemCount == 10 }
        }
    }

    fun MainActivity.navigate(itemId: Int) {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun MainActivity.openRecipe(id: String): RecipeDetailFragment =
        RecipeDetailFragment.newInstance(id).also { displayFragment(it) }

    fun RecipeDetailFragment.title(): CharSequence? = view?.findViewById<TextView>(R.id.recipe_title)?.text

    fun MainActivity.toolbarMenu(): Menu = findViewById<Toolbar>(R.id.toolbar).menu

    /** The texts of the views with this id in the list's rows, top to bottom. */
    fun RecyclerView.texts(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    fun setOnline(online: Boolean) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED) else null)
    }

    fun MainActivity.current(): Fragment? = supportFragmentManager.findFragmentById(R.id.content_frame)
}
