// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves: a section
// with a header layout and an item layout, as SectionedRecyclerViewAdapter shows it.
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class StatelessSection(val headerResourceId: Int, val itemResourceId: Int) {

    abstract fun getContentItemsTotal(): Int

    abstract fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder)

    abstract fun getItemViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)
}
