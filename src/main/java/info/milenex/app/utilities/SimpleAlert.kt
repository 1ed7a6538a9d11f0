/*
 * Builds and shows an AlertDialog whose buttons all share one listener that passes the clicked
 * button's which code to the callback.
 */
package info.milenex.app.utilities

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

class SimpleAlert(
	var ctx: Context,
	var callback: (result: Int) -> Int,
	val title: String,
	val message: String,
	val positive: String,
	val negative: String = "",
	val neutral: String = "") {

	fun showAlert() {
		val dialog = AlertDialog.Builder(ctx)
		dialog.setTitle(title)
		dialog.setMessage(message)
		val listener = DialogInterface.OnClickListener { dialog, which -> callback(which) }
		dialog.setPositiveButton(positive, listener)
		// Negative and neutral buttons appear only when their labels are non-empty, as with the
		// defaults.
		if(negative.isNotEmpty()) { dialog.setNegativeButton(negative, listener)	}
		if(neutral.isNotEmpty()) {	dialog.setNeutralButton(neutral, listener) }
		dialog.create().show()
	}
}
