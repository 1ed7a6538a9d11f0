/*
 * Shows suggested recipes in a two-column grid of two collapsible sections, filled from fixed
 * recipe id lists, and switches between a welcome panel, a loading or error panel and the list.
 * updateUi shows the loading panel, queries every id on a background thread, keeps only successful
 * results, then on the UI thread assigns the sections and picks between the welcome panel and
 * hiding the info panel. Recipe description events from the bus trigger toasts, reloads or the
 * no-internet error, which starts autoRetry polling. Injection in onCreateView must come before
 * onViewCreated registers on the bus; onDestroyView unregisters and onDestroy drops pending
 * retries.
 */
package info.milenex.app.components.suggested_recipes

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso

import info.milenex.app.BackendConfig
import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.entities.Recipe
import info.milenex.app.business.events.Event
import info.milenex.app.business.events.EventBus
import info.milenex.app.business.events.EventListener
import info.milenex.app.business.exceptions.RecipeLoadingException
import info.milenex.app.business.services.NetworkService
import info.milenex.app.business.services.RecipeDescriptionService
import info.milenex.app.business.services.RecipeService
import info.milenex.app.components.main.MainActivity
import info.milenex.app.components.recipe_detail.RecipeDetailFragment
import info.milenex.app.utilities.AppConstants
import info.milenex.app.utilities.requireView

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

import javax.inject.Inject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.textResource
import org.jetbrains.anko.support.v4.supportFragmentUiThread

class SuggestedRecipesFragment : Fragment(), EventListener {

    /**
     * Registered for the view's lifetime, and also used to dispatch the no-internet event when the
     * list is empty while offline.
     */
    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var recipeService: RecipeService

    @Inject
    lateinit var recipeDescriptionService: RecipeDescriptionService

    /**
     * available() chooses between syncing now and polling again, and between the not-synced toast
     * and the no-internet event.
     */
    @Inject
    lateinit var networkService: NetworkService

    companion object {
        @JvmStatic
        fun newInstance(): SuggestedRecipesFragment {
            return SuggestedRecipesFragment()
        }
    }

    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val mTitle: TextView = view.findViewById(R.id.section_title)
        val mArrow: ImageView = view.findViewById(R.id.section_arrow)

