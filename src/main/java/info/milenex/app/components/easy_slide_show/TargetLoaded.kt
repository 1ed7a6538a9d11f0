/*
 * Declares a callback that receives a bitmap once it has loaded.
 */
package info.milenex.app.components.easy_slide_show

import android.graphics.Bitmap

interface TargetLoaded {
  fun onTargetLoaded(bitmap: Bitmap)
}
