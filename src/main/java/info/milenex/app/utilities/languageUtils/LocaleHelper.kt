package info.milenex.app.utilities.languageUtils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.PersistedHelper
import java.util.Locale

object LocaleHelper {

    private val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
    private val SYSTEM_FLAG = "Locale.Helper.System.Flag"
    private val DEFAULT_LANGUAGE = "en"

    /**
     * Applies the stored app language to the context's resources and returns a context in it.
     */
    fun onAttach(ctx: Context): Context = setLocale(ctx, getAppLanguage(ctx))

    // True until set, so a first start follows the OS language.
    fun getSystemFlag(ctx: Context): Boolean =
        PersistedHelper.getPersistedString(ctx, SYSTEM_FLAG, "true").toBoolean()

    fun setSystemFlag(ctx: Context, flag: Boolean) {
        PersistedHelper.setPersistedString(ctx, SYSTEM_FLAG, flag.toString())
    }

    // Before anything is stored this is the OS language, so a first start shows no language alert.
    fun getAppLanguage(ctx: Context): String =
        PersistedHelper.getPersistedString(ctx, SELECTED_LANGUAGE, getLanguageFromOS())

    fun setAppLanguage(ctx: Context, lang: String) {
        PersistedHelper.setPersistedString(ctx, SELECTED_LANGUAGE, lang)
    }

    fun getOSLocale(): Locale = Resources.getSystem().configuration.locales[0]

    /**
     * The OS language when the app supports it, else English.
     */
    fun getLanguageFromOS(): String {
        val osLang = getOSLocale().language.toLowerCase(Locale.ROOT)
        return if (AppConstants.supportedLanguages.contains(osLang)) osLang else DEFAULT_LANGUAGE
    }

    /**
     * Updates the context's own resources to the language and returns a context whose resources
     * are in it.
     */
    @Suppress("DEPRECATION")
    fun setLocale(ctx: Context, lang: String): Context {
        val config = Configuration(ctx.resources.configuration)
        config.setLocale(Locale(lang))
        ctx.resources.updateConfiguration(config, ctx.resources.displayMetrics)
        return ctx.createConfigurationContext(config)
    }
}
