package ads.model

/**
 * Ad selection signals held as a string.
 */
class AdSelectionSignals(signals: String) {
    /** The selection signals as a [String]. */
    val signals: String

    /**
     * Equality rests on the signal string alone, matching hashCode, so equal signals behave as one
     * map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AdSelectionSignals) {
            return false
        }
        return signals == other.signals
    }

    override fun hashCode(): Int {
        return signals.hashCode()
    }

    override fun toString(): String {
        return "AdSelectionSignals: $signals"
    }

    init {
        this.signals = signals
    }
}
