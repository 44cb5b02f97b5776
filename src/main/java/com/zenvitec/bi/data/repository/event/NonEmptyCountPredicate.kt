/*
 * Passes only positive counts, so an empty store skips the upload.
 */
package com.zenvitec.bi.data.repository.event

import io.reactivex.functions.Predicate

internal object NonEmptyCountPredicate : Predicate<Int> {
    override fun test(count: Int): Boolean {
        return count > 0
    }
}
