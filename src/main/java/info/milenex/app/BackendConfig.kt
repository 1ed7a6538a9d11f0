package info.milenex.app

/**
 * Prefixes by resolution, each ending in a slash so a file name joins directly; like
 * MileNexConfiguration.baseApiUrl they follow configuredBaseUrl.
 */
object BackendConfig {

    val highResImageUrl get() = "$configuredBaseUrl/images/recipes/1400/"
    val midResImageUrl get() = "$configuredBaseUrl/images/recipes/700/"
    val lowResImageUrl get() = "$configuredBaseUrl/images/recipes/350/"
}
