/*
 * One nutrient's value and unit per serving. The nested recommendation defaults to an empty
 * object, not null.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class NutrientProServingDTO {
    val nutrientName: String = ""
    val value: String = ""
    val unit: String = ""
    val recommended: RecommendedNutrientProServingDTO = RecommendedNutrientProServingDTO()
}
