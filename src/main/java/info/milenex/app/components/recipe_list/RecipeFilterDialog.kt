/*
 * Shows a dialog where the user turns recipe filter options on and off. The options are grouped
 * into sections, and each section is drawn as a header followed by a RecyclerView.
 * RecipeFiltersNew builds every section from string resources when the dialog object is created.
 * Adapters and holders change the shared FilterOption objects in place, so mFilters always holds
 * the current selection. Every adapter is kept in mAdapters so that reset can clear the model and
 * then refresh each list. isActive reads the same shared objects.
 */
package info.milenex.app.components.recipe_list

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.databind.ObjectMapper

import info.milenex.app.R

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource

class RecipeFilterDialog(val ctx: Context) : Dialog(ctx) {

    /**
     * Stays null until onCreate finds the container. buildFilterView adds nothing while it is
     * null.
     */
    var mFilterContentView: LinearLayout? = null
    val mFilters = RecipeFiltersNew(ctx)
    /**
     * Filled by buildFilterView with one adapter per section, in section order.
     */
    var mAdapters: MutableList<RecipeFilterAdapter> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and touches outside the dialog do not close it. The header icon's dismiss is
        // the only way shown here to close it.
        setCancelable(false)
        setContentView(R.layout.filter_dialog)

        findViewById<ImageButton>(R.id.filter_dialog_header_icon).setOnClickListener {
            dismiss()
        }

        // Clears the selection in the model first, then notifies each adapter so its rows rebind.
        // Without the notify, rows would still look selected.
        findViewById<Button>(R.id.filter_reset_button).setOnClickListener {
            for(section in mFilters.sections) {
                section.unselectAll()
            }
            for(adapter in mAdapters) {
                adapter.notifyDataSetChanged()
            }
        }

