package info.milenex.app.business.entities

/**
 * Relation between recipe and its param (note its value!)
 */
data class RecipeHasParam (
        var id: Long,
        var recipeId: String,
        var param: Long
)
