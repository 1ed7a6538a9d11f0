package info.milenex.app.utilities

class Result<out T>(private val mData: T?, private val mException: Throwable?) {

    fun getSuccess(): Boolean = mException == null

    /**
     * Throws when the data is null, including a successful null result.
     */
    fun getData(): T = mData!!

    fun getException(): Throwable = mException!!
}
