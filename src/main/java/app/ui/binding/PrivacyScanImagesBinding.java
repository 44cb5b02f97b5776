/*
 * Binds the privacy_scan_images layout and exposes its four child views, privScanImage0 to
 * privScanImage3, as plain View fields. inflate builds the layout, optionally adds it to a parent
 * and passes the root to bind. bind looks up the four IDs in numeric order and constructs the
 * binding only if all are found; otherwise it throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PrivacyScanImagesBinding implements ViewBinding {
  /**
   * Layout root; getRoot returns it and bind fills it by casting the given view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View privScanImage0;

  @NonNull
  public final View privScanImage1;

  @NonNull
  public final View privScanImage2;

  @NonNull
  public final View privScanImage3;

  private PrivacyScanImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull View privScanImage0, @NonNull View privScanImage1, @NonNull View privScanImage2,
      @NonNull View privScanImage3) {
    this.rootView = rootView;
    this.privScanImage0 = privScanImage0;
    this.privScanImage1 = privScanImage1;
    this.privScanImage2 = privScanImage2;
    this.privScanImage3 = privScanImage3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyScanImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyScanImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; the optional addView below keeps bind working on this layout's own
    // root.
    View root = inflater.inflate(R.layout.privacy_scan_images, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyScanImagesBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Typed as View, so any view class under these IDs passes; only absence fails. Example: if 0
      // and 1 resolve and 2 does not, id is R.id.privScanImage2 at the break.
      id = R.id.privScanImage0;
      View privScanImage0 = ViewBindings.findChildViewById(rootView, id);
      if (privScanImage0 == null) {
        break missingId;
      }

      id = R.id.privScanImage1;
      View privScanImage1 = ViewBindings.findChildViewById(rootView, id);
      if (privScanImage1 == null) {
        break missingId;
      }

      id = R.id.privScanImage2;
      View privScanImage2 = ViewBindings.findChildViewById(rootView, id);
      if (privScanImage2 == null) {
        break missingId;
      }

      id = R.id.privScanImage3;
      View privScanImage3 = ViewBindings.findChildViewById(rootView, id);
      if (privScanImage3 == null) {
        break missingId;
      }

      // Runs only when all four are found; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new PrivacyScanImagesBinding((ConstraintLayout) rootView, privScanImage0,
          privScanImage1, privScanImage2, privScanImage3);
    }
    // The numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
