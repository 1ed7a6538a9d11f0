// Stand-in for Anko's logging (org.jetbrains.anko), which no registry here serves: only the members
// the app calls, written to android.util.Log under the class's tag.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23).ifEmpty { "Anko" }
}

fun AnkoLogger.info(message: Any?, thr: Throwable? = null) {
    Log.i(loggerTag, message.toString(), thr)
}

fun AnkoLogger.error(message: Any?, thr: Throwable? = null) {
    Log.e(loggerTag, message.toString(), thr)
}
