/*
 * Tests the database repositories directly on a Robolectric application context, without the app's
 * services or network. Recipes are inserted through the recipe repository and their params through
 * link rows, and the description repository then reads both for name, last-viewed and filter
 * queries. Each test builds its own fixtures with the recipe helper below.
 */
package info.milenex.app

import com.fasterxml.jackson.databind.ObjectMapper
import info.milenex.app.business.dagger.MileNexApiModule
import info.milenex.app.business.db.DbHelper
import info.milenex.app.business.db.RecipeDescriptionFilter
import info.milenex.app.business.db.RecipeDescriptionRepositoryImpl
import info.milenex.app.business.db.RecipeHasParamRepositoryImpl
import info.milenex.app.business.db.RecipeParamRepositoryImpl
import info.milenex.app.business.db.RecipeRepositoryImpl
import info.milenex.app.business.entities.Recipe
import info.milenex.app.business.entities.RecipeHasParam
import info.milenex.app.business.entities.RecipeParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    /**
     * All repositories share this one helper, so they read and write the same database.
     */
    private val db = DbHelper(RuntimeEnvironment.getApplication())
    private val mapper: ObjectMapper = MileNexApiModule().provideObjectMapper()
    private val recipes = RecipeRepositoryImpl(db, mapper)
    private val params = RecipeParamRepositoryImpl(db)
    private val links = RecipeHasParamRepositoryImpl(db)
    private val descriptions = RecipeDescriptionRepositoryImpl(db, links, mapper)

    /**
     * Inserts a minimal recipe with a single image name and links it to each given param id; only
     * the id, name, duration and difficulty vary between calls.
     */
    private fun recipe(id: String, name: String, difficulty: Long, minutes: Long, vararg paramIds: Long) {
        recipes.insert(Recipe(id, name, false, false, "", null, null, null, 0, minutes, difficulty, "", 4,
            emptyList(), emptyList(), listOf("$id.jpg"), null))
        paramIds.forEach { links.insert(RecipeHasParam(0, id, it)) }
    }

    /**
     * Builds a filter with the given settings and returns the matching names as a set, so the
     * assertions ignore order.
     */
    private fun names(filter: RecipeDescriptionFilter.() -> Unit) =
        descriptions.queryByFilter(RecipeDescriptionFilter().apply(filter)).map { it.name }.toSet()

    @Test
    fun storesParamsWithTheirValueAndFindsThemByIdAndType() {
        params.insert(RecipeParam(19, 19, "Vegetarian", "diet"))
        params.insert(RecipeParam(21, 21, "Breakfast", "meal"))

        assertEquals(RecipeParam(19, 19, "Vegetarian", "diet"), params.query(19))
        assertNull(params.query(99))
        assertEquals(listOf("Breakfast"), params.queryByType("meal").map { it.name })
        // deleteAll returns how many rows it removed, here the two inserted.
        assertEquals(2, params.deleteAll())
    }

    @Test
    fun readsNullsBackAndBindsValuesAsParameters() {
        recipe("1", "Grandma's pie", 1, 10)
        recipe("2", "Soup", 1, 10)

        val pie = recipes.query("1")!!
        assertNull(pie.note)
        assertNull(pie.lastViewed)
        assertEquals("Grandma's pie", pie.name)
        // An id with quote characters finds nothing, and the apostrophe in the pie's name reads
        // back intact; this is how the test checks that values are bound as parameters.
        assertNull(recipes.query("1' OR '1'='1"))

        pie.note = "Bake slowly"
        recipes.update(pie)
        assertEquals("Bake slowly", recipes.query("1")!!.note)
        // Setting a view time and then null reads back null, so the column can be cleared.
        recipes.updateLastViewed("1", 5L)
        recipes.updateLastViewed("1", null)
        assertNull(recipes.query("1")!!.lastViewed)
        // updateFavouriteFlag takes numeric ids; passing 2 marks recipe 2, which is then the only
        // favourite.
        recipes.updateFavouriteFlag(listOf(2L))
        assertEquals(listOf("2"), descriptions.queryFavorite().map { it.id })
    }

    @Test
    fun queriesByNameLastViewedAndFilter() {
        recipe("1", "Lentil Soup", 1, 45, 20, 22, 51)
        recipe("2", "Spaghetti", 1, 25, 20, 22, 48, 24)
        recipe("3", "Goulash", 3, 120, 48, 24)
        recipe("4", "Pancakes", 1, 30, 19, 21, 50)

        assertEquals(listOf("Lentil Soup"), descriptions.queryByName("soup").map { it.name })
        assertEquals(setOf("1", "2", "3", "4"), descriptions.queryAllIds())

        recipes.updateLastViewed("3", 100)
        recipes.updateLastViewed("1", 300)
        recipes.updateLastViewed("4", 200)
        // Ordered by view time descending (300, 200, 100). Recipe 2 was never viewed and is left
        // out, and a limit of 2 keeps the newest two.
        assertEquals(listOf("1", "4", "3"), descriptions.queryLastViewed().map { it.id })
        assertEquals(listOf("1", "4"), descriptions.queryLastViewed(2).map { it.id })

        assertEquals(setOf("Lentil Soup", "Spaghetti", "Goulash", "Pancakes"), names { })
        // Ids within one list match if any of them is present, while separate fields must all
        // match: diet 20 together with meal 48 or 21 leaves only Spaghetti.
        assertEquals(setOf("Lentil Soup", "Spaghetti"), names { diet = listOf(20) })
        assertEquals(setOf("Spaghetti"), names { diet = listOf(20); meal = listOf(48, 21) })
        assertEquals(setOf("Spaghetti", "Goulash"), names { course = listOf(24) })
        assertEquals(setOf("Goulash"), names { difficulties = listOf(2, 3) })
        // maxDuration includes its limit: Pancakes at 30 min match, Spaghetti at 25 min match, and
        // Lentil Soup at 45 min does not.
        assertEquals(setOf("Spaghetti", "Pancakes"), names { maxDuration = 30 })
        // Name matching ignores case, so CAKE finds Pancakes.
        assertEquals(setOf("Pancakes"), names { name = "CAKE"; maxDuration = 30 })
        // Diet 19 and course 24 belong to different recipes, so together they match nothing.
        assertTrue(names { diet = listOf(19); course = listOf(24) }.isEmpty())
    }
}
