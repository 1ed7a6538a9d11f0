package info.milenex.app.utilities.languageUtils

import info.milenex.app.MileNexApplication
import info.milenex.app.R

/**
 * Texts for times and difficulties, read in the app language through the application.
 */
object StringHelper {

    /**
     * Minutes as hours and minutes, e.g. 45 gives "45min", 120 gives "2h", 135 gives "2h 15min".
     */
    fun preparationTime(minutes: Long): String {
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0L -> "${rest}min"
            rest == 0L -> "${hours}h"
            else -> "${hours}h ${rest}min"
        }
    }

    /**
     * The time followed by the difficulty's word, e.g. "1h 30min, medium"; an unknown difficulty
     * shows "---".
     */
    fun preparationTimeDifficulty(totalMinutes: Long, difficulty: Long): String {
        val res = MileNexApplication.instance.resources
        val word = when (difficulty) {
            1L -> res.getString(R.string.difficulty1)
            2L -> res.getString(R.string.difficulty2)
            3L -> res.getString(R.string.difficulty3)
            else -> "---"
        }
        return "${preparationTime(totalMinutes)}, $word"
    }
}
