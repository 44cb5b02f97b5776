package com.naver.ads.collect

import java.util.AbstractQueue

/** A queue of at most [maxSize] elements: adding to a full queue drops the oldest one. */
class BoundedQueue<E>(private val maxSize: Int) : AbstractQueue<E>() {
    private val items = ArrayDeque<E>()

    override fun offer(e: E): Boolean {
        if (items.size >= maxSize) items.removeFirst()
        items.addLast(e)
        return true
    }

    override fun poll(): E? = items.removeFirstOrNull()

    override fun peek(): E? = items.firstOrNull()

    override val size: Int get() = items.size

    override fun iterator(): MutableIterator<E> = items.iterator()
}
