/*
 * Collects typed references to every child of the permission_request layout, whose root is a
 * ScrollView rather than a ConstraintLayout. Callers either inflate the layout through one of the
 * two inflate methods or hand an existing root to bind. Each path reaches bind, which finds all 21
 * children by id in a fixed order and passes them to the private constructor. The binding does not
 * change after that, and a missing child produces an exception naming its id rather than a binding
 * with gaps.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

public final class PermissionRequestBinding implements ViewBinding {
  /**
   * Declared as ScrollView, so bind needs the root to be a ScrollView, and getRoot returns it with
   * that type.
   */
  @androidx.annotation.NonNull
  private final ScrollView root;

  /**
   * The seven button fields from accessibilityButton through userInfoButton are filled from the
   * ids that begin with access_ and end with _btn, in the order declared here.
   */
  @androidx.annotation.NonNull
  public final MaterialButton accessibilityButton;

  @androidx.annotation.NonNull
  public final MaterialButton alarmButton;

  @androidx.annotation.NonNull
  public final MaterialButton doNotDisturbButton;

  @androidx.annotation.NonNull
  public final MaterialButton locationButton;

  @androidx.annotation.NonNull
  public final MaterialButton overlayButton;

  @androidx.annotation.NonNull
  public final MaterialButton storageButton;

  @androidx.annotation.NonNull
  public final MaterialButton userInfoButton;

  /**
   * A ConstraintLayout Guideline only positions other views. Holding it here lets code move the
   * left and right guides at run time, for example with setGuidelinePercent.
   */
  @androidx.annotation.NonNull
  public final Guideline guideLeft;

  @androidx.annotation.NonNull
  public final Guideline guideRight;

  @androidx.annotation.NonNull
  public final ImageView permissionImage;

  @androidx.annotation.NonNull
  public final TextView permissionText;

  @androidx.annotation.NonNull
  public final TextView requestAccessDescription;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references as one unit, so
   * changing the visibility of requestAccessGroup applies to all its members.
   */
  @androidx.annotation.NonNull
  public final Group requestAccessGroup;

  @androidx.annotation.NonNull
  public final TextView requestAccessText;

  @androidx.annotation.NonNull
  public final MaterialButton requestPermissionButton;

  @androidx.annotation.NonNull
  public final TextView requestPermissionDescription;

  /**
   * Found by its own id, like requestAccessGroup. Which views each group references is set in the
   * layout, not here.
   */
  @androidx.annotation.NonNull
  public final Group requestPermissionGroup;

  @androidx.annotation.NonNull
  public final TextView requestPermissionText;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final View underline;

  /**
   * Filled from R.id.warninglist. The field name adds a capital L, so searching by the id name
   * will not find this field.
   */
  @androidx.annotation.NonNull
  public final RecyclerView warningList;

  /**
   * Private, so only bind creates instances. The arguments arrive in the same order as the
   * lookups, and each is assigned to the field in the matching position.
   */
  private PermissionRequestBinding(@androidx.annotation.NonNull ScrollView rootView,
      @androidx.annotation.NonNull MaterialButton accessAccessibilityBtn,
      @androidx.annotation.NonNull MaterialButton accessAlarmBtn,
      @androidx.annotation.NonNull MaterialButton accessDonotdisturbBtn,
      @androidx.annotation.NonNull MaterialButton accessLocationBtn,
      @androidx.annotation.NonNull MaterialButton accessOverlayBtn,
      @androidx.annotation.NonNull MaterialButton accessStorageBtn,
      @androidx.annotation.NonNull MaterialButton accessUserinfoBtn, @androidx.annotation.NonNull Guideline guideLeft,
      @androidx.annotation.NonNull Guideline guideRight, @androidx.annotation.NonNull ImageView permissionImg,
      @androidx.annotation.NonNull TextView permissionTxt, @androidx.annotation.NonNull TextView reqAccessDes,
      @androidx.annotation.NonNull Group reqAccessGroup, @androidx.annotation.NonNull TextView reqAccessText,
      @androidx.annotation.NonNull MaterialButton reqPermissionBtn,
      @androidx.annotation.NonNull TextView reqPermissionDes, @androidx.annotation.NonNull Group reqPermissionGroup,
      @androidx.annotation.NonNull TextView reqPermissionText, @androidx.annotation.NonNull TextView textTitle,
      @androidx.annotation.NonNull View underline, @androidx.annotation.NonNull RecyclerView warninglist) {
    this.root = rootView;
    this.accessibilityButton = accessAccessibilityBtn;
    this.alarmButton = accessAlarmBtn;
    this.doNotDisturbButton = accessDonotdisturbBtn;
    this.locationButton = accessLocationBtn;
    this.overlayButton = accessOverlayBtn;
    this.storageButton = accessStorageBtn;
    this.userInfoButton = accessUserinfoBtn;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.permissionImage = permissionImg;
    this.permissionText = permissionTxt;
    this.requestAccessDescription = reqAccessDes;
    this.requestAccessGroup = reqAccessGroup;
    this.requestAccessText = reqAccessText;
    this.requestPermissionButton = reqPermissionBtn;
    this.requestPermissionDescription = reqPermissionDes;
    this.requestPermissionGroup = reqPermissionGroup;
    this.requestPermissionText = reqPermissionText;
    this.titleText = textTitle;
    this.underline = underline;
    this.warningList = warninglist;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower ScrollView type, so callers need no cast.
   */
  @Override
  @androidx.annotation.NonNull
  public ScrollView getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static PermissionRequestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are derived from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PermissionRequestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given. The returned view is then the
    // layout root, and layout parameters still come from parent. addView below attaches only when
    // asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree carries these ids. The lookups stop at the first miss, and the
   * ScrollView cast runs only after all of them have succeeded.
   */
  @androidx.annotation.NonNull
  public static PermissionRequestBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up each required child view; leaves the block on the first one that is missing.
    int id;
    // id is updated before each lookup, so after a break it holds the id that failed. For example,
    // a layout missing both guide_left and req_access_group reports guide_left, the earlier of the
    // two.
    missingId: {
      id = R.id.access_accessibility_btn;
      MaterialButton accessAccessibilityBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessAccessibilityBtn == null) {
        break missingId;
      }

      id = R.id.access_alarm_btn;
      MaterialButton accessAlarmBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessAlarmBtn == null) {
        break missingId;
      }

      id = R.id.access_donotdisturb_btn;
      MaterialButton accessDonotdisturbBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessDonotdisturbBtn == null) {
        break missingId;
      }

      id = R.id.access_location_btn;
      MaterialButton accessLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessLocationBtn == null) {
        break missingId;
      }

      id = R.id.access_overlay_btn;
      MaterialButton accessOverlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessOverlayBtn == null) {
        break missingId;
      }

      id = R.id.access_storage_btn;
      MaterialButton accessStorageBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessStorageBtn == null) {
        break missingId;
      }

      id = R.id.access_userinfo_btn;
      MaterialButton accessUserinfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessUserinfoBtn == null) {
        break missingId;
      }

      id = R.id.guide_left;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.permission_img;
      ImageView permissionImg = ViewBindings.findChildViewById(rootView, id);
      if (permissionImg == null) {
        break missingId;
      }

      id = R.id.permission_txt;
      TextView permissionTxt = ViewBindings.findChildViewById(rootView, id);
      if (permissionTxt == null) {
        break missingId;
      }

      id = R.id.req_access_des;
      TextView reqAccessDes = ViewBindings.findChildViewById(rootView, id);
      if (reqAccessDes == null) {
        break missingId;
      }

      // Group and Guideline lookups are as required as the visible widgets, so a layout without
      // req_access_group fails here even though a group draws nothing.
      id = R.id.req_access_group;
      Group reqAccessGroup = ViewBindings.findChildViewById(rootView, id);
      if (reqAccessGroup == null) {
        break missingId;
      }

      id = R.id.req_access_text;
      TextView reqAccessText = ViewBindings.findChildViewById(rootView, id);
      if (reqAccessText == null) {
        break missingId;
      }

      id = R.id.req_permission_btn;
      MaterialButton reqPermissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (reqPermissionBtn == null) {
        break missingId;
      }

      id = R.id.req_permission_des;
      TextView reqPermissionDes = ViewBindings.findChildViewById(rootView, id);
      if (reqPermissionDes == null) {
        break missingId;
      }

      id = R.id.req_permission_group;
      Group reqPermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (reqPermissionGroup == null) {
        break missingId;
      }

      id = R.id.req_permission_text;
      TextView reqPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (reqPermissionText == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.warninglist;
      RecyclerView warninglist = ViewBindings.findChildViewById(rootView, id);
      if (warninglist == null) {
        break missingId;
      }

      // The cast to ScrollView happens only here, so a root of another type passes every lookup
      // and then throws ClassCastException.
      return new PermissionRequestBinding((ScrollView) rootView, accessAccessibilityBtn,
          accessAlarmBtn, accessDonotdisturbBtn, accessLocationBtn, accessOverlayBtn,
          accessStorageBtn, accessUserinfoBtn, guideLeft, guideRight, permissionImg, permissionTxt,
          reqAccessDes, reqAccessGroup, reqAccessText, reqPermissionBtn, reqPermissionDes,
          reqPermissionGroup, reqPermissionText, textTitle, underline, warninglist);
    }
    // Converts the failing numeric id into its resource name for the message. If these resources
    // do not know the id, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and of both inflate methods see it without
    // declaring it. When inflate was asked to attach, the view stays in parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
