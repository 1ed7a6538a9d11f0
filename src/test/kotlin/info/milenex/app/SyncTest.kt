/*
 * Runs the recipe description sync against real repositories on the test database, with the API
 * built from the app's own module and configuration. Every event the service sends on its bus is
 * recorded by type, so each test checks both what the sync stored and what it announced. The app
 * language is switched to de only around the forced sync and restored in a finally block, so later
 * tests see en.
 */
package info.milenex.app

import info.milenex.app.business.dagger.MileNexApiModule
import info.milenex.app.business.db.DbHelper
import info.milenex.app.business.db.RecipeDescriptionFilter
import info.milenex.app.business.db.RecipeDescriptionRepositoryImpl
import info.milenex.app.business.db.RecipeHasParamRepositoryImpl
import info.milenex.app.business.db.RecipeParamRepositoryImpl
import info.milenex.app.business.db.RecipeRepositoryImpl
import info.milenex.app.business.events.Event
import info.milenex.app.business.events.EventListener
import info.milenex.app.business.events.SimpleEventBus
import info.milenex.app.business.services.NetworkServiceImpl
import info.milenex.app.business.services.RecipeDescriptionServiceImpl
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.FavouriteHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The recipe list sync through the real repositories and database, against the stand-in. */
class SyncTest : AppTest() {

    /**
     * Event types in arrival order, filled by the listener registered on the service's bus.
     */
    private val events = mutableListOf<String>()
    private val db = DbHelper(app)
    private val mapper = MileNexApiModule().provideObjectMapper()
    private val recipes = RecipeRepositoryImpl(db, mapper)
    private val params = RecipeParamRepositoryImpl(db)
    /**
     * Builds the service with its own link repository and a bus whose only listener records event
     * types.
     */
    private val service = MileNexApiModule().let { module ->
        val links = RecipeHasParamRepositoryImpl(db)
        RecipeDescriptionServiceImpl(module.providesMileNexApi(module.providesRetrofit(mapper, MileNexConfiguration())),
            NetworkServiceImpl(app), RecipeDescriptionRepositoryImpl(db, links, mapper), recipes, params, links,
            SimpleEventBus().apply {
                register(object : EventListener {
                    override fun onEvent(event: Event) {
                        events.add(event.type)
                    }
                })
            })
    }

    /**
     * Ids matching a filter, as a set so that order is ignored.
     */
    private fun filtered(filter: RecipeDescriptionFilter.() -> Unit) =
        service.queryByFilter(RecipeDescriptionFilter().apply(filter)).map { it.id }.toSet()

    @Test
    fun insertsTheServedRecipesWithTheirParamsOnce() {
        service.sync(app)
        // The first sync announces new entries once and stores 12 recipes with their params, and
        // the stored links let filters on diet, course and meal ids find them.
        assertEquals(listOf("RECIPE_DESCRIPTIONS_NEW_ENTRIES"), events)
        assertEquals(12, service.queryAll().size)
        assertEquals(setOf("Vegetarian", "Vegan"), params.queryByType("diet").map { it.name }.toSet())
        assertEquals(setOf("12", "67", "88", "209", "45"), filtered { diet = listOf(20) })
        assertEquals(setOf("36", "117"), filtered { course = listOf(50) })
        assertEquals(setOf("12", "88", "117", "184"), filtered { meal = listOf(109) })

        // A second sync without force adds no recipes and sends no further event.
        service.sync(app)
        assertEquals(listOf("RECIPE_DESCRIPTIONS_NEW_ENTRIES"), events)
        assertEquals(12, service.queryAll().size)
    }

    @Test
    fun offlineSendsNoInternetAndStoresNothing() {
        setOnline(false)
        // Offline, the sync sends only the no-internet event and stores nothing.
        service.sync(app)
        assertEquals(listOf("RECIPE_DESCRIPTIONS_NO_INTERNET"), events)
        assertTrue(service.queryAll().isEmpty())
    }

    @Test
    fun savedFavouritesComeBackOnceAfterADeleteAndSync() {
        service.sync(app)
        // Favourites saved by id before the delete are set again by the next sync, and the saved
        // list is empty afterwards.
        FavouriteHelper.saveTempFavourites(app, listOf(127L, 36L))
        service.deleteAllRecipeData()
        assertTrue(service.queryAll().isEmpty())

        service.sync(app)
        assertEquals(setOf("127", "36"), service.queryFavorites().map { it.id }.toSet())
        assertTrue(FavouriteHelper.readTempFavourites(app).isEmpty())
    }

    @Test
    fun aForcedSyncInAnotherLanguageRefreshesStoredRecipesKeepingTheirState() {
        service.sync(app)
        // Marks 65 as a favourite and viewed at 42 before the forced German sync.
        recipes.updateFavouriteFlag(listOf(65L))
        recipes.updateLastViewed("65", 42)
        // Drops the first sync's event so only the forced sync's events are compared.
        events.clear()

        AppConstants.appLangId = "de"
        try {
            service.sync(app, force = true)
        } finally {
            AppConstants.appLangId = "en"
        }
        // The forced sync sends the updated event and rewrites recipe and param names in German,
        // but keeps the favourite flag, the view time and the param ids, so the same diet filter
        // still finds the same five recipes.
        assertEquals(listOf("RECIPE_DESCRIPTIONS_UPDATED"), events)
        val goulash = recipes.query("65")!!
        assertEquals("Rindergulasch", goulash.name)
        assertTrue(goulash.favourite)
        assertEquals(42L, goulash.lastViewed)
        assertEquals(setOf("Vegetarisch", "Vegan"), params.queryByType("diet").map { it.name }.toSet())
        assertEquals(setOf("12", "67", "88", "209", "45"), filtered { diet = listOf(20) })
    }
}
