// Stand-in for Anko's view properties (org.jetbrains.anko), which no registry here serves: setting
// one sets the resource on the view; they are written, never read.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource is write-only")
    set(value) = setText(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource is write-only")
    set(value) = setImageResource(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource is write-only")
    set(value) = setBackgroundResource(value)
