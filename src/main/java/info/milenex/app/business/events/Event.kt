package info.milenex.app.business.events

/**
 * An event on the bus, told apart by its type, e.g. "RECIPE_DESCRIPTIONS_NEW_ENTRIES".
 */
class Event(val type: String)
