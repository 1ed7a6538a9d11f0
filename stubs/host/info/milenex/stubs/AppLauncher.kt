// Stand-in for the Android device that hosts the app, which can't be had here. Under Robolectric it
// creates MileNexApplication from the manifest, does the host's part that Robolectric leaves out
// (creating Picasso's provider, as a device does from the merged manifest), starts the recipe web
// service stand-in and points the app at it, launches MainActivity, waits for the background sync and
// shows the screen by printing the texts its window shows (Robolectric's native graphics, which a
// picture needs, has no library for Linux on Arm). Run it with: mvn -q test -Dtest=AppLauncher
package info.milenex.stubs

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import info.milenex.app.R
import info.milenex.app.components.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppLauncher {

    @Test
    fun start() {
        RecipeServer().use { server ->
            System.setProperty("milenex.baseUrl", server.baseUrl)
            Robolectric.setupContentProvider(PicassoProvider::class.java)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

            val suggestions = activity.findViewById<RecyclerView>(R.id.suggestions_recyclerview)
            val end = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < end && (suggestions.adapter?.itemCount ?: 0) <= 2) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            println("---- the screen (${activity.recipeDescriptionService.queryAll().size} recipes synced) ----")
            printTexts(activity.window.decorView)
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
