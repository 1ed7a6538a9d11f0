/*
 * Hosts the navigation drawer and swaps recipe screens into a single content frame. On creation it
 * injects dependencies, then either starts the app directly or, when AppConstants.resetData is
 * set, first shows an alert whose callback saves favourite ids, wipes recipe data and only then
 * starts the app. Starting sets the nav header, shows suggested recipes if the frame is empty,
 * wires the toolbar toggle and begins a background recipe sync. Drawer selections go through
 * displayFragment with a cleared back stack, and the locale is reapplied on context attach, resume
 * and configuration change.
 */
package info.milenex.app.components.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.services.RecipeDescriptionService
import info.milenex.app.components.recipe_list.LastViewedFragment
import info.milenex.app.components.recipe_list.RecipesListFragment
import info.milenex.app.components.settings.SettingsActivity
import info.milenex.app.components.suggested_recipes.SuggestedRecipesFragment
import info.milenex.app.recipes.FavouriteListFragment
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.FavouriteHelper
import info.milenex.app.utilities.SimpleAlert
import info.milenex.app.utilities.languageUtils.LocaleHelper

import javax.inject.Inject

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

  /**
   * Drawer header view that stays null until initApp runs, so displayUserInfo skips the avatar
   * while the language-reset alert is pending.
   */
  var mNavHeader: View? = null

  @Inject
  lateinit var recipeDescriptionService: RecipeDescriptionService

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    MileNexApplication.mileNexComponent!!.inject(this)

    // On this path initApp runs only from the alert's callback, so toolbar, sync and first
    // fragment are not set up until then.
    if (AppConstants.resetData) {
      val resources = applicationContext.resources
      SimpleAlert(this, { systemLanguageChanged() },
          resources.getString(R.string.app_name), resources.getString(R.string.lang_sys_changed) + "\n" +
          resources.getString(R.string.lang_changed_2) + "\n" + resources.getString
        (R.string.lang_changed_3), resources.getString(R.string.ok)).showAlert()
    } else {
      initApp()
    }
  }

  private fun initApp() {
    AppConstants.resetData = false
    mNavHeader = (findViewById<NavigationView>(R.id.nav_view)).getHeaderView(0)

    // A fragment already in the frame, for example after a restore, is kept instead of stacking a
    // second one on top.
    if(supportFragmentManager.findFragmentById(R.id.content_frame) == null) {
      displayFragment(SuggestedRecipesFragment.newInstance(), addToBackStack = false)
    }
    initToolbar()
    initRecipeSync()
  }

  private fun systemLanguageChanged(): Int {
    // Favourite ids are saved before deleteAllRecipeData so they survive the wipe, which means
    // these two steps must stay in this order.
    FavouriteHelper.saveTempFavourites(applicationContext,
                                       recipeDescriptionService.queryFavorites()
                                         .map { it.id.toLong() }.toList())


    recipeDescriptionService.deleteAllRecipeData()
    initApp()

    return 0
  }

  private fun initToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar))
    val toggle = ActionBarDrawerToggle(
      this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById(R.id.toolbar),
      R.string.navigation_drawer_open, R.string.navigation_drawer_close)

    findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
    toggle.syncState()
  }

  private fun initRecipeSync() {
    recipeDescriptionService.asyncSync(applicationContext)
  }

  private fun initNavigationHeader() {
    (findViewById<NavigationView>(R.id.nav_view)).setNavigationItemSelectedListener(this)
    (findViewById<NavigationView>(R.id.nav_view)).menu.getItem(0).isChecked = true
  }

  fun displayFragment(fragment: Fragment, resetStack: Boolean = false, addToBackStack: Boolean =
      true) {
    val curFragment = supportFragmentManager.findFragmentById(R.id.content_frame)
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    // Popping with null and POP_BACK_STACK_INCLUSIVE clears every entry, so selecting Favourites
    // from the drawer leaves nothing to go back to and Back then leaves the activity.
    if (resetStack) supportFragmentManager.popBackStack(null, FragmentManager
      .POP_BACK_STACK_INCLUSIVE)
    if (curFragment == null)
      fragmentTransaction.add(R.id.content_frame, fragment)
    else
      fragmentTransaction.replace(R.id.content_frame, fragment)

    // A reset call never records a back-stack entry, even when addToBackStack is left at true.
    if (addToBackStack && !resetStack) {
      fragmentTransaction.addToBackStack(null)
    }
    // Dirty hack to refresh fragment!
    fragmentTransaction.detach(fragment)
    fragmentTransaction.attach(fragment)

    fragmentTransaction.commit()
  }

  private fun displayUserInfo() {
    if (mNavHeader != null) {
      Picasso.get()
        .load(R.mipmap.ic_launcher)
        .into(mNavHeader!!.findViewById<CircleImageView>(R.id.avatar))
    }
  }

  override fun onResume() {
    super.onResume()
    Log.e("LANG", " " + AppConstants.appLangId)
    LocaleHelper.onAttach(applicationContext)
    displayUserInfo()
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, re-registering the listener and re-checking the first menu item.
    initNavigationHeader()
  }

  override fun onBackPressed() {
    if ((findViewById<DrawerLayout>(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
      (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(GravityCompat.START)
    } else {
      super.onBackPressed()
    }
  }

  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.nav_recipes -> displayFragment(RecipesListFragment.newInstance(), true)
      R.id.nav_suggestions -> displayFragment(SuggestedRecipesFragment.newInstance(), true)
      R.id.nav_favourits -> displayFragment(FavouriteListFragment.newInstance(), true)
      R.id.nav_last_viewed -> displayFragment(LastViewedFragment.newInstance(), true)
      // Settings and the website open new activities without touching the fragment stack.
      R.id.nav_settings -> startActivity(Intent(this, SettingsActivity::class.java))
      R.id.nav_website -> startActivity(Intent(
          Intent.ACTION_VIEW, Uri.parse("https://www.sample-recipes.example/" + AppConstants.appLangId)
                                               ))
    }

    (findViewById<DrawerLayout>(R.id.drawer_layout)).closeDrawer(GravityCompat.START)
    // The drawer closes for every item, and returning true marks the selection handled.
    return true
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // A configuration change can bring back the system locale, so the app language is set again.
    LocaleHelper.setLocale(applicationContext, AppConstants.appLangId)
  }

  override fun attachBaseContext(context: Context) {
    // The locale-wrapped context must reach super before any resources are resolved, so strings
    // load in the chosen language.
    val localeUpdatedContext = LocaleHelper.onAttach(context)
    super.attachBaseContext(localeUpdatedContext)
  }
}
