/*
 * Reports whether the device is online from the ConnectivityManager's active network.
 */
package info.milenex.app.business.services

import android.content.Context
import android.net.ConnectivityManager

class NetworkServiceImpl(val ctx: Context) : NetworkService {

    /**
     * True while the device has a connected network.
     */
    @Suppress("DEPRECATION")
    override fun available(): Boolean {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, and == true turns that into false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
