/*
 * Holds a problem code for a failed recipe load and maps it to an icon and a message resource;
 * unknown codes fall back to the general error text.
 */
package info.milenex.app.business.exceptions

import info.milenex.app.R

class RecipeLoadingException(val problem: String) : Throwable(){

    companion object {
        val NotFound = "NOT_FOUND"
        val NoInternet = "NO_INTERNET"
        val ApiError = "API_ERROR"
    }

    fun icon() = if (problem == NoInternet) R.drawable.ic_no_connection else R.drawable.ic_error

    fun text() = when(problem) {
        NoInternet -> R.string.error_no_internet
        NotFound -> R.string.error_not_found
        else -> R.string.error_general
    }

}
