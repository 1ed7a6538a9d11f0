package info.milenex.app.utilities

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, which the support library's Fragment of this version has no require form
 * for; throws while the fragment has none.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
