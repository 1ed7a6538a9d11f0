/*
 * Holds a recipe's mutable summary fields and derives its total time.
 */
package info.milenex.app.business.entities

data class RecipeDescription (
        var id: String,
        var loaded: Boolean,
        var favourite: Boolean,
        var name: String,
        var difficulty: Long,
        var preparationTime: Long,
        var waitingTime: Long,
        var images: List<String>,
        var lastViewed: Long?
) {

    /**
     * Recomputed on each read: preparation 20 plus waiting 40 gives 60.
     */
    val totalTime: Long get() = preparationTime + waitingTime

}
