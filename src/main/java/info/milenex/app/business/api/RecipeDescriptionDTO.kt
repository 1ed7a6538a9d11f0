/*
 * A recipe summary whose times and difficulty are parsed as Int. The nested image, diet, meals and
 * courses default to empty objects or lists when absent.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class RecipeDescriptionDTO {
    var difficulty: Int = 0
    var preparationTime: Int = 0
    var totalTime: Int = 0
    var waitingTime: Int = 0
    var id: String = ""
    var name: String = ""
    var mainImage: RecipeDescriptionImageDTO = RecipeDescriptionImageDTO()
    var diet: ParamDTO = ParamDTO()
    var meals: List<ParamDTO> = emptyList()
    var courses: List<ParamDTO> = emptyList()
}
