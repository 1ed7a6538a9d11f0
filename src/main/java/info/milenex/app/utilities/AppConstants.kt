package info.milenex.app.utilities

object AppConstants {

	var resetData = false

	val supportedLanguages = arrayOf("de", "en", "es", "ru")

	/**
	 * Typed as List, so callers cannot modify these ids through this property.
	 */
	val recipesOfTheMonthIds: List<String> = mutableListOf("127","36","209","184")
	val recipesMostPopularIds: List<String> = mutableListOf("67","96","65","117")

	// Whether the system language is used instead of the previously chosen one
	var systemLangFlag: Boolean = true

	// Two-letter app language id
	var appLangId = "en"
}
