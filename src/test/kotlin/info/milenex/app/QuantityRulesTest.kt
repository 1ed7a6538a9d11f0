/*
 * Checks Fraction parsing and printing and the scaling done by QuantityServiceImpl as plain unit
 * tests, without starting the app or a database.
 */
package info.milenex.app

import info.milenex.app.business.services.QuantityServiceImpl
import info.milenex.app.utilities.Fraction
import org.junit.Assert.assertEquals
import org.junit.Test

class QuantityRulesTest {

    /**
     * Renders a parsed Fraction as numerator/denominator, so reduction shows in the result: 0,25
     * must come out as 1/4, not 25/100.
     */
    private fun parsed(value: String) = Fraction.parseString(value).let { "${it.numerator}/${it.denominator}" }

    @Test
    fun parsesWholeNumbersFractionsDecimalsAndVulgarFractions() {
        assertEquals("2/1", parsed("2"))
        assertEquals("1/2", parsed("1⁄2"))
        assertEquals("3/2", parsed("1 1⁄2"))
        assertEquals("1/4", parsed("0,25"))
        assertEquals("3/2", parsed("1.5"))
        assertEquals("1/2", parsed("½"))
        // What can't be read counts as one.
        assertEquals("1/1", parsed("a pinch"))
    }

    @Test
    fun printsMixedNumbersReduced() {
        assertEquals("2 1⁄2", Fraction(5, 2).toString())
        assertEquals("3⁄4", Fraction(6, 8).reduce().toString())
        // A whole result prints as the number followed by a space, with no fraction part.
        assertEquals("2 ", Fraction(4, 2).toString())
    }

    @Test
    fun scalesAmountsAndShowsLargeOnesAsWholeNumbers() {
        val service = QuantityServiceImpl()
        // Going from 4 servings to 2 halves each amount: 1 1⁄2 tbsp becomes 3⁄4 and 101 g becomes
        // 50 1⁄2, while 103 g comes out as 51 rather than 51 1⁄2.
        assertEquals("3⁄4", service.convert("1 1⁄2", "tbsp", 4, 2))
        assertEquals("50 1⁄2", service.convert("101", "g", 2, 1))
        assertEquals("51", service.convert("103", "g", 2, 1))
    }
}
