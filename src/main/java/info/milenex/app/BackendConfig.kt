package info.milenex.app

/**
 * Prefixes by resolution, each ending in a slash so a file name joins directly; like
 * MileNexConfiguration.baseApiUrl they follow the system property milenex.baseUrl where set.
 */
object BackendConfig {

    val highResImageUrl get() = "${System.getProperty("milenex.baseUrl", BaseUrl)}/images/recipes/1400/"
    val midResImageUrl get() = "${System.getProperty("milenex.baseUrl", BaseUrl)}/images/recipes/700/"
    val lowResImageUrl get() = "${System.getProperty("milenex.baseUrl", BaseUrl)}/images/recipes/350/"
}
