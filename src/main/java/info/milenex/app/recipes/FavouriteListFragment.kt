/*
 * Shows the user's favourite recipes in a list and reloads it when the event bus reports new
 * recipe entries. onCreateView builds the list, injects dependencies, registers with the event bus
 * and starts the first load. updateUi queries favourites on a background thread and hands the
 * result to the adapter on the UI thread. Tapping a row asks the hosting MainActivity to show that
 * recipe's detail, and the bus registration lasts from view creation until onDestroyView.
 */
package info.milenex.app.recipes

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso

import info.milenex.app.BackendConfig
import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.entities.RecipeDescription
import info.milenex.app.business.events.Event
import info.milenex.app.business.events.EventBus
import info.milenex.app.business.events.EventListener
import info.milenex.app.business.services.RecipeDescriptionService
import info.milenex.app.components.main.MainActivity
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.app.utilities.setSupportToolbarTitle
import info.milenex.app.utilities.languageUtils.StringHelper
import info.milenex.app.utilities.views.EmptyRecyclerView

import javax.inject.Inject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FavouriteListFragment : Fragment(), EventListener {

    @Inject
    lateinit var eventBus: EventBus
    @Inject
    lateinit var recipeDescriptionService: RecipeDescriptionService

    /**
     * Created with the fragment, so it outlives view recreation; its list starts empty, so the
     * empty view shows until the first query returns.
     */
    val adapter = RecipeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_recipes_list, container, false)

        val recipesEmptyRecyclerView = view.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view)
        recipesEmptyRecyclerView.layoutManager = LinearLayoutManager(activity)
        val viewPlaceholder = view.findViewById<View>(R.id.empty_recycler_view)
        val emptyText = viewPlaceholder.findViewById<TextView>(R.id.emptyText)
        // The placeholder gets the no-favourites text here before it is handed to the list as its
        // empty view.
        emptyText.text = getString(R.string.no_favourites)
        // Set the empty view in recyclerView
        view.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view).setEmptyView(viewPlaceholder)

        val recipeListRecyclerView = view.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view)
        recipeListRecyclerView.adapter = adapter


        // Must run before register and updateUi, which read the lateinit fields; otherwise they
        // throw UninitializedPropertyAccessException.
        MileNexApplication.mileNexComponent!!.inject(this)
        eventBus.register(this)

        setHasOptionsMenu(true)

        updateUi()

        return view

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu,inflater)
        // Removes whatever items the menu already holds, so this screen shows none;
        // setHasOptionsMenu(true) is what makes this callback run.
        menu.clear()
    }

    override fun onResume() {
        super.onResume();
        val title = getString(R.string.menu_favourits)
        // Set on every resume, so the title is applied again whenever the fragment returns to the
        // foreground.
        setSupportToolbarTitle(this, title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with register in onCreateView, so a recreated view registers again exactly once.
        eventBus.unregister(this)
    }

    override fun onEvent(event: Event) {
        when (event.type) {
            "RECIPE_DESCRIPTIONS_NO_INTERNET" -> {
                // Toasts go through runOnUiThread so they appear on the main thread whatever
                // thread delivers the event; with no attached activity they are skipped. Unlisted
                // event types are ignored.
                activity?.runOnUiThread {
                    Toast.makeText(activity, R.string.no_internet_for_new_content, Toast.LENGTH_LONG).show()
                }
            }
            "RECIPE_DESCRIPTIONS_UPDATED" -> {
                activity?.runOnUiThread {
                    Toast.makeText(activity, R.string.updated_contents, Toast.LENGTH_LONG).show()
                }
            }
            "RECIPE_DESCRIPTIONS_NEW_ENTRIES" -> {
                updateUi()
            }
        }
    }

    fun updateUi() {
        // The query runs off the main thread; assigning the list and notifying happen on the UI
        // thread, and notifyDataSetChanged rebinds every visible row.
        doAsync {
            val recipeDescriptions = recipeDescriptionService.queryFavorites()
            uiThread {
                adapter.recipes = recipeDescriptions
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class RecipeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: LinearLayout = view.findViewById(R.id.recipe_list_containter)
        val image: ImageView = view.findViewById(R.id.recipe_list_image)
        val name: TextView = view.findViewById(R.id.recipe_list_name)
        val subInfo: TextView = view.findViewById(R.id.recipe_list_sub_info)

        fun bindRecipeDescription(recipeDescription: RecipeDescription) {
            // Only the first image is shown; a recipe without images shows none, also in a recycled row.
            if (!recipeDescription.images.isEmpty()) {
                // The URL is the base joined to the first file name: for images ["a.jpg", "b.jpg"]
                // it loads lowResImageUrl + "a.jpg".
                Picasso.get()
                        .load(BackendConfig.lowResImageUrl + recipeDescription.images[0])
                        .into(image)
            } else {
                // Stops a pending load from an earlier binding of this reused view from landing
                // after the image is cleared.
                Picasso.get().cancelRequest(image)
                image.setImageDrawable(null)
            }
            name.text = recipeDescription.name
            subInfo.text = StringHelper.preparationTimeDifficulty(recipeDescription.totalTime, recipeDescription.difficulty)
            container.setOnClickListener {
                // Needs the fragment to be hosted by MainActivity; any other host throws
                // ClassCastException. Each bind replaces the listener, so the id is always the
                // current row's.
                val mainActivity = activity as MainActivity
                mainActivity.displayFragment(RecipeDetailFragment.newInstance(recipeDescription.id))
            }
        }
    }

    inner class RecipeAdapter : RecyclerView.Adapter<RecipeHolder>() {
        var recipes: List<RecipeDescription> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeHolder {
            val layoutInflater = LayoutInflater.from(activity)
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView adds the row itself.
            val view = layoutInflater.inflate(R.layout.list_item_recipe, parent, false)
            return RecipeHolder(view)
        }

        override fun getItemCount(): Int {
            return recipes.size
        }

        override fun onBindViewHolder(holder: RecipeHolder, position: Int) {
            // Position is always below recipes.size because getItemCount reports that size.
            val recipe = recipes[position]
            holder.bindRecipeDescription(recipe)


        }
    }



    companion object {
        /**
         * Lets Java callers use FavouriteListFragment.newInstance(); no arguments bundle is set.
         */
        @JvmStatic
        fun newInstance(): FavouriteListFragment {
            return FavouriteListFragment()
        }
    }
}
