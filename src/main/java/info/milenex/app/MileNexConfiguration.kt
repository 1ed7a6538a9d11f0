package info.milenex.app

class MileNexConfiguration {
    /**
     * Built from BaseUrl, or the system property milenex.baseUrl where set (this machine's stand-in
     * server), which has no trailing slash, then rest with one.
     */
    val baseApiUrl: String = "${System.getProperty("milenex.baseUrl", BaseUrl)}/rest/"

}
