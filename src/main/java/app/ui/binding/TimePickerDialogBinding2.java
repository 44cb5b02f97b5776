/*
 * Binds the time range picker layout: start and end tabs in a TabLayout, a start and an end
 * TimePicker, a frame, a time label, and OK and Cancel buttons. inflate creates the tree and
 * optionally adds it to a parent, while bind accepts any inflated tree and resolves the nine
 * id-based children in a fixed order. The first missing child aborts binding with a
 * NullPointerException naming its resource, so a partly filled binding is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class TimePickerDialogBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TabItem endTab;

  @NonNull
  public final TimePicker endTimePicker;

  /**
   * Not looked up by id: bind fills it with the root view itself, so mainView and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TabItem startTab;

  @NonNull
  public final TimePicker startTimePicker;

  @NonNull
  public final FrameLayout timeFrame;

  @NonNull
  public final TabLayout timeTab;

  @NonNull
  public final TextView timeText;

  /**
   * Parameters follow the order in which bind looks the ids up, with mainView in the slot where
   * the root is reused. The constructor is private and called only from bind, so any reordering
   * here must be matched there.
   */
  private TimePickerDialogBinding2(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
      @NonNull TabItem end, @NonNull TimePicker endTime,
      @NonNull ConstraintLayout mainView, @NonNull Button okBtn, @NonNull TabItem start,
      @NonNull TimePicker startTime, @NonNull FrameLayout timeFrame,
      @NonNull TabLayout timeTab, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.endTab = end;
    this.endTimePicker = endTime;
    this.mainView = mainView;
    this.okBtn = okBtn;
    this.startTab = start;
    this.startTimePicker = startTime;
    this.timeFrame = timeFrame;
    this.timeTab = timeTab;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_range_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerDialogBinding2 bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.end;
      TabItem endTab = ViewBindings.findChildViewById(rootView, id);
      if (endTab == null) {
        break missingId;
      }

      id = R.id.end_time;
      TimePicker endTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (endTimePicker == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException after the first three children are found but before any later child is
      // checked.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.start;
      TabItem startTab = ViewBindings.findChildViewById(rootView, id);
      if (startTab == null) {
        break missingId;
      }

      id = R.id.start_time;
      TimePicker startTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (startTimePicker == null) {
        break missingId;
      }

      id = R.id.time_frame;
      FrameLayout timeFrame = ViewBindings.findChildViewById(rootView, id);
      if (timeFrame == null) {
        break missingId;
      }

      id = R.id.time_tab;
      TabLayout timeTab = ViewBindings.findChildViewById(rootView, id);
      if (timeTab == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new TimePickerDialogBinding2((ConstraintLayout) rootView, cancelBtn, endTab,
          endTimePicker, mainView, okBtn, startTab, startTimePicker, timeFrame, timeTab, timeText);
    }
    // For example, with every view found up to time_frame but no time_tab, id holds the time_tab
    // id and the message ends in id/time_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
