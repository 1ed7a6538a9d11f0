/*
 * Recommended amounts for men and women and their unit, all kept as strings.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class RecommendedNutrientProServingDTO {
    val male: String = ""
    val female: String = ""
    val unit: String = ""
}
