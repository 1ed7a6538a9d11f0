/*
 * Keeps a lock-guarded list of listeners and hands each dispatched event to a copy of that list,
 * either on the calling thread or on a background task.
 */
package info.milenex.app.business.events

import org.jetbrains.anko.doAsync

class SimpleEventBus: EventBus {

    /**
     * Every read or change in this class happens while synchronized on this list.
     */
    val listeners = mutableListOf<EventListener>()

    override fun register(listener: EventListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    override fun unregister(listener: EventListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun dispatch(event: Event, async: Boolean) {
        // Snapshot under the lock, dispatch outside of it
        val listenersCopy = synchronized(listeners) {
            listeners.toList()
        }
        if (async) {
            doAsync {
                dispatchToListeners(listenersCopy, event)
            }
        } else {
            dispatchToListeners(listenersCopy, event)
        }
    }

    private fun dispatchToListeners(listeners: List<EventListener>, event: Event) {
        for (listener in listeners) {
            // A listener that throws stops delivery to the listeners after it.
            listener.onEvent(event)
        }
    }

}
