/*
 * Shows the recently viewed recipes in a list. The recipes are loaded on a background thread from
 * an injected service, then handed to an inner adapter on the UI thread. onCreateView injects
 * dependencies and wires the recycler view, its empty-state view and the adapter. onViewCreated
 * then runs updateUi, so the service is injected before the load reads it. Each row shows a
 * recipe's first image, its name and a time and difficulty line. Tapping a row asks the hosting
 * MainActivity to display that recipe's detail fragment.
 */
package info.milenex.app.components.recipe_list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso

import info.milenex.app.BackendConfig
import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.entities.RecipeDescription
import info.milenex.app.business.services.RecipeDescriptionService
import info.milenex.app.components.main.MainActivity
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.app.utilities.setSupportToolbarTitle
import info.milenex.app.utilities.languageUtils.StringHelper
import info.milenex.app.utilities.views.EmptyRecyclerView

import javax.inject.Inject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LastViewedFragment : Fragment() {

    /**
     * Set by the inject call in onCreateView; because it is lateinit, reading it before then
     * throws.
     */
    @Inject
    lateinit var recipeDescriptionService: RecipeDescriptionService

    /**
     * Created once with the fragment, so the last loaded list stays on it until the next updateUi
     * replaces it.
     */
    val mAdapter = RecipeAdapter()

    companion object {
        @JvmStatic
        fun newInstance(): LastViewedFragment {
            return LastViewedFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Must run before updateUi, which onViewCreated calls after this method returns, because
        // the background query reads recipeDescriptionService; the !! throws if the component is
        // still null.
        MileNexApplication.mileNexComponent!!.inject(this)

        val rootView = inflater.inflate(R.layout.fragment_recipes_list, container, false)

        val recyclerView = rootView.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        val emptyView = rootView.findViewById<View>(R.id.empty_recycler_view)
        val emptyText = emptyView.findViewById<TextView>(R.id.emptyText)
        emptyText.text = getString(R.string.no_result_found)
        // The same recycler found above is looked up again here and on the next statement, so both
        // calls configure recyclerView.
        rootView.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view).setEmptyView(emptyView)

        rootView.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view).adapter = mAdapter


        return rootView
    }

    override fun onResume() {
        super.onResume()
        setSupportToolbarTitle(this, getString(R.string.menu_last_viewed))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateUi()
    }

    fun updateUi() {
        // The query runs off the main thread, and the adapter is changed only inside uiThread, as
        // RecyclerView adapters must be updated on the main thread.
        doAsync {
            val recipes = recipeDescriptionService.queryLastViewed()
            uiThread {
                // The whole list is replaced and every row redrawn; an empty result leaves the
                // adapter with zero items.
                mAdapter.recipes = recipes
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    inner class RecipeAdapter : RecyclerView.Adapter<RecipeHolder>() {

        var recipes: List<RecipeDescription> = listOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.list_item_recipe, parent, false)
            return RecipeHolder(view)
        }

        override fun getItemCount(): Int {
            return recipes.size
        }

        override fun onBindViewHolder(holder: RecipeHolder, position: Int) {
            // position stays within 0 until recipes.size because getItemCount reports that size.
            val recipeDescription = recipes[position]
            holder.bindRecipeDescription(recipeDescription)
        }
    }

    inner class RecipeHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Row views are looked up once per holder and reused on every bind.
         */
        val container = view.findViewById<LinearLayout>(R.id.recipe_list_containter)
        val image = view.findViewById<ImageView>(R.id.recipe_list_image)
        val name = view.findViewById<TextView>(R.id.recipe_list_name)
        val subInfo = view.findViewById<TextView>(R.id.recipe_list_sub_info)

        fun bindRecipeDescription(recipeDescription: RecipeDescription) {

            // Only the first image is shown; a recipe with no images shows none, also in a recycled row.
            if (recipeDescription.images.isNotEmpty()) {
                Picasso.get()
                        .load(BackendConfig.lowResImageUrl + recipeDescription.images[0])
                        .into(image)
            } else {
                // Cancelling stops a pending load from an earlier bind of this recycled row from
                // setting its image after the clear.
                Picasso.get().cancelRequest(image)
                image.setImageDrawable(null)
            }
            name.text = recipeDescription.name
            subInfo.text = StringHelper.preparationTimeDifficulty(recipeDescription.totalTime, recipeDescription.difficulty)

            // The listener is set again on every bind, so a recycled row opens the recipe it now
            // shows, not the one it held before.
            container.setOnClickListener({
                // The cast throws ClassCastException if the fragment is hosted by any other
                // activity type.
                val mainActivity = activity as MainActivity
                mainActivity.displayFragment(RecipeDetailFragment.newInstance(recipeDescription.id))
            })

        }
    }

}
