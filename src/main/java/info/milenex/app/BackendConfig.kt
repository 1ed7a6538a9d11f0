package info.milenex.app

/**
 * Prefixes by resolution, each ending in a slash so a file name joins directly.
 */
object BackendConfig {

    const val highResImageUrl = "https://www.foodsite.example/images/recipes/1400/"
    const val midResImageUrl = "https://www.foodsite.example/images/recipes/700/"
    const val lowResImageUrl = "https://www.foodsite.example/images/recipes/350/"
}
