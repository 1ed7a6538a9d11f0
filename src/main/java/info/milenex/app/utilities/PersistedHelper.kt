package info.milenex.app.utilities

import android.content.Context
import android.preference.PreferenceManager

/**
 * Reads and writes strings in the app's default shared preferences, so they survive a restart.
 */
object PersistedHelper {

    fun getPersistedString(ctx: Context, key: String, default: String): String =
        PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, default) ?: default

    fun setPersistedString(ctx: Context, key: String, value: String) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply()
    }
}