        // Throws if filter_content_view is not a LinearLayout.
        mFilterContentView = findViewById<LinearLayout>(R.id.filter_content_view)
        // Must run after mFilterContentView is assigned, or the container is null and no sections
        // appear.
        buildFilterView()
    }

    private fun buildFilterView() {
        val container = mFilterContentView
        if(container != null) {
            for(section in mFilters.sections) {
                val header = TextView(ctx)
                header.textResource = section.label
                header.gravity = Gravity.CENTER
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                // The top margin of 20 is in pixels, not sp or dp.
                header.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).also { it.topMargin = 20 }

                val adapter = RecipeFilterAdapter()
                adapter.section = section
                val listView = RecyclerView(ctx)
                listView.layoutManager = LinearLayoutManager(ctx)
                listView.adapter = adapter

                container.addView(header)
                container.addView(listView)

                mAdapters.add(adapter)
            }
        }
    }

    inner class RecipeFilterAdapter : RecyclerView.Adapter<RecipeFilterHolder>() {
        /**
         * Placeholder with no options, so getItemCount is 0 until buildFilterView assigns the real
         * section.
         */
        var section: RecipeFilterSection = RecipeFilterSection(R.string.filter_meal, false, listOf())
        override fun getItemCount(): Int {
            return section.size()
        }

        override fun onBindViewHolder(holder: RecipeFilterHolder, position: Int) {
            // Passes the option object itself, so a tap in the holder changes the shared model
            // directly.
            holder.bind(section.options[position], this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeFilterHolder {
            return LayoutInflater.from(ctx).inflate(R.layout.filter_dialog_list_item, parent, false)
                .let {
                    RecipeFilterHolder(it)
                }
        }
    }

    inner class RecipeFilterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val background: LinearLayout = view.findViewById(R.id.filter_row_background)
        val icon: ImageView = view.findViewById(R.id.filter_row_icon)
        val label: TextView = view.findViewById(R.id.filter_row_label)

        fun bind(filterOption: FilterOption, adapter: RecipeFilterAdapter) {
            label.text = filterOption.label
            background.isSelected = filterOption.selected
            if(filterOption.selected) {
                icon.imageResource = R.drawable.like_white
            }
            else {
                icon.imageResource = R.drawable.dislike_white
            }
            // In a single-select section, choosing an unselected option first clears the others.
            // Example: with 30 selected in total time, tapping 60 clears 30 and then sets 60.
            // Tapping 60 again skips the clear and turns it off, leaving nothing selected.
            // notifyDataSetChanged rebinds every row so the cleared options update too.
            background.setOnClickListener {
                if(adapter.section.singleSelect && !filterOption.selected)
                    adapter.section.unselectAll()
                filterOption.selected = !filterOption.selected
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * True if diet, meal or course has any selection or any difficulty is chosen. Otherwise it is
     * true only when exactly one total-time option is selected.
     */
    fun isActive(): Boolean {
        if(mFilters.getSelectedByLabel<ParamFilterOption>(R.string.filter_diet).isNotEmpty())
                return true
        if(mFilters.getSelectedByLabel<ParamFilterOption>(R.string.filter_meal).isNotEmpty())
            return true
        if(mFilters.getSelectedByLabel<ParamFilterOption>(R.string.filter_course).isNotEmpty())
            return true
        if(mFilters.getSelectedOptions(DifficultyFilterOption::class.java).isNotEmpty())
            return true
        return mFilters.getSelectedOptions(TimeFilterOption::class.java).size == 1
    }

    /**
     * Describes a selection by value: at most one total-time value, plus lists of param ids and
     * difficulties.
     */
    class SaveState {
        var enabledTotalTime: Long? = null
            private set
        val enabledParams: MutableList<Long> = mutableListOf()
        val enabledDifficulties: MutableList<Long> = mutableListOf()
    }

    fun trySave(ctx: Context, mapper: ObjectMapper) {
    }

    fun tryLoad(ctx: Context, mapper: ObjectMapper) {
    }

    /**
     * selected is mutable because holders toggle it in place.
     */
    open class FilterOption(
        val label: String,
        var selected: Boolean = false
    )
    class ParamFilterOption(val paramId: Long, label: String, selected: Boolean = false)
        : FilterOption(label, selected)
    class DifficultyFilterOption(val difficulty: Long, label: String, selected: Boolean = false)
        : FilterOption(label, selected)
    class TimeFilterOption(val time: Long, label: String, selected: Boolean = false)
        : FilterOption(label, selected)

    /**
     * label is a string resource id that serves both as the header text and as the key for
     * getSelectedByLabel. singleSelect is enforced only by the holder's click listener.
     */
    class RecipeFilterSection(val label: Int, val singleSelect: Boolean, val options: List<FilterOption>) {
        fun unselectAll() {
            for(option in options)
                option.selected = false
        }

        fun size(): Int {
            return options.size
        }
    }

    /**
     * An inner class built by a property initializer of the dialog, so its sections exist before
     * onCreate runs.
     */
    inner class RecipeFiltersNew(context: Context) {

        /**
         * Each pair holds a numeric id and a display string. The id becomes the option's paramId,
         * difficulty or time as a Long.
         */
        val paramDiet: List<Pair<Int, String>> = listOf(
            19 to context.getString(R.string.str_patamdiet_one),
            20 to context.getString(R.string.str_paramdiet_two)
        )
        val paramMeal: List<Pair<Int, String>> = listOf(
            21 to context.getString(R.string.str_paramdeal_one),
            22 to context.getString(R.string.str_paramdeal_two),
            48 to context.getString(R.string.str_paramdeal_three),
            49 to context.getString(R.string.str_paramdeal_four),
            95 to context.getString(R.string.str_paramdeal_five),
            109 to context.getString(R.string.str_paramdeal_six)
        )
        val paramCourse: List<Pair<Int, String>> = listOf(
            23 to context.getString(R.string.str_paramcourse_one),
            24 to context.getString(R.string.str_paramcourse_two),
            50 to context.getString(R.string.str_paramcourse_three),
            51 to context.getString(R.string.str_paramcourse_four),
            52 to context.getString(R.string.str_paramcourse_five),
            53 to context.getString(R.string.str_paramcourse_six),
            100 to context.getString(R.string.str_paramcourse_seven),
            108 to context.getString(R.string.str_paramcourse_eight)
        )
        val difficultyFilters: List<Pair<Int, String>> = listOf(
            1 to context.getString(R.string.str_difficultyfilters_one),
            2 to context.getString(R.string.str_difficultyfilters_two),
            3 to context.getString(R.string.str_difficultyfilters_three)
        )
        val totalTimeFilters: List<Pair<Int, String>> = listOf(
            15 to context.getString(R.string.str_totaltimefilters_one),
            30 to context.getString(R.string.str_totaltimefilters_two),
            60 to context.getString(R.string.str_totaltimefilters_three),
            120 to context.getString(R.string.str_totaltimefilters_four)
        )
        /**
         * Only the total-time section is single-select. The other four allow any number of
         * selections.
         */
        val sections: List<RecipeFilterSection> = listOf(
            RecipeFilterSection(
                R.string.filter_diet, false, paramDiet.map {
                    ParamFilterOption(it.first.toLong(), it.second)
                }
            ),
            RecipeFilterSection(
                R.string.filter_meal, false, paramMeal.map {
                    ParamFilterOption(it.first.toLong(), it.second)
                }
            ),
            RecipeFilterSection(
                R.string.filter_course, false, paramCourse.map {
                    ParamFilterOption(it.first.toLong(), it.second)
                }
            ),
            RecipeFilterSection(
                R.string.filter_difficulty, false, difficultyFilters.map {
                    DifficultyFilterOption(it.first.toLong(), it.second)
                }
            ),
            RecipeFilterSection(
                R.string.filter_total_time, true, totalTimeFilters.map {
                    TimeFilterOption(it.first.toLong(), it.second)
                }
            )
        )

        /**
         * Matches a section by the type of its first option, so it assumes every option in a
         * section shares one type, and it skips empty sections. Example: ParamFilterOption matches
         * diet, meal and course, while DifficultyFilterOption matches only difficulty. The cast to
         * T is unchecked.
         */
        fun <T>getSelectedOptions(type: Class<T>): List<T> {
            return sections.filter { it.options.isNotEmpty() && type.isInstance(it.options[0]) }
                .flatMap { it.options }
                .filter { it.selected }
                .map { it as T}
        }

        /**
         * Returns the selected options of the first section with this label, or an empty list if
         * no section has it. Because the cast to T is erased, a wrong T fails only when the caller
         * uses an element.
         */
        fun <T>getSelectedByLabel(label: Int): List<T> {
            return sections.firstOrNull { it.label == label }
                ?.options
                ?.filter { it.selected }
                ?.map { it as T }
                ?: listOf()
        }
    }
}
