/*
 * Binds the msg_scan layout: a ConstraintLayout root containing a FrameLayout ad container and two
 * ListItemView rows. bind searches for the container and both rows by ID, while msgScanMain is
 * taken from the root itself. A missing child aborts binding with an exception naming its ID.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.view.common.ListItemView;

/**
 * 레이아웃의 뷰를 묶는 뷰 바인딩 클래스입니다.
 */
public final class MsgScanBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final FrameLayout adContainer;

  /**
   * Refers to the same object as rootView, so it is never null once a binding exists.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout msgScanMain;

  @androidx.annotation.NonNull
  public final ListItemView msgScanLogItem;

  @androidx.annotation.NonNull
  public final ListItemView msgScanSettingItem;

  private MsgScanBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull FrameLayout layoutAdContainer,
      @androidx.annotation.NonNull ConstraintLayout layoutMsgScanMain,
      @androidx.annotation.NonNull ListItemView viewMsgScanLog,
      @androidx.annotation.NonNull ListItemView viewMsgScanSetting) {
    this.rootView = rootView;
    this.adContainer = layoutAdContainer;
    this.msgScanMain = layoutMsgScanMain;
    this.msgScanLogItem = viewMsgScanLog;
    this.msgScanSettingItem = viewMsgScanSetting;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MsgScanBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static MsgScanBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_scan, parent, false);
    // When attachToParent is true parent must not be null, or this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static MsgScanBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.layout_ad_container;
      FrameLayout adContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it neither changes id nor can break out; a
      // root of another type throws ClassCastException here, after the ad container was already
      // found.
      ConstraintLayout msgScanMain = (ConstraintLayout) rootView;

      id = R.id.view_msg_scan_log;
      // A view with this ID that is not a ListItemView makes this cast throw ClassCastException
      // rather than the missing-view exception.
      ListItemView msgScanLogItem = (ListItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (msgScanLogItem == null) {
        break missingId;
      }

      id = R.id.view_msg_scan_setting;
      ListItemView msgScanSettingItem = (ListItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (msgScanSettingItem == null) {
        break missingId;
      }

      return new MsgScanBinding((ConstraintLayout) rootView, adContainer, msgScanMain,
          msgScanLogItem, msgScanSettingItem);
    }
    // Example: with view_msg_scan_setting missing, the first two lookups pass, id holds
    // R.id.view_msg_scan_setting, and the message ends with "id/view_msg_scan_setting".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