        fun bind(section: RecipeSection) {
            mTitle.text = section.title
            mArrow.setImageResource(if (section.expanded) R.drawable.ic_keyboard_arrow_up_black_18dp else R.drawable.ic_keyboard_arrow_down_black_18dp)

            // Set again on every bind, so a recycled header always toggles the section it was last
            // bound to. Refreshing the whole adapter makes getContentItemsTotal report the new
            // count.
            view.setOnClickListener {
                section.expanded = !section.expanded
                mArrow.setImageResource(if (section.expanded) R.drawable.ic_keyboard_arrow_up_black_18dp else R.drawable.ic_keyboard_arrow_down_black_18dp)
                sectionAdapter.notifyDataSetChanged()
            }
        }
    }

    inner class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val mImage: ImageView = view.findViewById(R.id.suggested_recipe_image)
        private val mHeader: TextView = view.findViewById(R.id.suggested_recipe_header)
        private val mSubHeader: TextView = view.findViewById(R.id.suggested_recipe_sub_header)

        fun bind(recipe: Recipe) {
            mHeader.text = recipe.name

            // Only the first image is shown, appended to BackendConfig.midResImageUrl. INVISIBLE
            // rather than GONE keeps the image's space in the layout.
            if (recipe.images.isNotEmpty()) {
                Picasso.get().load(BackendConfig.midResImageUrl + recipe.images.first()).into(mImage)
                mImage.visibility = VISIBLE
            } else {
                mImage.visibility = INVISIBLE
            }

            // With preparationTime 90 and waitingTime 0 this gives "1h30min, " plus the difficulty
            // text; with a non-zero waitingTime and totalTime 150 it gives "1h30min (2h30min), "
            // plus the difficulty text.
            mSubHeader.text = if (recipe.waitingTime == 0L) {
                "${hoursAndMinutes(recipe.preparationTime)}, ${convertDifficulty(recipe.difficulty)}"
            } else {
                "${hoursAndMinutes(recipe.preparationTime)} (${hoursAndMinutes(recipe.totalTime)}), ${convertDifficulty(recipe.difficulty)}"
            }

            view.setOnClickListener {
                // Requires the host activity to be MainActivity; with another host the cast throws
                // on click.
                val mainActivity: MainActivity = activity as MainActivity
                mainActivity.displayFragment(RecipeDetailFragment.newInstance(recipe.id))
            }
        }
    }

    /**
     * Section whose data is replaced as a whole by updateUi; the adapter shows its header layout
     * plus one item layout per entry.
     */
    inner class RecipeSection(var title: String, var data: List<Recipe>) : StatelessSection(
        R.layout.section_suggestedrecipes_header,
        R.layout.section_suggestedrecipes_item
    ) {
        var expanded = true

        /**
         * A collapsed section reports no items, so only its header stays in the grid.
         */
        override fun getContentItemsTotal(): Int {
            return if (expanded) data.size else 0
        }

        override fun getHeaderViewHolder(view: View) = HeaderViewHolder(view)

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as HeaderViewHolder).bind(this)
        }

        override fun getItemViewHolder(view: View) = ItemViewHolder(view)

        /**
         * position indexes data directly, so it counts from the start of this section.
         */
        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ItemViewHolder).bind(this.data[position])
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list1, container, false)

        // Must run before any injected field is used; the !! throws if the application component
        // has not been created.
        MileNexApplication.mileNexComponent!!.inject(this)

        recipesOfTheMonthSection.title = getString(R.string.recipes_of_the_month)
        recipesMostPopularSection.title = getString(R.string.most_popular_recipes)

        // The tags live as long as the fragment instance, so when the view is recreated each
        // section is not added to the adapter a second time.
        if (recipesOfTheMonthSectionTag.isNullOrBlank()) {
            recipesOfTheMonthSectionTag = sectionAdapter.addSection(recipesOfTheMonthSection)
        }

        if (recipesMostPopularSectionTag.isNullOrBlank()) {
            recipesMostPopularSectionTag = sectionAdapter.addSection(recipesMostPopularSection)
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.suggestions_recyclerview)

        val manager = GridLayoutManager(context, 2)
        // Headers span both columns and items one, so a header fills its row and the items below
        // it go two to a row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (sectionAdapter.getSectionItemViewType(position)) {
                    SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER -> 2
                    else -> 1
                }
            }
        }

        recyclerView.layoutManager = manager
        recyclerView.adapter = sectionAdapter

        return view
    }

    fun showWelcome() {
        requireView().findViewById<LinearLayout>(R.id.info_main).visibility = GONE
        requireView().findViewById<LinearLayout>(R.id.welcome_main).visibility = VISIBLE
    }

    /**
     * Shows the spinner with the loading text and hides the image and retry button.
     */
    private fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.welcome_main).visibility = GONE
        requireView().findViewById<LinearLayout>(R.id.info_main).visibility = VISIBLE
        requireView().findViewById<ImageView>(R.id.info_image).visibility = GONE
        requireView().findViewById<ProgressBar>(R.id.info_loader).visibility = VISIBLE
        requireView().findViewById<Button>(R.id.info_retry_button).visibility = GONE
        requireView().findViewById<TextView>(R.id.info_text).textResource = R.string.info_load_recipes
    }

    /**
     * A RecipeLoadingException supplies its own text and icon resources; any other throwable gets
     * the general error text and icon.
     */
    private fun showError(exception: Throwable) {
        requireView().findViewById<LinearLayout>(R.id.welcome_main).visibility = GONE
        requireView().findViewById<LinearLayout>(R.id.info_main)?.visibility = VISIBLE
        requireView().findViewById<ImageView>(R.id.info_image)?.visibility = VISIBLE
        requireView().findViewById<ProgressBar>(R.id.info_loader)?.visibility = GONE
        requireView().findViewById<Button>(R.id.info_retry_button)?.visibility = VISIBLE

        when (exception) {
            is RecipeLoadingException -> {
                requireView().findViewById<TextView>(R.id.info_text)?.textResource = exception.text()
                requireView().findViewById<ImageView>(R.id.info_image)?.setBackgroundResource(exception.icon())
            }
            else -> {
                requireView().findViewById<TextView>(R.id.info_text)?.textResource = R.string.error_general
                requireView().findViewById<ImageView>(R.id.info_image)?.setBackgroundResource(R.drawable.ic_error)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated, so each new view registers exactly once.
        eventBus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending autoRetry check so polling stops with the fragment.
        retryHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Set once new entries arrive; from then on, empty results no longer bring up the welcome
     * panel.
     */
    var firstSyncDone = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        eventBus.register(this)

        // Starts a sync and reloads at once from what is stored; the synced entries arrive later
        // through the new entries event.
        requireView().findViewById<Button>(R.id.info_retry_button).setOnClickListener {
            recipeDescriptionService.asyncSync(context!!)
            updateUi()
        }

        updateUi()
    }

    /**
     * Events may arrive off the UI thread, so the UI work is posted to the activity; without an
     * activity the event is dropped.
     */
    override fun onEvent(event: Event) {
        when (event.type) {
            "RECIPE_DESCRIPTIONS_UPDATED" -> {
                activity?.runOnUiThread {
                    println("[RECIPE] SuggestedRecipesFragment updated_contents")
                    Toast.makeText(activity, R.string.updated_contents, Toast.LENGTH_LONG).show()
                }
            }
            "RECIPE_DESCRIPTIONS_NEW_ENTRIES" -> {
                println("[RECIPE] SuggestedRecipesFragment new_content_available")
                activity?.runOnUiThread {
                    // Set even without a view, so the next load skips the welcome panel.
                    firstSyncDone = true
                    // Without a view the list reloads when the view is created again.
                    if (view == null) return@runOnUiThread
                    updateUi()

                    // Hides the loading panel that updateUi has just shown, so the list stays in
                    // view while the reload runs in the background.
                    requireView().findViewById<LinearLayout>(R.id.info_main).visibility = GONE
                    Toast.makeText(activity, R.string.new_content_available, Toast.LENGTH_LONG).show()
                }
            }
            "RECIPE_DESCRIPTIONS_NO_INTERNET" -> {
                activity?.runOnUiThread {
                    println("[RECIPE] SuggestedRecipesFragment no_internet_for_new_content")
                    Toast.makeText(activity, R.string.no_internet_for_new_content, Toast.LENGTH_LONG).show()
                    if (view == null) return@runOnUiThread
                    // Shows the no-internet error and then starts polling for the network.
                    showError(RecipeLoadingException(RecipeLoadingException.NoInternet))

                    autoRetry()
                }
            }
        }
    }

    // Checks the network once a second and resyncs as soon as it is available, also while the view
    // is gone, reloading the list only when there is one. One check is pending at a time, and
    // none once the fragment is destroyed.
    private fun autoRetry() {
        retryHandler.removeCallbacksAndMessages(null)
        if (networkService.available()) {
            activity?.runOnUiThread {
                recipeDescriptionService.asyncSync(context!!)
                if (view != null) updateUi()
            }
        } else {
            // The handler is bound to the main thread's looper, so this polls there every 1000
            // ms until networkService.available() is true.
            retryHandler.postDelayed({
                autoRetry()
            }, 1000)
        }
    }

    override fun onResume() {
        super.onResume()

        if (activity is AppCompatActivity) {
            val actionBar = (activity as AppCompatActivity).supportActionBar
            actionBar?.setTitle(R.string.suggested_recipes)
        }
    }

    /**
     * Only 1, 2 and 3 map to strings; any other value, including 0, is shown as "---".
     */
    private fun convertDifficulty(difficulty: Long): String {
        return when (difficulty) {
            3L -> getString(R.string.difficulty3)
            2L -> getString(R.string.difficulty2)
            1L -> getString(R.string.difficulty1)
            else -> "---"
        }
    }

    /**
     * Minutes are split into hours and remainder: 45 gives "45min", 5 gives "05min", 120 gives
     * "2h" and 125 gives "2h05min".
     */
    private fun hoursAndMinutes(min: Long): String {
        val hours = min / 60
        val minutes = min % 60

        return if (hours == 0L) {
            String.format("%02dmin", minutes)
        } else if (minutes == 0L) {
            String.format("%dh", hours)
        } else {
            String.format("%dh%02dmin", hours, minutes)
        }
    }

    /**
     * Tags returned by addSection; null until that section has been added.
     */
    private var recipesOfTheMonthSectionTag: String? = null
    private var recipesMostPopularSectionTag: String? = null

    /**
     * Held by the fragment rather than the view, so the sections and their data survive view
     * recreation.
     */
    var sectionAdapter = SectionedRecyclerViewAdapter()
    /**
     * Bound to the main looper, so retries run on the UI thread.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    /**
     * Titles start empty and are set from string resources in onCreateView.
     */
    var recipesOfTheMonthSection = RecipeSection("", emptyList<Recipe>())
    var recipesMostPopularSection = RecipeSection("", emptyList<Recipe>())

    /**
     * Items follow the order of these ids, minus any whose query fails.
     */
    var recipesOfTheMonthIds: List<String> = AppConstants.recipesOfTheMonthIds
    var recipesMostPopularIds: List<String> = AppConstants.recipesMostPopularIds

    private fun updateUi() {
        // Runs on the caller's thread before the background work, so the spinner appears at once.
        showLoading()

        doAsync {
            // Each query runs synchronously on the background thread; unsuccessful results are
            // dropped, so a section can hold fewer recipes than ids.
            val recipesOfTheMonth = recipesOfTheMonthIds
                .map { recipeService.query(it) }
                .filter { it.success }
                .map { it.data }

            val recipesMostPopular = recipesMostPopularIds
                .map { recipeService.query(it) }
                .filter { it.success }
                .map { it.data }

            supportFragmentUiThread {
                // Data is assigned and the adapter refreshed before the view check, so the adapter
                // holds the current recipes even without a view.
                recipesOfTheMonthSection.data = recipesOfTheMonth
                recipesMostPopularSection.data = recipesMostPopular
                sectionAdapter.notifyDataSetChanged()
                // Without a view, updateUi runs again when the view is created again.
                if (view == null) return@supportFragmentUiThread

                // The welcome panel appears only when both sections are empty and no new entries
                // have arrived yet.
                if (recipesOfTheMonthSection.data.isEmpty() && recipesMostPopularSection.data.isEmpty() && !firstSyncDone) {
                    activity?.runOnUiThread {
                        showWelcome()

                        if (networkService.available()) {
                            Toast.makeText(activity, R.string.str_not_synced_yet, Toast.LENGTH_LONG).show()
                        } else {
                            // Routed back through onEvent, which shows the no-internet error and
                            // starts autoRetry.
                            eventBus.dispatch(
                                Event("RECIPE_DESCRIPTIONS_NO_INTERNET")
                            )
                        }
                    }
                } else {
                    // Results exist or a sync has finished, so the info panel gives way to the
                    // list.
                    requireView().findViewById<LinearLayout>(R.id.info_main)?.visibility = GONE
                }
            }
        }
    }
}
