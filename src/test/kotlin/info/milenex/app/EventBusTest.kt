/*
 * Checks SimpleEventBus delivery: order and repeats across registrations, removal of one
 * registration, and asynchronous dispatch.
 */
package info.milenex.app

import info.milenex.app.business.events.Event
import info.milenex.app.business.events.EventListener
import info.milenex.app.business.events.SimpleEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    private val bus = SimpleEventBus()
    private val received = mutableListOf<String>()
    private fun listener(name: String) = object : EventListener {
        override fun onEvent(event: Event) {
            received.add("$name:${event.type}")
        }
    }

    @Test
    fun deliversToEachRegistrationInOrderUntilUnregistered() {
        val a = listener("a")
        val b = listener("b")
        bus.register(a)
        bus.register(b)
        // Registering a twice makes it hear each event twice.
        bus.register(a)
        bus.dispatch(Event("ONE"))
        // Only the earlier registration of a goes, so TWO still reaches a once, now after b.
        bus.unregister(a)
        bus.dispatch(Event("TWO"))
        assertEquals(listOf("a:ONE", "b:ONE", "a:ONE", "b:TWO", "a:TWO"), received)
    }

    @Test
    fun deliversAnAsyncDispatchOnAnotherThread() {
        val done = CountDownLatch(1)
        var thread: Thread? = null
        bus.register(object : EventListener {
            override fun onEvent(event: Event) {
                thread = Thread.currentThread()
                done.countDown()
            }
        })
        bus.dispatch(Event("ASYNC"), async = true)
        // The wait is bounded; if nothing arrives, thread stays null and the !! below fails the
        // test.
        done.await(5, TimeUnit.SECONDS)
        // Async delivery must happen on a thread other than the test's.
        assertNotSame(Thread.currentThread(), thread!!)
    }
}
