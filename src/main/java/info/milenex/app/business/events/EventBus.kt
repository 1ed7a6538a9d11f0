package info.milenex.app.business.events

/**
 * Simple event bus, where you can dispatch some event (e.g. change alarm
 * state) and other components can react on this event
 */
interface EventBus {

    fun register(listener: EventListener)

    fun unregister(listener: EventListener)

    /**
     * With async false, every listener has run before dispatch returns.
     */
    fun dispatch(event: Event, async: Boolean = false)

}
