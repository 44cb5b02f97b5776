/*
 * Binds the main layout: a ConstraintLayout root with a bottom navigation bar, a frame for
 * contents and a view with id rl_disable. inflate creates the layout and passes it to bind. bind
 * looks up bnv_main, layout_main_contents and rl_disable in that order and throws a
 * NullPointerException naming the first one missing. The root is cast rather than looked up and is
 * stored both as the private root behind getRoot and as the public mainRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

// 메인 화면 뷰 바인딩
public final class MainBinding implements ViewBinding {
  // View Fields
  @NonNull private final ConstraintLayout rootLayout;

  @NonNull public final BottomNavigationView bottomNavigation;
  @NonNull public final FrameLayout contentsLayout;
  /**
   * Same object as getRoot's result; both come from the single cast root view.
   */
  @NonNull public final ConstraintLayout mainRootLayout;
  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull public final View disableView;

  private MainBinding(
      @NonNull final ConstraintLayout main,
      @NonNull final BottomNavigationView bnvMain,
      @NonNull final FrameLayout layoutMainContents,
      @NonNull final ConstraintLayout layoutMainRoot,
      @NonNull final View rlDisable) {
    // Set
    this.rootLayout = main;
    bottomNavigation = bnvMain;
    contentsLayout = layoutMainContents;
    mainRootLayout = layoutMainRoot;
    disableView = rlDisable;
  }

  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater) {
    // Null parent and no attachment, so the root is created detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Ready
    final View view = inflater.inflate(R.layout.main, parent, false);

    // Run on attach_to_parent
    if (attachToParent) {
      // Attaching happens here, not in the inflater; a true attachToParent requires a non-null
      // parent.
      parent.addView(view);
    }

    // Create
    return bind(view);
  }

  /**
   * A view from another layout throws NullPointerException at the first absent id, or
   * ClassCastException if its root is not a ConstraintLayout.
   */
  @NonNull
  public static MainBinding bind(@NonNull final View view) {
    // Fail ID
    String failId = "";

    // Do
    do {
      // View Ids
      int viewId = R.id.bnv_main;
      final BottomNavigationView bnvMain = ViewBindings.findChildViewById(view, viewId);
      if (bnvMain == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.layout_main_contents;
      final FrameLayout layoutMainContents = ViewBindings.findChildViewById(view, viewId);
      if (layoutMainContents == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // The root is cast, not looked up, because the child lookup searches only below the root.
      @SuppressWarnings("UnnecessaryLocalVariable")
      final ConstraintLayout layoutMainRoot = (ConstraintLayout) view;

      viewId = R.id.rl_disable;
      final View rlDisable = ViewBindings.findChildViewById(view, viewId);
      if (rlDisable == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // Create
      return new MainBinding(
          (ConstraintLayout) view, bnvMain, layoutMainContents, layoutMainRoot, rlDisable);
    } while (false);

    // Throw
    throw new NullPointerException("Missing required view with ID: " + failId);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Returns the same instance as mainRootLayout.
    return rootLayout;
  }
}
