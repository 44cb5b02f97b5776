/*
 * Declares two private view-type codes: header is 0 and item is 1.
 */
package com.telsarix.v3mobilesecurity.notificationscan.adapter;

public final class NotificationAdapterTypes {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
}
