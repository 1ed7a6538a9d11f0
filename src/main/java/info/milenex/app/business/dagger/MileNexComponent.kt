/*
 * Joins the four modules into one singleton-scoped Dagger graph and declares which screens it can
 * fill. Each inject overload writes the graph's objects into the injectable members of one
 * activity or fragment type, and a screen type not listed here cannot be injected. Because the
 * scope is Singleton, the mapper, database helper, repositories and services are shared by every
 * screen injected from the same component instance.
 */
package info.milenex.app.business.dagger

import dagger.Component
import info.milenex.app.components.main.MainActivity
import info.milenex.app.components.recipe_detail.IngredientsListFragment
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.app.components.recipe_list.LastViewedFragment
import info.milenex.app.components.recipe_list.RecipesListFragment
import info.milenex.app.components.settings.SettingsActivity
import info.milenex.app.components.suggested_recipes.SuggestedRecipesFragment
import info.milenex.app.recipes.FavouriteListFragment
import javax.inject.Singleton

@Singleton
@Component(modules = [
    MileNexAppModule::class,
    MileNexApiModule::class,
    MileNexDbModule::class,
    MileNexServicesModule::class
])
interface MileNexComponent {

    fun inject(mainActivity: MainActivity)
    fun inject(ingredientsListFragment: IngredientsListFragment)
    fun inject(recipeDetailFragment: RecipeDetailFragment)
    fun inject(lastViewedFragment: LastViewedFragment)
    fun inject(recipesListFragment: RecipesListFragment)
    fun inject(settingsActivity: SettingsActivity)
    fun inject(suggestedRecipes: SuggestedRecipesFragment)
    fun inject(favouriteListFragment: FavouriteListFragment)

}
