/*
 * Shows a searchable, filterable list of recipe descriptions and opens a detail screen when a row
 * is tapped. Submitted search text and the selections held by RecipeFilterDialog are turned by
 * updateUi into a RecipeDescriptionFilter, which RecipeDescriptionService queries off the main
 * thread; the result goes to the inner RecipeAdapter, which binds each row through RecipeHolder.
 * updateUi runs once the view exists, on search submit, on dialog dismissal and on a new-entries
 * event from the EventBus. Injection in onCreateView must come first, and bus registration in
 * onViewCreated is paired with unregistration in onDestroyView.
 */
package info.milenex.app.components.recipe_list

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso

import info.milenex.app.BackendConfig
import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.db.RecipeDescriptionFilter
import info.milenex.app.business.entities.RecipeDescription
import info.milenex.app.business.events.Event
import info.milenex.app.business.events.EventBus
import info.milenex.app.business.events.EventListener
import info.milenex.app.business.services.RecipeDescriptionService
import info.milenex.app.components.main.MainActivity
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.app.utilities.languageUtils.StringHelper
import info.milenex.app.utilities.setSupportToolbarTitle
import info.milenex.app.utilities.views.EmptyRecyclerView
import info.milenex.app.utilities.views.EmptySubmitSearchView

import javax.inject.Inject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class RecipesListFragment : Fragment(), EventListener {

    /**
     * Last submitted query, kept across updateUi calls and put back into the search field when it
     * is expanded again; null until the first submit.
     */
    var mSearchText: String? = null
    val mAdapter = RecipeAdapter()
    var mActiveFilters: Boolean = false
    /**
     * Built once and kept across view recreations, so filter selections survive while the fragment
     * instance lives.
     */
    private var mDialog: RecipeFilterDialog? = null
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which is why updateIcons reaches
     * them through safe calls.
     */
    private var itemSearchIcon: MenuItem? = null
    private var itemFilterIcon: MenuItem? = null

    @Inject
    lateinit var recipeDescriptionService: RecipeDescriptionService
    @Inject
    lateinit var eventBus: EventBus

    companion object {
        @JvmStatic
        fun newInstance() =
                RecipesListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Must run before onViewCreated, which uses the injected eventBus, and before updateUi,
        // which uses the injected service.
        MileNexApplication.mileNexComponent!!.inject(this)

        val view = inflater.inflate(R.layout.fragment_recipes_list, container, false)

        with(view.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view)) {
            layoutManager = LinearLayoutManager(activity)
        }

        // The placeholder gets its message text and is handed to the recycler view as its empty
        // view.
        val emptyView = view.findViewById<View>(R.id.empty_recycler_view)
        emptyView.findViewById<TextView>(R.id.emptyText).text = getString(R.string.no_recipes_found)
        view.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view).emptyView = emptyView

        with(view.findViewById<EmptyRecyclerView>(R.id.recipes_recycler_view)){
            adapter = mAdapter
        }

        setHasOptionsMenu(true)

        // The null check keeps an existing dialog, and its selections, when the view is rebuilt;
        // with no activity the dialog stays null and updateUi applies no dialog filters.
        if (mDialog == null && activity != null) {
            mDialog = RecipeFilterDialog(activity!!)
        }

        // Closing the dialog re-runs the query, so changed selections take effect on dismissal.
        mDialog?.let {
            it.setOnDismissListener {
                updateUi()
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        eventBus.register(this)
        updateUi()
    }

    override fun onResume() {
        super.onResume()

        setSupportToolbarTitle(this, getString(R.string.menu_recipes))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves only the items from filter_menu, whatever the menu held before.
        menu.clear()
        inflater.inflate(R.menu.filter_menu, menu)

        itemSearchIcon = menu.findItem(R.id.action_search)
        // The action bar's themed context makes the search field match the toolbar styling.
        val searchView = EmptySubmitSearchView((activity as MainActivity).supportActionBar!!.themedContext)

        // The collapse flag lets the search icon expand into the search field and collapse back.
        itemSearchIcon!!.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        itemSearchIcon!!.actionView = searchView

        itemFilterIcon = menu.findItem(R.id.action_filter)
        // Freshly inflated items get the marked or plain icon matching the current search and
        // filter state.
        updateIcons()

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                mSearchText = query
                hideKeyboard(activity!!)
                updateUi()
                return true
            }

            // Returning false while typing triggers no query; only submitted text reaches the
            // filter.
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })

        // When the field is expanded, the previous query is refilled with submit set to false, so
        // no new query starts.
        searchView.setOnSearchClickListener {
            mSearchText?.let {
                searchView.setQuery(it, false)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.action_filter -> {
                mDialog!!.show()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        eventBus.unregister(this)
    }

    /**
     * Only the new-entries event reloads the list; the other two only toast, posted with
     * runOnUiThread, and are skipped when the fragment has no activity. Other event types are
     * ignored.
     */
    override fun onEvent(event: Event) {
        when (event.type) {
            "RECIPE_DESCRIPTIONS_NEW_ENTRIES" -> {
                println("[RECIPE] RecipesListFragment new_content_available")
                updateUi()
            }
            "RECIPE_DESCRIPTIONS_UPDATED" -> {
                println("[RECIPE] RecipesListFragment updated_contents")
                activity?.runOnUiThread {
                    Toast.makeText(activity, R.string.updated_contents, Toast.LENGTH_LONG).show()
                }
            }
            "RECIPE_DESCRIPTIONS_NO_INTERNET" -> {
                println("[RECIPE] RecipesListFragment no_internet_for_new_content")
                activity?.runOnUiThread {
                    Toast.makeText(activity, R.string.no_internet_for_new_content, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Each filter field is set only when its category has at least one selection; otherwise it
     * keeps the default from RecipeDescriptionFilter.
     */
    fun updateUi() {
        val filter = RecipeDescriptionFilter()
        filter.name = mSearchText

        mDialog?.let {
            // With two diet options selected whose paramIds are 3 and 7, filter.diet becomes [3,
            // 7].
            val filterDiet = it.mFilters.getSelectedByLabel<RecipeFilterDialog.ParamFilterOption>(R.string.filter_diet)
            if (filterDiet.isNotEmpty()) {
                filter.diet = filterDiet.map { it.paramId }.toMutableList()
            }

            val filterMeal = it.mFilters.getSelectedByLabel<RecipeFilterDialog.ParamFilterOption>(R.string.filter_meal)
            if (filterMeal.isNotEmpty()) {
                filter.meal = filterMeal.map { it.paramId }.toMutableList()
            }

            val filterCourse = it.mFilters.getSelectedByLabel<RecipeFilterDialog.ParamFilterOption>(R.string.filter_course)
            if (filterCourse.isNotEmpty()) {
                filter.course = filterCourse.map { it.paramId }.toMutableList()
            }

            val filterDifficulty = it.mFilters.getSelectedOptions(RecipeFilterDialog.DifficultyFilterOption::class.java)
            if (filterDifficulty.isNotEmpty()) {
                filter.difficulties = filterDifficulty.map { it.difficulty }.toMutableList()
            }

            val filterTime = it.mFilters.getSelectedOptions(RecipeFilterDialog.TimeFilterOption::class.java)
            // Time is applied only when exactly one option is selected; with zero or several,
            // maxDuration stays unset.
            if (filterTime.size == 1) {
                filter.maxDuration = filterTime[0].time
            }
        }

        updateIcons()

        // The query runs on a background thread, and the adapter's whole list is swapped and
        // redrawn on the UI thread.
        doAsync {
            val list = recipeDescriptionService.queryByFilter(filter)
            uiThread {
                mAdapter.recipes = list
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The search icon is marked when the text is non-blank, and the filter icon when the dialog
     * reports itself active; nothing changes when the fragment has no activity.
     */
    private fun updateIcons() {
        activity?.runOnUiThread {
            if (mSearchText.isNullOrBlank()) {
                itemSearchIcon?.setIcon(R.drawable.ic_action_filter_white)
            } else {
                itemSearchIcon?.setIcon(R.drawable.ic_action_filter_white_marked)
            }

            if (mDialog != null && mDialog!!.isActive()) {
                itemFilterIcon?.setIcon(R.drawable.sliders1_marked)
            } else {
                itemFilterIcon?.setIcon(R.drawable.sliders1)
            }
        }
    }

    /**
     * Called after a search submit so the soft keyboard closes once the results load.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows whatever list updateUi last assigned; it starts empty, so the empty view appears until
     * the first query returns.
     */
    inner class RecipeAdapter : RecyclerView.Adapter<RecipeHolder>() {
        var recipes: List<RecipeDescription> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeHolder {
            // Passing the parent with attach set to false applies the row's layout params without
            // adding the view to the parent yet.
            val view = LayoutInflater.from(activity).inflate(R.layout.list_item_recipe, parent, false)
            return RecipeHolder(view)
        }

        override fun getItemCount(): Int {
            return recipes.size
        }

        override fun onBindViewHolder(holder: RecipeHolder, position: Int) {
            val recipe = recipes[position]
            holder.bindRecipeDescription(recipe)
        }
    }

    inner class RecipeHolder(view: View) : RecyclerView.ViewHolder(view) {

        val container: LinearLayout = view.findViewById(R.id.recipe_list_containter)
        val image: ImageView = view.findViewById(R.id.recipe_list_image)
        val name: TextView = view.findViewById(R.id.recipe_list_name)
        val subInfo: TextView = view.findViewById(R.id.recipe_list_sub_info)

        fun bindRecipeDescription(recipeDescription: RecipeDescription) {
            // The URL is the low-res prefix joined with the first image name; when there are no
            // images, the pending request is cancelled and the drawable cleared, so a recycled row
            // shows no stale image.
            if (recipeDescription.images.isNotEmpty()) {
                Picasso.get()
                        .load(BackendConfig.lowResImageUrl + recipeDescription.images[0])
                        .into(image)
            } else {
                Picasso.get().cancelRequest(image)
                image.setImageDrawable(null)
            }
            name.text = recipeDescription.name
            // The subtitle combines total time and difficulty into one string.
            subInfo.text = StringHelper.preparationTimeDifficulty(recipeDescription.totalTime, recipeDescription.difficulty)

            // The listener is set again on every bind, so a recycled row opens the recipe it
            // currently shows, by its id.
            container.setOnClickListener {
                val activity = activity as MainActivity
                activity.displayFragment(RecipeDetailFragment.newInstance(recipeDescription.id))
            }
        }
    }


}
