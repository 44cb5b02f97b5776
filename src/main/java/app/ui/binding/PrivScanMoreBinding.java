/*
 * Gives typed access to the views of the privScanMore layout: buttons, texts, badge views and
 * layouts. inflate builds the view tree and always hands it to bind. bind looks up all ten
 * children in field order and passes them, with the root, to the private constructor. Unlike some
 * sibling bindings, no field here is the root, so every public field comes from a child lookup and
 * is checked for null. The first missing child stops bind with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} for {@link R.layout#privScanMore}.
 */
public final class PrivScanMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up like any other child: a ConstraintLayout with its own id below the root, not the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout privScamMoreBadge;

  @NonNull
  public final Button privScanMainMoreBackgroundButton;

  /**
   * Typed only as View, so callers get no widget-specific methods from it without a cast.
   */
  @NonNull
  public final View privScanMainMoreBadge03;

  @NonNull
  public final Button privScanMainMoreButton01;

  @NonNull
  public final Button privScanMainMoreButton02;

  @NonNull
  public final Button privScanMainMoreButton03;

  @NonNull
  public final ConstraintLayout privScanMainMoreLayout;

  @NonNull
  public final TextView privScanMainMoreText01;

  @NonNull
  public final TextView privScanMainMoreText02;

  @NonNull
  public final TextView privScanMainMoreText03;

  private PrivScanMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout privScamMoreBadge,
      @NonNull Button privScanMainMoreBackgroundButton, @NonNull View privScanMainMoreBadge03,
      @NonNull Button privScanMainMoreButton01, @NonNull Button privScanMainMoreButton02,
      @NonNull Button privScanMainMoreButton03, @NonNull ConstraintLayout privScanMainMoreLayout,
      @NonNull TextView privScanMainMoreText01, @NonNull TextView privScanMainMoreText02,
      @NonNull TextView privScanMainMoreText03) {
    this.rootView = rootView;
    this.privScamMoreBadge = privScamMoreBadge;
    this.privScanMainMoreBackgroundButton = privScanMainMoreBackgroundButton;
    this.privScanMainMoreBadge03 = privScanMainMoreBadge03;
    this.privScanMainMoreButton01 = privScanMainMoreButton01;
    this.privScanMainMoreButton02 = privScanMainMoreButton02;
    this.privScanMainMoreButton03 = privScanMainMoreButton03;
    this.privScanMainMoreLayout = privScanMainMoreLayout;
    this.privScanMainMoreText01 = privScanMainMoreText01;
    this.privScanMainMoreText02 = privScanMainMoreText02;
    this.privScanMainMoreText03 = privScanMainMoreText03;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivScanMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivScanMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching, so the returned root is always this layout's own view.
    // The parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.privScanMore, parent, false);
    // attachToParent true with a null parent fails at addView, since no null check precedes it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivScanMoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each step records its id in id before searching, so on a break id names the first absent
    // child. With the background button and button02 both missing, only the background button is
    // reported, because it is checked first.
    missingId: {
      // findChildViewById searches below rootView and returns the match as the declared type. A
      // view of another class with this id ends in a ClassCastException instead of a break.
      id = R.id.privScamMoreBadge;
      ConstraintLayout privScamMoreBadge = ViewBindings.findChildViewById(rootView, id);
      if (privScamMoreBadge == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreBackgroundButton;
      Button privScanMainMoreBackgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreBackgroundButton == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreBadge03;
      View privScanMainMoreBadge03 = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreBadge03 == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreButton01;
      Button privScanMainMoreButton01 = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreButton01 == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreButton02;
      Button privScanMainMoreButton02 = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreButton02 == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreButton03;
      Button privScanMainMoreButton03 = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreButton03 == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreLayout;
      ConstraintLayout privScanMainMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreLayout == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreText01;
      TextView privScanMainMoreText01 = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreText01 == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreText02;
      TextView privScanMainMoreText02 = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreText02 == null) {
        break missingId;
      }

      id = R.id.privScanMainMoreText03;
      TextView privScanMainMoreText03 = ViewBindings.findChildViewById(rootView, id);
      if (privScanMainMoreText03 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root is cast to ConstraintLayout, so a
      // different root type fails here.
      return new PrivScanMoreBinding((ConstraintLayout) rootView, privScamMoreBadge,
          privScanMainMoreBackgroundButton, privScanMainMoreBadge03, privScanMainMoreButton01,
          privScanMainMoreButton02, privScanMainMoreButton03, privScanMainMoreLayout,
          privScanMainMoreText01, privScanMainMoreText02, privScanMainMoreText03);
    }
    // id still holds the failed step's value. getResourceName renders it as package:type/entry,
    // for example ending in id/privScanMainMoreText03.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
