/*
 * Wraps the barcode scanner layout for use inside a container the caller already owns. inflate
 * merges the layout's views into the given parent, and bind then finds the preview surface and the
 * viewfinder overlay beneath it. The parent itself serves as the root, so the binding holds no
 * view besides the two children it resolved.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * Binding for zxing_barcode_scanner, whose views are inflated straight into a caller-supplied parent.
 * getRoot() returns that parent, not a new view.
 */
public final class BarcodeScannerBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BarcodeView barcodeSurface;

  @NonNull
  public final ViewfinderView viewfinderView;

  private BarcodeScannerBinding2(@NonNull View rootView, @NonNull BarcodeView zxingBarcodeSurface,
      @NonNull ViewfinderView zxingViewfinderView) {
    this.rootView = rootView;
    this.barcodeSurface = zxingBarcodeSurface;
    this.viewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScannerBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before any inflation, because the layout
    // can only be merged into an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate adds the new views to parent instead of
    // returning a detached tree, so bind must search parent.
    inflater.inflate(R.layout.zxing_barcode_scanner, parent);
    return bind(parent);
  }

  @NonNull
  public static BarcodeScannerBinding2 bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.zxing_barcode_surface;
      BarcodeView barcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (barcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      return new BarcodeScannerBinding2(rootView, barcodeSurface, viewfinderView);
    }
    // id still holds the last id tried, which is the one not found, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
