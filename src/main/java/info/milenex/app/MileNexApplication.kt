/*
 * Sets the app language before any resource is read and builds the dependency graph once the app
 * starts. In attachBaseContext, when the system-language flag is on, the OS language is stored as
 * the app language, and resetData is raised if it differs from the stored one. The stored language
 * then fills appLangId and localizes the base context. onConfigurationChanged applies that
 * language again, and onCreate sets instance and mileNexComponent.
 */
package info.milenex.app

import android.content.Context
import android.content.res.Configuration
import android.support.multidex.MultiDexApplication
import info.milenex.app.business.dagger.DaggerMileNexComponent
import info.milenex.app.business.dagger.MileNexAppModule
import info.milenex.app.business.dagger.MileNexComponent
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.SystemHelper
import info.milenex.app.utilities.languageUtils.LocaleHelper

class MileNexApplication : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        AppConstants.systemLangFlag = LocaleHelper.getSystemFlag(base)
        if (AppConstants.systemLangFlag) {
            val appLang = LocaleHelper.getAppLanguage(base)
            val osLang = LocaleHelper.getLanguageFromOS()
            if (appLang != osLang) {
                AppConstants.appLangId = osLang
                AppConstants.resetData = true
            }
            LocaleHelper.setAppLanguage(base, osLang)
        }
        // This read runs whether or not the flag is on, so appLangId holds the stored value in
        // both cases.
        AppConstants.appLangId = LocaleHelper.getAppLanguage(base)
        SystemHelper.saveVersionInfo(base)
        super.attachBaseContext(LocaleHelper.setLocale(base, AppConstants.appLangId))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper.setLocale(this, AppConstants.appLangId)
    }

    companion object {
        @JvmStatic
        lateinit var instance: MileNexApplication
            private set

        @JvmStatic
        var mileNexComponent: MileNexComponent? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // mileNexComponent stays null until this line runs.
        mileNexComponent = DaggerMileNexComponent.builder()
            .mileNexAppModule(MileNexAppModule(this))
            .build()
    }
}
