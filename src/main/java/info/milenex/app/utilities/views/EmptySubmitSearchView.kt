package info.milenex.app.utilities.views

import android.content.Context
import android.support.v7.widget.SearchView
import android.widget.TextView

/**
 * A SearchView that also submits an empty query, so that clearing the text and submitting shows
 * every recipe again.
 */
class EmptySubmitSearchView(context: Context) : SearchView(context) {

    private var queryTextListener: OnQueryTextListener? = null

    init {
        findViewById<TextView>(android.support.v7.appcompat.R.id.search_src_text)
            .setOnEditorActionListener { _, _, _ ->
                val text = query.toString()
                // SearchView itself ignores an empty submit; a non-empty one goes its usual way.
                if (text.isEmpty()) queryTextListener?.onQueryTextSubmit(text) else setQuery(text, true)
                true
            }
    }

    override fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        super.setOnQueryTextListener(listener)
        queryTextListener = listener
    }
}
