/*
 * Models a recipe filled in two stages. fromRecipeDescriptionDTO sets only the summary fields on a
 * default instance and leaves loaded false. updateFromRecipeDTO later copies the detail fields,
 * converts steps and ingredients into entities and sets loaded to true.
 */
package info.milenex.app.business.entities

import info.milenex.app.business.api.RecipeDTO
import info.milenex.app.business.api.RecipeDescriptionDTO

data class Recipe(var id: String, var name: String, var loaded: Boolean, var favourite: Boolean, var metaDescription: String, var note: String?,
                  var preparationAlt: String?, var healthNote: String?, var waitingTime: Long,
                  var preparationTime: Long, var difficulty: Long, var publicationId: String, var originalServings: Long,
                  var steps: List<PreparationStep>, var ingredients: List<Ingredient>, var images: List<String> = emptyList(),
                  var lastViewed: Long?) {

    @Suppress("UNUSED")
    constructor() : this("", "", false, false, "", "", "", "", 0,
        0, 0, "", 0, emptyList(), emptyList(), emptyList(), null)

    /**
     * Sum of both times, so preparationTime 20 and waitingTime 10 give 30.
     */
    val totalTime: Long
        get() = preparationTime + waitingTime;

    fun updateFromRecipeDTO(dto: RecipeDTO) {
        loaded = true
        metaDescription = dto.metaDescription
        note = dto.note
        preparationAlt = dto.preparationAlt
        healthNote = dto.healthNote
        // The field is non-null, so a missing publication id becomes an empty string.
        publicationId = dto.publicationId ?: ""
        originalServings = dto.originalServings.toLong()
        steps = dto.steps.map { PreparationStep.fromPreparationStepDTO(it) }
        ingredients = dto.ingredients.map { Ingredient.fromIngredientDTO(it) }
        // Replaces the whole list, dropping the thumbnail name set by fromRecipeDescriptionDTO; an
        // entry with a null image throws NullPointerException.
        images = dto.images.map { it.image!! }
    }

    companion object {

        @JvmStatic
        fun fromRecipeDescriptionDTO(dto: RecipeDescriptionDTO): Recipe {
            val recipe = Recipe()
            recipe.id = dto.id
            recipe.name = dto.name
            recipe.difficulty = dto.difficulty.toLong()
            recipe.preparationTime = dto.preparationTime.toLong()
            recipe.waitingTime = dto.waitingTime.toLong()
            // Keeps only the file name part of the thumbnail URL
            recipe.images = listOf(dto.mainImage.url175.split("/").last())
            return recipe
        }
    }
}
