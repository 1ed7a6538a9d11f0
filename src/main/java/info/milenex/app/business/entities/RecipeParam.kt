/*
 * Holds a recipe parameter record with an id, param, name and type.
 */
package info.milenex.app.business.entities

data class RecipeParam (
        var id: Long,
        var param: Long,
        var name: String,
        var type: String
)
