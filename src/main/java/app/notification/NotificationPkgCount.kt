/*
 * Pairs a package name with an integer count as a value.
 */
package app.notification

data class NotificationPkgCount(val packageName: String, val count: Int)
