/*
 * Cycles a recipe's images in one ImageView. Each Picasso load goes through a SlideTarget that
 * calls onTargetLoaded, which shows the bitmap and, with more than one URL, schedules the next
 * load four seconds later; a tap hands the URL on screen to the ImageHandler.
 */
package info.milenex.app.components.easy_slide_show

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import info.milenex.app.components.recipe_detail.ImageHandler

/**
 * Shows the recipe's images one after the other; a tap opens the image shown in a large view.
 */
class EasySlideShow(context: Context, attrs: AttributeSet?) : ImageView(context, attrs), TargetLoaded {

    private var imageHandler: ImageHandler? = null
    private var urls: Array<String> = emptyArray()
    private var current = 0
    // Picasso keeps only a weak reference to its target, so the view holds the one loading.
    private var target: Target? = null

    init {
        // With no URLs yet, or no handler set, a tap does nothing.
        setOnClickListener { if (urls.isNotEmpty()) imageHandler?.openLargeImage(urls[current]) }
    }

    fun setListener(handler: ImageHandler) {
        imageHandler = handler
    }

    /**
     * images must not be empty, since load reads urls[0] at once.
     */
    fun start(images: Array<String>) {
        urls = images
        current = 0
        load()
    }

    private fun load() {
        val loading = SlideTarget(this)
        target = loading
        Picasso.get().load(urls[current]).into(loading)
    }

    override fun onTargetLoaded(bitmap: Bitmap) {
        setImageBitmap(bitmap)
        if (urls.size > 1) {
            postDelayed({
                // With three URLs the index runs 0, 1, 2, 0 and so on; a single image is shown
                // once and no timer is set.
                current = (current + 1) % urls.size
                load()
            }, SLIDE_MILLIS)
        }
    }

    private class SlideTarget(val loaded: TargetLoaded) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) = loaded.onTargetLoaded(bitmap)
        /**
         * A failed image schedules no next slide, so the show stays where it is.
         */
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    companion object {
        private const val SLIDE_MILLIS = 4000L
    }
}
