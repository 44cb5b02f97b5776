/*
 * Declares a fragment tied through BaseFragment to NotificationScanActivity, with no members of
 * its own.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment;

import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity;
import com.telsarix.v3mobilesecurity.view.common.BaseFragment;

public class NotificationScanFragment extends BaseFragment<NotificationScanActivity> {

}
