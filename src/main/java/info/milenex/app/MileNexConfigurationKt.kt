@file:JvmName("MileNexConfigurationKt")

package info.milenex.app

/**
 * No trailing slash; paths appended to it start with a slash.
 */
const val BaseUrl = "https://www.foodsite.example"

/**
 * BaseUrl, or the system property milenex.baseUrl where set (this machine's stand-in server); read
 * on each use, also without a trailing slash.
 */
val configuredBaseUrl: String get() = System.getProperty("milenex.baseUrl", BaseUrl)
