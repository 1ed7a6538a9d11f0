/*
 * One-method callback that takes an image URL to open as a large image.
 */
package info.milenex.app.components.recipe_detail

interface ImageHandler {
    fun openLargeImage(url : String)
}
