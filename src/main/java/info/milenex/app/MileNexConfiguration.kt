package info.milenex.app

class MileNexConfiguration {
    /**
     * Built from configuredBaseUrl, which has no trailing slash, then rest with one.
     */
    val baseApiUrl: String = "$configuredBaseUrl/rest/"

}
