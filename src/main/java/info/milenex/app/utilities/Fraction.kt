/*
 * Represents a rational number as integer numerator and denominator whose operators cross-multiply
 * and then reduce by the greatest common divisor. parseString turns mixed fractions using ⁄, comma
 * or dot decimals, or whole numbers into a Fraction, and toString renders it back.
 */
package info.milenex.app.utilities

import java.text.Normalizer
import kotlin.math.pow

class Fraction(val numerator: Int, val denominator: Int) {

    /**
     * Integer division truncates toward zero, e.g. 7/2 gives 3.
     */
    val integerPart: Int
        get() = numerator / denominator

    fun gcd(a: Int, b: Int): Int  = if (b != 0) gcd(b, a % b) else a

    fun reduce(): Fraction {
        val gcd = gcd(numerator, denominator)
        // Returns this same instance when already in lowest terms; e.g. 6/8 has gcd 2 and becomes
        // 3/4.
        return if (gcd == 1) this else Fraction(numerator / gcd, denominator / gcd)
    }

    fun swap() = Fraction(denominator, numerator)

    operator fun plus(other: Fraction) =
        Fraction(numerator * other.denominator +
                other.numerator * denominator, denominator * other.denominator).reduce()

    operator fun plus(n: Int) = this + Fraction(n, 1)

    operator fun minus(other: Fraction) = Fraction(numerator * other.denominator -
            other.numerator * denominator, denominator * other.denominator).reduce()

    operator fun minus(n: Int) = this - Fraction(n, 1)

    operator fun times(other: Fraction) =
        Fraction(numerator * other.numerator, denominator * other.denominator).reduce()

    operator fun times(n: Int) = this * Fraction(n, 1)

    operator fun div(other: Fraction) = this * other.swap()

    operator fun div(n: Int) = this / Fraction(n, 1)

    companion object {
        val splitRegex = "[ ⁄]".toRegex()

        @JvmStatic
        fun parseString(value: String): Fraction = try {
            // NFKD decomposes single-character fractions such as ¾ into digits around ⁄, so they
            // take the first branch.
            val origin = Normalizer.normalize(value, Normalizer.Form.NFKD)
            if (origin.contains("⁄")) {
                // parts in reverse order: denominator, numerator, optional integer part
                val parts = origin.split(splitRegex, 3).reversed()
                val den = parts[0].toInt()
                val num = parts[1].toInt()
                // For "1 3⁄4" the reversed parts are 4, 3, 1, giving 1*4+3 over 4, i.e. 7/4.
                Fraction(if (parts.size == 3) parts[2].toInt() * den + num else num, den).reduce()
            } else if (origin.contains(",") || origin.contains(".")) {
                // decimal number with a comma or dot separator
                val (integer, fractional) = origin.split(",", ".")
                // For "2.25" pow is 100, so 2*100+25 gives 225/100, reduced to 9/4.
                val pow = 10.0.pow(fractional.length).toInt()
                Fraction(integer.toInt() * pow + fractional.toInt(), pow).reduce()
            } else {
                Fraction(value.toInt(), 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse failure is logged and falls back to 1/1.
            Fraction(1, 1)
        }
    }

    /**
     * 7/4 prints as "1 3⁄4"; a whole number omits the fraction, a proper fraction omits the
     * integer, and zero gives an empty string.
     */
    override fun toString(): String = buildString {
        integerPart.let { if (it != 0) append("$it ") }
        (this@Fraction - this@Fraction.integerPart)
            .let { if (it.numerator != 0) append("${it.numerator}⁄${it.denominator}") }
    }
}

// unicode "0x2044" u"\u2044"
