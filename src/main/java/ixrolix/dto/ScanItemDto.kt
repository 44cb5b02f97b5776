package ixrolix.dto

data class ScanItemDto(
    val email: String,
    val password: String,
    val url: String,
    val firstSeen: Long,
    val lastSeen: Long,
) {
    /**
     * The printed name carries a IxroLix prefix that the class name lacks.
     */
    override fun toString(): String {
        return "IxroLixScanItemDto(" +
                "email=$email, " +
                "password=$password, " +
                "url=$url, " +
                "firstSeen=$firstSeen, " +
                "lastSeen=$lastSeen" +
                ")"
    }
}
