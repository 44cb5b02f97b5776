/*
 * Gives typed access to the views of the setting_list layout: a toolbar, an icon, a title and
 * description header, and a RecyclerView for the settings rows. The inflate methods build the
 * tree, and bind confirms that each of the five children exists before it returns a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;

/**
 * Obtained only through bind, since the constructor is private.
 */
public final class SettingListBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view given to bind, which is cast to ConstraintLayout there, so the layout's top element
   * must be one.
   */
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final ImageView icon;

  @androidx.annotation.NonNull
  public final RecyclerView settingList;

  @androidx.annotation.NonNull
  public final TextView description;

  @androidx.annotation.NonNull
  public final TextView title;

  /**
   * Declared as the AppCompat Toolbar, so the toolbar view in the layout must be of that class or
   * a subclass, or the lookup's assignment throws ClassCastException.
   */
  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  /**
   * Renames the parameters for callers: imageIcon becomes icon, textDes becomes description and
   * textTitle becomes title.
   */
  private SettingListBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final ImageView imageIcon,
      @androidx.annotation.NonNull final RecyclerView settingList,
      @androidx.annotation.NonNull final TextView textDes,
      @androidx.annotation.NonNull final TextView textTitle,
      @androidx.annotation.NonNull final Toolbar toolbar) {
    this.root = rootView;
    this.icon = imageIcon;
    this.settingList = settingList;
    this.description = textDes;
    this.title = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Resolves image_icon, setting_list, text_des, text_title and toolbar in that order and stops at
   * the first one missing. For example, if only toolbar is absent, the first four lookups succeed,
   * id ends as R.id.toolbar, and the exception names that resource.
   */
  @androidx.annotation.NonNull
  public static SettingListBinding bind(@androidx.annotation.NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Leaving this block through break skips the return, so the throw below runs only after a
    // failed lookup.
    missingId: {
      id = R.id.image_icon;
      final ImageView imageIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.setting_list;
      final RecyclerView settingList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.text_des;
      final TextView textDes = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.text_title;
      final TextView textTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SettingListBinding((ConstraintLayout) rootView, imageIcon, settingList, textDes,
          textTitle, toolbar);
    }
    // Converts the recorded id into its resource name for the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static SettingListBinding inflate(@androidx.annotation.NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SettingListBinding inflateWithParent(@androidx.annotation.NonNull final LayoutInflater inflater,
      @androidx.annotation.Nullable final ViewGroup parent, final boolean attachToParent) {
    // Keeps the inflater's attach flag false so the result is the layout root that bind casts.
    // Attaching, if requested, then needs a non-null parent.
    final View view = inflater.inflate(R.layout.setting_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
