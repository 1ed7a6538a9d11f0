/*
 * Runs a block and wraps its value, or any thrown Throwable, in a Result.
 */
@file:JvmName("ResultKt")

package info.milenex.app.utilities

inline fun <T> doResult(body: () -> T): Result<T> {
    return try {
        Result(body(), null)
    } catch (t: Throwable) {
        Result(null, t)
    }
}
