/*
 * Keeps the local recipe list in step with the server and answers list queries from the
 * description repository. sync checks the network and pulls every description page by page. It
 * stores new ones as Recipe rows with their diet, meal and course params and links, and refreshes
 * known ones only when forced. It then reapplies parked favourites and reports on the event bus,
 * and asyncSync runs the same work in the background.
 */
package info.milenex.app.business.services

import android.content.Context
import info.milenex.app.business.api.MileNexApi
import info.milenex.app.business.api.ParamDTO
import info.milenex.app.business.api.RecipeDescriptionDTO
import info.milenex.app.business.db.RecipeDescriptionFilter
import info.milenex.app.business.db.RecipeDescriptionRepository
import info.milenex.app.business.db.RecipeHasParamRepository
import info.milenex.app.business.db.RecipeParamRepository
import info.milenex.app.business.db.RecipeRepository
import info.milenex.app.business.entities.Recipe
import info.milenex.app.business.entities.RecipeDescription
import info.milenex.app.business.entities.RecipeHasParam
import info.milenex.app.business.entities.RecipeParam
import info.milenex.app.business.events.Event
import info.milenex.app.business.events.EventBus
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.FavouriteHelper

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.error
import org.jetbrains.anko.info

class RecipeDescriptionServiceImpl(val api: MileNexApi, val networkService: NetworkService,
                                   val recipeDescriptionRepository: RecipeDescriptionRepository,
                                   val recipeRepository: RecipeRepository,
                                   val recipeParamRepository: RecipeParamRepository,
                                   val recipeHasParamRepository: RecipeHasParamRepository,
                                   val eventBus: EventBus) : RecipeDescriptionService, AnkoLogger {

    companion object {
        /**
         * Page length asked of the server; a page shorter than this ends loadDescriptions.
         */
        const val PAGE_SIZE = 50
        const val TYPE_DIET = "diet"
        const val TYPE_MEAL = "meal"
        const val TYPE_COURSE = "course"
    }

    override fun queryAll(): List<RecipeDescription> = recipeDescriptionRepository.queryAll()

    override fun queryByName(queryString: String): List<RecipeDescription> =
            recipeDescriptionRepository.queryByName(queryString)

    override fun queryFavorites(): List<RecipeDescription> = recipeDescriptionRepository.queryFavorite()

    override fun queryLastViewed(limit: Int): List<RecipeDescription> =
            recipeDescriptionRepository.queryLastViewed(limit)

    override fun queryByFilter(filter: RecipeDescriptionFilter): List<RecipeDescription> =
            recipeDescriptionRepository.queryByFilter(filter)

    override fun deleteAllRecipeData() {
        recipeRepository.deleteAll()
        recipeParamRepository.deleteAll()
        recipeHasParamRepository.deleteAll()
    }

    /**
     * Stores the descriptions that are new; with force, refreshes the stored ones and all param
     * links too. Favourites saved before a language reset are set again once: new rows are stored
     * with the flag, so a detail download that reads a row meanwhile writes the flag back with it.
     */
    override fun sync(ctx: Context?, force: Boolean) {
        // Offline, the listeners get RECIPE_DESCRIPTIONS_NO_INTERNET and nothing is stored or
        // changed.
        if (!networkService.available()) {
            eventBus.dispatch(Event("RECIPE_DESCRIPTIONS_NO_INTERNET"))
            return
        }

        // A failed page aborts the whole sync before any write, so a partial download never
        // reaches the database; the failure is only logged, with no event.
        val descriptions = try {
            loadDescriptions()
        } catch (e: Exception) {
            error("error while loading recipe descriptions from server", e)
            return
        }

        val storedIds = recipeDescriptionRepository.queryAllIds()
        // Without a context the parked favourites can't be read, so none are restored.
        val favourites = ctx?.let { FavouriteHelper.readTempFavourites(it) } ?: emptyList()
        // A forced sync empties all params and links first, so storing them again below links each
        // refreshed recipe afresh instead of on top of its old links.
        if (force) {
            recipeParamRepository.deleteAll()
            recipeHasParamRepository.deleteAll()
        }
        var inserted = 0
        var updated = 0
        for (dto in descriptions) {
            if (!storedIds.contains(dto.id)) {
                // Inside apply, id is the new Recipe's own, so a parked favourite 127 marks recipe
                // 127 as favourite right at insert.
                recipeRepository.insert(Recipe.fromRecipeDescriptionDTO(dto).apply { favourite = id.toLong() in favourites })
                storeParams(dto)
                inserted++
            } else if (force) {
                // Favourite flag, last-viewed time and loaded details stay as they are.
                recipeRepository.query(dto.id)?.let {
                    it.name = dto.name
                    it.difficulty = dto.difficulty.toLong()
                    it.preparationTime = dto.preparationTime.toLong()
                    it.waitingTime = dto.waitingTime.toLong()
                    recipeRepository.update(it)
                }
                storeParams(dto)
                updated++
            }
        }
        info("synced recipe descriptions: $inserted new, $updated updated")

        // The flag is set again on every parked id, which also covers recipes that were already
        // stored; the parked list is then cleared so it is applied only once.
        if (ctx != null && favourites.isNotEmpty()) {
            recipeRepository.updateFavouriteFlag(favourites)
            FavouriteHelper.saveTempFavourites(ctx, emptyList())
        }

        // One sync can send both events, e.g. 3 new and 2 updated; with neither, listeners hear
        // nothing.
        if (inserted > 0) eventBus.dispatch(Event("RECIPE_DESCRIPTIONS_NEW_ENTRIES"))
        if (updated > 0) eventBus.dispatch(Event("RECIPE_DESCRIPTIONS_UPDATED"))
    }

    override fun asyncSync(ctx: Context?, force: Boolean) {
        // Runs on a background thread, off the caller's thread.
        doAsync {
            sync(ctx, force)
        }
    }

    /**
     * Reads page after page (the first is 1) until one comes back short.
     */
    private fun loadDescriptions(): List<RecipeDescriptionDTO> {
        val descriptions = mutableListOf<RecipeDescriptionDTO>()
        var page = 1
        // For 120 descriptions this reads pages 1 and 2 with 50 each and page 3 with 20, then
        // stops; for exactly 100 a third, empty page is still fetched to find the end.
        while (true) {
            val response = api.getAllRecipes(page, PAGE_SIZE, AppConstants.appLangId).execute()
            // Any unsuccessful answer throws, which sync catches and logs.
            if (!response.isSuccessful) {
                throw IllegalStateException("server answered ${response.code()} for page $page")
            }
            val body = response.body() ?: emptyList()
            descriptions.addAll(body)
            if (body.size < PAGE_SIZE) return descriptions
            page++
        }
    }

    /**
     * Stores each param once in RECIPE_PARAM and links it to the recipe in RECIPE_HAS_PARAM; a
     * missing diet comes as id 0 and is skipped.
     */
    private fun storeParams(dto: RecipeDescriptionDTO) {
        // One diet, then every meal, then every course, each paired with its type; a param met
        // twice keeps the type it was first stored with.
        val params = listOf(dto.diet to TYPE_DIET) + dto.meals.map { it to TYPE_MEAL } +
                dto.courses.map { it to TYPE_COURSE }
        for ((param: ParamDTO, type) in params) {
            if (param.recipeParamId == 0L) continue
            if (recipeParamRepository.query(param.recipeParamId) == null) {
                recipeParamRepository.insert(RecipeParam(param.recipeParamId, param.recipeParamId, param.name, type))
            }
            // A link is added for every pair, so the same param listed twice on one description
            // gets two links.
            recipeHasParamRepository.insert(RecipeHasParam(0, dto.id, param.recipeParamId))
        }
    }
}
