package info.milenex.app

class MileNexConfiguration {
    /**
     * Built from BaseUrl, which has no trailing slash, then rest with one.
     */
    val baseApiUrl: String = "${BaseUrl}/rest/"

}
