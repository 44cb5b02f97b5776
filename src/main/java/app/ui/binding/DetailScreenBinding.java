/*
 * Binds the detail_screen layout: toolbar, top area with icon and info text, a RecyclerView list,
 * an empty-state text, an ad container and a divider. bind looks up eight children by ID, one by
 * one, and reuses the root itself as a ninth reference, then builds the binding. The first child
 * not found ends the lookups with an exception naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class DetailScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caInfoText;

  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout mAdContainer;

  @NonNull
  public final ConstraintLayout mTopLayout;

  /**
   * main is not a child: bind stores the root ConstraintLayout here, so main and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * no holds the TextView with ID textEmpty; mAdContainer and mTopLayout hold layoutAdContainer
   * and layoutTop, caInfoText holds caInfo, and view holds viewLine.
   */
  @NonNull
  public final TextView no;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  private DetailScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caInfo,
      @NonNull RecyclerView detailList, @NonNull ImageView icon,
      @NonNull FrameLayout layoutAdContainer, @NonNull ConstraintLayout layoutTop,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView textEmpty,
      @NonNull Toolbar toolbar, @NonNull View viewLine) {
    this.rootView = rootView;
    this.caInfoText = caInfo;
    this.detailList = detailList;
    this.icon = icon;
    this.mAdContainer = layoutAdContainer;
    this.mTopLayout = layoutTop;
    this.main = mainContainer;
    this.no = textEmpty;
    this.toolbar = toolbar;
    this.view = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned View the layout root rather than the parent,
    // which bind needs; attaching happens afterwards, only when asked.
    View root = inflater.inflate(R.layout.detail_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.caInfo;
      TextView caInfoText = ViewBindings.findChildViewById(rootView, id);
      if (caInfoText == null) {
        break missingId;
      }

      id = R.id.detailList;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layoutAdContainer;
      FrameLayout mAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (mAdContainer == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      ConstraintLayout mTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTopLayout == null) {
        break missingId;
      }

      // No lookup and no id update here: the cast needs no null check, but it throws
      // ClassCastException before any later lookup if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textEmpty;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Toolbar here is the androidx.appcompat class; a view of another class under ID toolbar
      // throws ClassCastException at this assignment instead of reaching the missing-ID message.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DetailScreenBinding((ConstraintLayout) rootView, caInfoText, detailList, icon,
          mAdContainer, mTopLayout, main, no, toolbar, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
