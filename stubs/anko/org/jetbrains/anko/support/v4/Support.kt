// Stand-in for Anko's support-fragment helpers (org.jetbrains.anko.support.v4), which no registry
// here serves: main-thread work skipped for a detached fragment, and a toast from a fragment.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.BackgroundExecutor

fun <T : Fragment> AnkoAsyncContext<T>.supportFragmentUiThread(f: (T) -> Unit): Boolean {
    val fragment = weakRef.get() ?: return false
    // Checked on the main thread, where the fragment's state can't change meanwhile.
    BackgroundExecutor.onMainThread {
        if (!fragment.isDetached && fragment.activity != null) f(fragment)
    }
    return true
}

fun Fragment.toast(text: CharSequence) {
    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
}
