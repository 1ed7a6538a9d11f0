/*
 * One recipe ingredient read by Jackson. Its amounts and weights stay strings, and unknown fields
 * are ignored.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class IngredientDTO {
    /**
     * The only var here starts false, so it can be changed after parsing.
     */
    var isCheckedOff: Boolean = false
    val id: String = ""
    val name: String = ""
    val metaDescription: String = ""
    val subHeading: String = ""
    val unit: String = ""
    val amount: String = ""
    val altUnit: String = ""
    val altAmount: String = ""
    val g: String = ""
    val oz: String = ""
}
