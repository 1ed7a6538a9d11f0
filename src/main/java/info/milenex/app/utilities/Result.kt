/*
 * Holds a value or a failure; success means no exception was stored.
 */
package info.milenex.app.utilities

class Result<out T>(private val mData: T?, private val mException: Throwable?) {

    val success: Boolean get() = mException == null

    val data: T get() = mData!!

    val exception: Throwable get() = mException!!
}
