package com.naver.ads.collect

import java.util.AbstractQueue
import java.util.Queue

/** Guards every call on [queue] with [lock]; iteration runs over a copy taken under the lock. */
class SynchronizedQueue<E>(private val queue: Queue<E>, private val lock: Any) : AbstractQueue<E>() {
    override fun offer(e: E): Boolean = synchronized(lock) { queue.offer(e) }

    override fun poll(): E? = synchronized(lock) { queue.poll() }

    override fun peek(): E? = synchronized(lock) { queue.peek() }

    override fun clear() = synchronized(lock) { queue.clear() }

    override fun remove(element: E): Boolean = synchronized(lock) { queue.remove(element) }

    override fun removeAll(elements: Collection<E>): Boolean = synchronized(lock) { queue.removeAll(elements) }

    override fun retainAll(elements: Collection<E>): Boolean = synchronized(lock) { queue.retainAll(elements) }

    override val size: Int get() = synchronized(lock) { queue.size }

    override fun iterator(): MutableIterator<E> = synchronized(lock) { ArrayList(queue) }.iterator()
}
