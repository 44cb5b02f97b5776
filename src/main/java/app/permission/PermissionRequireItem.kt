/*
 * Pairs an ActionEntry with three integer ids and a mutable done flag. Because done is a
 * constructor property, changing it changes equals and hashCode.
 */
package app.permission

data class PermissionRequireItem(
    val type: ActionEntry,
    val titleId: Int,
    val descriptionId: Int,
    val buttonId: Int,
    var done: Boolean,
) {
    override fun toString(): String {
        return "PermissionRequireItem(type=$type, titleId=$titleId, desId=$descriptionId, btnId=$buttonId, isDone=$done)"
    }
}
