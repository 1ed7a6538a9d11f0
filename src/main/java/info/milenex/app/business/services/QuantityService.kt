/*
 * Rescales an amount string from one quantity count to another for display.
 */
package info.milenex.app.business.services

interface QuantityService {

    fun convert(value: String, unit: String, fromQuantity: Int, toQuantity: Int): String
}
