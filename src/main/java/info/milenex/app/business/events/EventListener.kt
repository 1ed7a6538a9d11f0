package info.milenex.app.business.events

// Listens for events dispatched by a given event bus ({@see EventBus})
interface EventListener {

    /**
     * Called once per dispatch; it may run off the caller's thread.
     */
    fun onEvent(event: Event)

}
