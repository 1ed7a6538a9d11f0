/*
 * Reports whether the network is reachable; recipe loading checks it before downloading.
 */
package info.milenex.app.business.services

interface NetworkService {

    fun available(): Boolean

}
