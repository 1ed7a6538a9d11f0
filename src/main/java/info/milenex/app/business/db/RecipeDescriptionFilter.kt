/*
 * Mutable set of optional criteria for queryByFilter, in which every field starts as null.
 */
package info.milenex.app.business.db

class RecipeDescriptionFilter {
    var name: String? = null
    var course : List<Long>? = null
    var meal : List<Long>? = null
    var diet :  List<Long>? = null
    var maxDuration : Long? = null
    var difficulties : List<Long>? = null
}
