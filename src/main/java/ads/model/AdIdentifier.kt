package ads.model

/** Identifier of an ad, held as a string. */
class AdIdentifier(identifier: String) {
    /** @return identifier of [AdIdentifier] as a string. */
    val identifier: String

    /**
     * Identifiers are equal when their strings match, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AdIdentifier) {
            return false
        }

        return identifier == other.identifier
    }

    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    /**
     * Returns the bare identifier with no label.
     */
    override fun toString(): String {
        return identifier
    }

    init {
        this.identifier = identifier
    }
}
