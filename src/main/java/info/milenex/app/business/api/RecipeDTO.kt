/*
 * A full recipe as Jackson reads it, with lists of steps, ingredients and images that default to
 * empty lists. Times, difficulty and servings stay strings. Only note, preparationAlt, healthNote
 * and publicationId are typed to accept a JSON null.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class RecipeDTO {
    var id: String = ""
    var name: String = ""
    var metaDescription: String = ""
    var note: String? = ""
    var preparationAlt: String? = ""
    var healthNote: String? = ""
    var waitingTime: String = ""
    var preparationTime: String = ""
    var difficulty: String = ""
    var publicationId: String? = ""
    var originalServings: String = ""
    var requestedServings: String = ""
    var steps: List<PreparationStepDTO> = emptyList()
    var ingredients: List<IngredientDTO> = emptyList()
    var images: List<ImageDTO> = emptyList()
}
