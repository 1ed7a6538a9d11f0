/*
 * Declares RecipeFilters as an empty class with no members.
 */
package info.milenex.app.components.recipe_list

class RecipeFilters
