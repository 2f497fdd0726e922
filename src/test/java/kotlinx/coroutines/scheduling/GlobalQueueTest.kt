/*
 * Checks the scheduler's global queue two ways: the class loaded is the one compiled from this
 * project and the default dispatcher still completes a coroutine through it, and adding the
 * CLOSED_TASK marker shuts the queue to later tasks while the marker itself stays queued.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class GlobalQueueTest {
    @Test
    fun defaultDispatcherRunsLoadsThroughTheQueue() {
        // The project's queue, not the library's, is the one the scheduler loads.
        assertTrue(GlobalQueue::class.java.protectionDomain.codeSource.location.path.endsWith("/classes/"))
        val result = CompletableFuture<Int>()
        GlobalScope.launch(Dispatchers.Default) { result.complete(6 * 7) }
        // The 10 s bound makes a stalled scheduler fail the test instead of hanging it.
        assertEquals(42, result.get(10, TimeUnit.SECONDS))
    }

    @Test
    fun closedQueueRejectsLaterTasksAndKeepsTheMarker() {
        val queue = GlobalQueue()
        val first = Task(Runnable {}, 0, NonBlockingContext)
        assertTrue(queue.add(first))
        assertTrue(queue.add(CLOSED_TASK))
        // Once the marker is in, add reports false.
        assertFalse(queue.add(Task(Runnable {}, 0, NonBlockingContext)))
        assertNull(queue.removeFirstBlockingModeOrNull())
        assertSame(first, queue.removeFirstIfNotClosed())
        // Removal stops at the marker and returns null, yet the queue still holds the marker.
        assertNull(queue.removeFirstIfNotClosed())
        assertFalse(queue.isEmpty())
    }
}
