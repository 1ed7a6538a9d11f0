package info.milenex.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v4.app.Fragment
import com.squareup.picasso.PicassoProvider
import info.milenex.app.components.main.MainActivity
import info.milenex.stubs.RecipeServer
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Starts the app the way its host does: the manifest's MileNexApplication, Picasso's provider, then
 * MainActivity, against the recipe web service stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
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

    /** Runs the main looper until the condition holds; background work runs on its own threads. */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun setOnline(online: Boolean) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED) else null)
    }

    fun MainActivity.current(): Fragment? = supportFragmentManager.findFragmentById(R.id.content_frame)
}
