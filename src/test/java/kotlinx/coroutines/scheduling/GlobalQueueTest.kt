package kotlinx.coroutines.scheduling

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class GlobalQueueTest {
    @Test
    fun defaultDispatcherRunsLoadsThroughTheQueue() {
        // The project's queue, not the library's, is the one the scheduler loads.
        assertTrue(GlobalQueue::class.java.protectionDomain.codeSource.location.path.endsWith("/classes/"))
        val result = runBlocking { withTimeout(10_000) { withContext(Dispatchers.Default) { 6 * 7 } } }
        assertEquals(42, result)
    }

    @Test
    fun closedQueueRejectsLaterTasksAndKeepsTheMarker() {
        val queue = GlobalQueue()
        val first = Task(Runnable {}, 0, NonBlockingContext)
        assertTrue(queue.add(first))
        assertTrue(queue.add(CLOSED_TASK))
        assertFalse(queue.add(Task(Runnable {}, 0, NonBlockingContext)))
        assertNull(queue.removeFirstBlockingModeOrNull())
        assertSame(first, queue.removeFirstIfNotClosed())
        assertNull(queue.removeFirstIfNotClosed())
        assertFalse(queue.isEmpty())
    }
}
