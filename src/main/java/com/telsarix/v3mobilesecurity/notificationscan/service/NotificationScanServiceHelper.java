/*
 * Declares a final class with no fields or methods.
 */
package com.telsarix.v3mobilesecurity.notificationscan.service;

public final class NotificationScanServiceHelper {
}
