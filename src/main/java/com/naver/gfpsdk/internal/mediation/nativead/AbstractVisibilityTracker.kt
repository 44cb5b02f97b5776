/*
 * Abstract base fixing VisibilityObserver to ViewGroupObserverEntry; the fulfilled callback passes
 * straight to the superclass.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.visibility.FulfilledCallback
import com.naver.ads.visibility.VisibilityObserver

internal abstract class AbstractVisibilityTracker(
    callback: FulfilledCallback<ViewGroupObserverEntry>
) : VisibilityObserver<ViewGroupObserverEntry>(callback)
