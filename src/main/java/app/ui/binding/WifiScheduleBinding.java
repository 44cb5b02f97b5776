/*
 * Binds the Wi-Fi schedule layout to twelve typed child references, among them a toolbar, three
 * ListItemView rows, a ListView with an empty-list label, and the add controls. inflate creates
 * the tree and optionally adds it to a parent. bind resolves the children in alphabetical order of
 * their id names and returns a binding only when all twelve are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.ListItemView;

public final class WifiScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addWifi;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ListItemView condition;

  @NonNull
  public final ListItemView day;

  @NonNull
  public final View line;

  @NonNull
  public final TextView noList;

  @NonNull
  public final LinearLayout schedule;

  @NonNull
  public final TextView textAdd;

  @NonNull
  public final ListItemView time;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A ConstraintLayout found by id among the root's descendants, distinct from rootView even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout wifi;

  @NonNull
  public final ListView wifiList;

  /**
   * Takes the root first, then the twelve children in lookup order. Neighbours of the same type,
   * such as condition, day and time, can be swapped without a compile error but would then bind
   * the wrong rows.
   */
  private WifiScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addWifi,
      @NonNull ImageButton btnPlus, @NonNull ListItemView condition, @NonNull ListItemView day,
      @NonNull View line, @NonNull TextView noList, @NonNull LinearLayout schedule,
      @NonNull TextView textAdd, @NonNull ListItemView time, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout wifi, @NonNull ListView wifiList) {
    this.rootView = rootView;
    this.addWifi = addWifi;
    this.btnPlus = btnPlus;
    this.condition = condition;
    this.day = day;
    this.line = line;
    this.noList = noList;
    this.schedule = schedule;
    this.textAdd = textAdd;
    this.time = time;
    this.toolbar = toolbar;
    this.wifi = wifi;
    this.wifiList = wifiList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and then added by hand only when asked, so a parent
    // is required just in the attachToParent case.
    View root = inflater.inflate(R.layout.wifi_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiScheduleBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.add_wifi;
      LinearLayout addWifi = ViewBindings.findChildViewById(rootView, id);
      if (addWifi == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.condition;
      ListItemView condition = ViewBindings.findChildViewById(rootView, id);
      if (condition == null) {
        break missingId;
      }

      id = R.id.day;
      ListItemView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.no_list;
      TextView noList = ViewBindings.findChildViewById(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.schedule;
      LinearLayout schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.text_add;
      TextView textAdd = ViewBindings.findChildViewById(rootView, id);
      if (textAdd == null) {
        break missingId;
      }

      id = R.id.time;
      ListItemView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifi;
      // The generic lookup casts to the assignment's type at this line, so a view with this id
      // that is not a ConstraintLayout throws ClassCastException instead of taking the
      // missing-view path.
      ConstraintLayout wifi = ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      id = R.id.wifi_list;
      ListView wifiList = ViewBindings.findChildViewById(rootView, id);
      if (wifiList == null) {
        break missingId;
      }

      // The root's own type is checked only after all twelve lookups succeed, so a missing child
      // is reported before a root that is not a ConstraintLayout.
      return new WifiScheduleBinding((ConstraintLayout) rootView, addWifi, btnPlus, condition, day,
          line, noList, schedule, textAdd, time, toolbar, wifi, wifiList);
    }
    // For example, if every lookup through toolbar succeeds but wifi is absent, id holds the wifi
    // id and the message ends in id/wifi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
