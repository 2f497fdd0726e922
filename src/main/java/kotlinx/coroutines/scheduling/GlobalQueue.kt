package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeMPMCQueue
import kotlinx.coroutines.internal.LockFreeMPMCQueueNode

/**
 * Tasks form a linked list whose tail may hold a closed marker; after that no task can be added,
 * and removeFirstIfNotClosed stops before it.
 */
internal open class GlobalQueue : LockFreeMPMCQueue<Task>() {
    fun add(task: Task): Boolean {
        while (true) {
            val tail = tailValue
            val next = tail.nextValue as Task?
            if (next != null) {
                // The tail lags behind an already linked node, so move it forward and retry;
                // appends only ever go after the real last node.
                tailCas(tail, next)
                continue
            }

            // A closed marker at the tail rejects every later task.
            if (tail === CLOSED_TASK) { return false }
            if (tail.nextCas(null, task)) {
                tailCas(tail, task)
                return true
            }
        }
    }

    fun removeFirstIfNotClosed(): Task? {
        while (true) {
            val head = headValue
            val next = head.nextValue as Task?

            if (next == null || next === CLOSED_TASK) {
                // The closed marker is never taken off here, so the queue stays closed.
                return null
            }

            if (headCas(head, next)) {
                return next
            }
        }
    }

    open fun removeFirstBlockingModeOrNull(): Task? {
        while (true) {
            val head = headValue
            val next = head.nextValue as Task?
            if (next != null && next.mode === TaskMode.PROBABLY_BLOCKING) {
                // Only a head task whose mode is PROBABLY_BLOCKING is taken; any other head, or an
                // empty queue, gives null.
                if (headCas(head, next)) return next
            } else return null
        }
    }
}
