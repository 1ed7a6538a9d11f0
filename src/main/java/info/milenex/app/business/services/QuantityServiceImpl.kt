/*
 * Scales an amount by parsing it as a fraction, dividing by fromQuantity and multiplying by
 * toQuantity, then formatting the result as text.
 */
package info.milenex.app.business.services

import info.milenex.app.utilities.Fraction

class QuantityServiceImpl: QuantityService {
    override fun convert(value: String, unit: String, fromQuantity: Int, toQuantity: Int): String {
        val converted =
            Fraction.parseString(value).div(fromQuantity).times(toQuantity)
        // large amounts are shown as whole numbers only
        return if (converted.integerPart > 50) "${converted.integerPart}" else converted.toString()
    }
}
