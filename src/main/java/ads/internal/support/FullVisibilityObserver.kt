package ads.internal.support

import com.naver.ads.visibility.DefaultViewObserverEntry
import com.naver.ads.visibility.FulfilledCallback
import com.naver.ads.visibility.VisibilityObserver

/**
 * Follows every change of the view's entry: fires with the previous and the new entry whenever
 * they differ, and stays valid until the tracker stops.
 */
class FullVisibilityObserver(
    observerContextCallback: FulfilledCallback<DefaultViewObserverEntry>
) : VisibilityObserver<DefaultViewObserverEntry>(observerContextCallback) {

    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        if (observerEntry != oldObserverEntry) {
            fire(observerEntry)
        }
    }

    override fun isInvalidated(): Boolean = false

    override fun reset(baseline: Boolean) {
        super.reset(baseline)
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
    }
}
