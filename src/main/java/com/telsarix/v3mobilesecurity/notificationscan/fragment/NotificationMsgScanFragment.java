/*
 * Declares a fragment tied through BaseFragment to NotificationMsgScanActivity, with no members of
 * its own.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment;

import com.telsarix.v3mobilesecurity.notificationscan.NotificationMsgScanActivity;
import com.telsarix.v3mobilesecurity.view.common.BaseFragment;

public class NotificationMsgScanFragment extends BaseFragment<NotificationMsgScanActivity> {
}
