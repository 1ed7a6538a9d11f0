/*
 * Sets the support action bar title only while the fragment is attached to an AppCompatActivity.
 */
package info.milenex.app.utilities

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

fun setSupportToolbarTitle(fragment: Fragment, title: String) = with(fragment) {
	if (this.isAdded && this.activity is AppCompatActivity) {
		(this.activity as AppCompatActivity).supportActionBar?.title = title
	}
}
