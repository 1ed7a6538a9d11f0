// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves: only the
// members the app calls. Each section shows a header row followed by its items.
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.UUID

class SectionedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM_LOADED = 1
        // View types are numbered per section: section index times this, plus the kind of row.
        private const val TYPES_PER_SECTION = 2
    }

    private val sections = LinkedHashMap<String, StatelessSection>()

    fun addSection(section: StatelessSection): String {
        val tag = UUID.randomUUID().toString()
        sections[tag] = section
        return tag
    }

    override fun getItemCount(): Int = sections.values.sumOf { 1 + it.getContentItemsTotal() }

    /**
     * The section index, the section, and the position within its items (-1 for its header).
     */
    private fun locate(position: Int): Triple<Int, StatelessSection, Int> {
        var start = 0
        sections.values.forEachIndexed { index, section ->
            val rows = 1 + section.getContentItemsTotal()
            if (position < start + rows) return Triple(index, section, position - start - 1)
            start += rows
        }
        throw IndexOutOfBoundsException("position $position of $itemCount")
    }

    override fun getItemViewType(position: Int): Int {
        val (index, _, itemPosition) = locate(position)
        return index * TYPES_PER_SECTION + if (itemPosition < 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM_LOADED
    }

    fun getSectionItemViewType(position: Int): Int = getItemViewType(position) % TYPES_PER_SECTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = sections.values.elementAt(viewType / TYPES_PER_SECTION)
        val header = viewType % TYPES_PER_SECTION == VIEW_TYPE_HEADER
        val layout = if (header) section.headerResourceId else section.itemResourceId
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return if (header) section.getHeaderViewHolder(view) else section.getItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (_, section, itemPosition) = locate(position)
        if (itemPosition < 0) section.onBindHeaderViewHolder(holder) else section.onBindItemViewHolder(holder, itemPosition)
    }
}
