/*
 * Pairs a view observer entry with an integer id for later lookup.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.visibility.DefaultViewObserverEntry

data class ViewObserverEntryWithId(val entryId: Int, val observerEntry: DefaultViewObserverEntry)
