/*
 * Binds the R.layout.layoutWifiSecurity tree, exposing a guide View, two FrameLayouts, a
 * RecyclerView and the root ConstraintLayout itself. bind looks up four child ids in order and
 * takes layoutRoot straight from the root. It builds an instance only when all four child ids
 * resolve. Both inflate overloads create the tree and end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WifiSecurityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View guideSecurityChallenge;

  @NonNull
  public final FrameLayout layoutAdContainer;

  /**
   * This field is the same object as rootView, not a separate child. getRoot() and layoutRoot
   * always return the same view.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final FrameLayout viewSecurityChallenge;

  @NonNull
  public final RecyclerView wifiRecyclerView;

  private WifiSecurityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View guideSecurityChallenge, @NonNull FrameLayout layoutAdContainer,
      @NonNull ConstraintLayout layoutRoot, @NonNull FrameLayout viewSecurityChallenge,
      @NonNull RecyclerView wifiRecyclerView) {
    this.rootView = rootView;
    this.guideSecurityChallenge = guideSecurityChallenge;
    this.layoutAdContainer = layoutAdContainer;
    this.layoutRoot = layoutRoot;
    this.viewSecurityChallenge = viewSecurityChallenge;
    this.wifiRecyclerView = wifiRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only shapes the layout params. The addView below does the
    // attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layoutWifiSecurity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSecurityBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.guideSecurityChallenge;
      View guideSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
      if (guideSecurityChallenge == null) {
        break missingId;
      }

      id = R.id.layoutAdContainer;
      FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdContainer == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, because findChildViewById searches only
      // below rootView and skips the root itself. The cast throws ClassCastException for a root of
      // another class. id is not changed here, so the next failing lookup is still reported
      // correctly.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.viewSecurityChallenge;
      FrameLayout viewSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
      if (viewSecurityChallenge == null) {
        break missingId;
      }

      id = R.id.wifiRecyclerView;
      // The RecyclerView type is checked at this assignment, so a view with this id of another
      // class throws ClassCastException instead of the missing-view exception.
      RecyclerView wifiRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wifiRecyclerView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once already cast as layoutRoot, which is
      // what makes the two fields identical.
      return new WifiSecurityBinding((ConstraintLayout) rootView, guideSecurityChallenge,
          layoutAdContainer, layoutRoot, viewSecurityChallenge, wifiRecyclerView);
    }
    // id holds the id of the failed lookup. If guideSecurityChallenge and layoutAdContainer are
    // found but viewSecurityChallenge is not, the message names viewSecurityChallenge; the
    // layoutRoot step between them leaves id untouched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
