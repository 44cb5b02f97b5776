/*
 * Fires its callback when a checked entry reports its view as attached and marks itself fired,
 * which isInvalidated then reports.
 */
package ads.internal.support

import com.naver.ads.visibility.DefaultViewObserverEntry
import com.naver.ads.visibility.FulfilledCallback

class VisibilityObserver(
    observerContextCallback: FulfilledCallback<DefaultViewObserverEntry>
) :
    com.naver.ads.visibility.VisibilityObserver<DefaultViewObserverEntry>(observerContextCallback) {

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        if (observerEntry.attached) {
            fire(observerEntry)
            // fired is set only after fire returns, so if fire throws, isInvalidated stays false.
            fired.set(true)
        }
    }

    override fun isInvalidated(): Boolean = fired.get()

    override fun reset(force: Boolean) {
        super.reset(force)
        // After the base reset, the remembered previous entry goes back to EMPTY.
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
    }

    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY
}
