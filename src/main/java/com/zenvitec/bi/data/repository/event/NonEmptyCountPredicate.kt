package com.zenvitec.bi.data.repository.event

import g.b.w0.r

/**
 * Lets only positive counts through, so an empty table triggers no upload.
 */
internal object NonEmptyCountPredicate : r<Int> {
    override fun a(count: Int): Boolean {
        return count > 0
    }
}
