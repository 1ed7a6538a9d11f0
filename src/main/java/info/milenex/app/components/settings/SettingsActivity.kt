/*
 * A settings screen that lets the user choose one of four built-in app languages (en, de, ru, es)
 * or follow the OS language. onCreate calls initData to check the radio button that matches the
 * flags stored in AppConstants, then setListener sends every radio change to onCheckedChanged. A
 * checked button goes through askOneOfOwnLanguages or askSystemLanguage. If the stored language
 * differs from the new one, a confirmation alert appears, and its positive answer applies the
 * language, keeps the favourite ids, wipes recipe data and starts a background sync; otherwise the
 * language is applied at once. Applying a language updates AppConstants and LocaleHelper's stored
 * values, then relabels the screen from resources for that locale.
 */
package info.milenex.app.components.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.services.RecipeDescriptionService
import info.milenex.app.components.main.MainActivity
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.FavouriteHelper
import info.milenex.app.utilities.SimpleAlert
import info.milenex.app.utilities.languageUtils.LocaleHelper
import java.util.Locale
import javax.inject.Inject

class SettingsActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Usable only after the inject call in onCreate; it is read only in the confirmation handlers.
     */
    @Inject
    lateinit var recipeDescriptionService: RecipeDescriptionService
    /**
     * Lower-cased OS language code, set in initData; setSecondText uses it to choose the wording
     * for supported or unsupported languages.
     */
    private lateinit var currentLangId: String
    /**
     * Set only in initData and never refreshed, so setSecondText always names the OS language that
     * was read when the screen was created.
     */
    private lateinit var osLocale: Locale

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // The !! throws if the application component is null; injection must come before any
        // dialog handler uses recipeDescriptionService.
        MileNexApplication.mileNexComponent!!
                .inject(this)

        // Any exception from the window setup, initData or setListener is only printed, so a
        // failure before setListener leaves the radio buttons without listeners.
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark)

            // initData checks a radio button before setListener registers the listener, so the
            // initial selection does not fire onCheckedChanged or open a confirmation dialog.
            initData()
            setListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            osLocale = LocaleHelper.getOSLocale()
            currentLangId = osLocale.language.toLowerCase()

            // With the system flag set, the default button is checked and the paragraphs naming
            // the OS language are shown; otherwise the button for appLangId is checked and those
            // paragraphs are hidden.
            if (AppConstants.systemLangFlag) {
                val rb = findViewById<RadioButton>(R.id.rb_default)
                rb.isChecked = true
                setSecondText()
            } else {
                // If appLangId matches none of the keys en, de, ru, es or the empty string, every
                // button ends up unchecked.
                setRBLangChecked(AppConstants.appLangId)
                hideSecondText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideSecondText() {
        val par_two = findViewById<TextView>(R.id.txt_par_two)
        par_two.visibility = View.GONE

        val par_three = findViewById<TextView>(R.id.txt_par_three)
        par_three.visibility = View.GONE
    }

    private fun setSecondText() {
        // The OS language name is written in its own language, for example "Deutsch" for a German
        // locale, while the text around it comes from resources for appLangId.
        val displayLang: String = osLocale.getDisplayLanguage(osLocale)
        val resources: Resources = LocaleHelper.setLocale(applicationContext, AppConstants.appLangId).resources
        var language: String = resources.getString(R.string.str_system_header_two) + " " + displayLang + " "
        // Example: an OS locale with language "FR" gives currentLangId "fr"; if that is not in
        // supportedLanguages, the unsupported-language sentence is added instead.
        language = if (AppConstants.supportedLanguages.contains(currentLangId)) {
            // as supported language
            language + resources.getString(R.string.str_system_header_three)
        } else {
            // as NOT supported language
            language + resources.getString(R.string.str_system_ns_header_three)
        }

        val par_two = findViewById<TextView>(R.id.txt_par_two)
        par_two.text = language
        par_two.visibility = View.VISIBLE

        val par_three = findViewById<TextView>(R.id.txt_par_three)
        par_three.visibility = View.VISIBLE
    }

    private fun setListener() {
        try {
            findViewById<ImageView>(R.id.iv_back)
                    .setOnClickListener {
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task, and this screen then finishes itself.
                        val intent = Intent(this@SettingsActivity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }

            findViewById<RadioButton>(R.id.rb_english).setOnCheckedChangeListener(this)
            findViewById<RadioButton>(R.id.rb_german).setOnCheckedChangeListener(this)
            findViewById<RadioButton>(R.id.rb_russian).setOnCheckedChangeListener(this)
            findViewById<RadioButton>(R.id.rb_spanish).setOnCheckedChangeListener(this)
            findViewById<RadioButton>(R.id.rb_default).setOnCheckedChangeListener(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only checked events are handled, so the unchecking of the previous button is ignored; a null
     * buttonView matches no branch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            try {
                when {
                    buttonView?.id == R.id.rb_english -> {
                        askOneOfOwnLanguages("en")
                    }
                    buttonView?.id == R.id.rb_german -> {
                        askOneOfOwnLanguages("de")
                    }
                    buttonView?.id == R.id.rb_russian -> {
                        askOneOfOwnLanguages("ru")
                    }
                    buttonView?.id == R.id.rb_spanish -> {
                        askOneOfOwnLanguages("es")
                    }
                    buttonView?.id == R.id.rb_default -> {
                        askSystemLanguage()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // switch to one of the own languages
    private fun setOneOfOwnLanguages(langId: String) {
        setRBLangChecked(langId)
        AppConstants.appLangId = langId
        AppConstants.systemLangFlag = false

        LocaleHelper.setAppLanguage(applicationContext, langId)
        LocaleHelper.setSystemFlag(applicationContext, false)
        val resources: Resources = LocaleHelper.setLocale(applicationContext, langId).resources

        setAllTexts(resources)
        hideSecondText()
    }

    private fun askOneOfOwnLanguages(langId: String) {
        // langId:  en, de, ru or es
        val prevLangId = LocaleHelper.getAppLanguage(applicationContext)
        // Picking the language that is already stored applies it directly, with no dialog and no
        // data reload.
        if (prevLangId != langId) {
            val oldSystemFlag: Boolean = LocaleHelper.getSystemFlag(applicationContext)
            // The dialog text comes from the application resources, which are still in the
            // language in use before the switch.
            val resources: Resources = applicationContext.resources
            val msgAddition = resources.getString(R.string.lang_changed_2) +
                    "\n" + resources.getString(R.string.lang_changed_3)
            val msg = resources.getString(R.string.lang_set_by_user) + "\n" + msgAddition
            // SimpleAlert passes the pressed button id to the lambda, and the handler returns that
            // id unchanged.
            val alert = SimpleAlert(this,
                    { setOneOfOwnLanguagesDialog(it, langId, oldSystemFlag, prevLangId) },
                    resources.getString(R.string.app_name),
                    msg,
                    resources.getString(R.string.ok),
                    resources.getString(R.string.cancel))
            alert.showAlert()
        } else {
            setOneOfOwnLanguages(langId)
        }
    }

    /**
     * Button ids other than positive and negative fall through and do nothing.
     */
    private fun setOneOfOwnLanguagesDialog(id: Int, langId: String, oldSystemFlag: Boolean, oldLangId: String): Int {
        when (id) {
            DialogInterface.BUTTON_POSITIVE -> {
                // The language is stored first. The favourite ids are then saved before
                // deleteAllRecipeData runs, because that call wipes the records queryFavorites
                // reads, and the sync runs last.
                setOneOfOwnLanguages(langId)

                // save of favourite recipes
                FavouriteHelper.saveTempFavourites(applicationContext,
                        recipeDescriptionService.queryFavorites().map { it.id.toLong() })

                // delete all recipe data from database
                recipeDescriptionService.deleteAllRecipeData()

                // reload data from web service in the background
                recipeDescriptionService.asyncSync(applicationContext, true)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                // if cancel, do nothing, set RB anew
                setRBLangChecked(oldLangId, oldSystemFlag)
            }
        }
        return id
    }

    // switch to system language
        private fun setSystemLanguage() {
        // The OS language code is stored as appLangId, so the texts and later configuration
        // changes follow it.
        val osLangId: String = LocaleHelper.getLanguageFromOS()
        // The empty string is the key for the default button in setRBLangChecked.
        setRBLangChecked("") // set to default
        AppConstants.appLangId = osLangId
        AppConstants.systemLangFlag = true

        LocaleHelper.setAppLanguage(applicationContext, osLangId)
        LocaleHelper.setSystemFlag(applicationContext, true)
        val resources: Resources = LocaleHelper.setLocale(applicationContext, osLangId).resources

        setAllTexts(resources)

        // This runs after appLangId has been set to osLangId, so setSecondText builds its
        // paragraphs from resources for the OS language.
        setSecondText()
    }

    private fun askSystemLanguage() {
        val prevLangId = LocaleHelper.getAppLanguage(applicationContext)
        val osLangId = LocaleHelper.getLanguageFromOS()
        // Example: if the user chose "de" by hand on a German OS, prevLangId equals osLangId, so
        // switching to system applies directly with no dialog and no data reload.
        if (prevLangId != osLangId) {
            val oldSystemFlag: Boolean = LocaleHelper.getSystemFlag(applicationContext)
            val resources: Resources = applicationContext.resources
            val msgAddition = resources.getString(R.string.lang_changed_2) +
                    "\n" + resources.getString(R.string.lang_changed_3)
            val msg = resources.getString(R.string.lang_set_by_user) + "\n" + msgAddition
            val alert = SimpleAlert(this,
                    { setSystemLanguageDialog(it, osLangId, oldSystemFlag, prevLangId) },
                    resources.getString(R.string.app_name),
                    msg,
                    resources.getString(R.string.ok),
                    resources.getString(R.string.cancel))
            alert.showAlert()
        } else {
            setSystemLanguage()
        }
    }

    private fun setSystemLanguageDialog(id: Int, osLangId: String, oldSystemFlag: Boolean, oldLangId: String): Int {
        when (id) {
            DialogInterface.BUTTON_POSITIVE -> {
                setSystemLanguage()

                // save of favourite recipes
                FavouriteHelper.saveTempFavourites(applicationContext,
                        recipeDescriptionService.queryFavorites().map { it.id.toLong() })

                // delete all recipe data from database
                recipeDescriptionService.deleteAllRecipeData()

                // reload data from web service in the background
                recipeDescriptionService.asyncSync(applicationContext, true)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                // if cancel, do nothing, set RB anew
                setRBLangChecked(oldLangId, oldSystemFlag)
            }
        }
        return id
    }

    /**
     * Every button is set, so at most one stays checked. If systemFlag is true, the default button
     * is checked whatever langId is, for example ("de", true) gives langToCheck "". Each state
     * change fires onCheckedChanged.
     */
    private fun setRBLangChecked(langId: String, systemFlag :Boolean = false) {
        val rbMap = hashMapOf<String, RadioButton>()
        rbMap.put("en", findViewById(R.id.rb_english))
        rbMap.put("de", findViewById(R.id.rb_german))
        rbMap.put("ru", findViewById(R.id.rb_russian))
        rbMap.put("es", findViewById(R.id.rb_spanish))
        rbMap.put("", findViewById(R.id.rb_default))

        val langToCheck = if (systemFlag) { "" } else { langId } // check or not check "default"

        for ((key, value) in rbMap) {
            value.isChecked = key == langToCheck
        }
    }

    /**
     * Relabels the radio buttons and fixed texts without recreating the activity; the second and
     * third paragraphs are handled by setSecondText and hideSecondText.
     */
    private fun setAllTexts(res: Resources) {
        // radio buttons
        val rb_en = findViewById<RadioButton>(R.id.rb_english)
        rb_en.text = res.getString(R.string.str_english)
        val rb_ru = findViewById<RadioButton>(R.id.rb_russian)
        rb_ru.text = res.getString(R.string.str_russian)
        val rb_es = findViewById<RadioButton>(R.id.rb_spanish)
        rb_es.text = res.getString(R.string.str_spanish)
        val rb_de = findViewById<RadioButton>(R.id.rb_german)
        rb_de.text = res.getString(R.string.str_german)
        val rb_df = findViewById<RadioButton>(R.id.rb_default)
        rb_df.text = res.getString(R.string.str_system_setting)

        // texts
        val screenTitle = findViewById<TextView>(R.id.toolbar_title)
        screenTitle.text = res.getString(R.string.settings)
        val titleTop = findViewById<TextView>(R.id.txt_title)
        titleTop.text = res.getString(R.string.str_system_setting_top)
        val parOne = findViewById<TextView>(R.id.txt_par_one)
        parOne.text = res.getString(R.string.str_setting_header_one)
        val titleTwo = findViewById<TextView>(R.id.txt_title_two)
        titleTwo.text = res.getString(R.string.str_system_setting_one)

    }

    override fun onBackPressed() {
        // super.onBackPressed already finishes this activity, and MainActivity is then started
        // with the same flags the back icon uses.
        super.onBackPressed()
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the stored app language through LocaleHelper on every configuration change
        // this activity handles itself.
        LocaleHelper.setLocale(applicationContext, AppConstants.appLangId)
    }

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped by LocaleHelper.onAttach before it is attached, so this
        // activity's resources come from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

}
