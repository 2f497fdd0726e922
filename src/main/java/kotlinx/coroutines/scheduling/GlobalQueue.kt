package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeMPMCQueue

/**
 * Tasks form a linked list whose tail may hold a closed marker; after that no task can be added,
 * and removeFirstIfNotClosed stops before it.
 *
 * The queue's first head and tail node is a plain LockFreeMPMCQueueNode, not a Task, so the list
 * is walked through the base class helpers, which never cast a node to Task.
 */
internal open class GlobalQueue : LockFreeMPMCQueue<Task>() {
    // Appends only ever go after the real last node; a closed marker at the tail rejects every
    // later task.
    fun add(task: Task): Boolean = addLastIfPrev(task) { prev -> prev !== CLOSED_TASK }

    // The closed marker is never taken off here, so the queue stays closed.
    fun removeFirstIfNotClosed(): Task? = removeFirstOrNullIf { it !== CLOSED_TASK }

    // Only a head task whose mode is PROBABLY_BLOCKING is taken; any other head, or an empty
    // queue, gives null.
    open fun removeFirstBlockingModeOrNull(): Task? =
        removeFirstOrNullIf { it.mode === TaskMode.PROBABLY_BLOCKING }
}
