/*
 * Holds typed references to a scan result screen: count texts, an empty-result image, text and
 * layout, an arrow image, an alert image, and three included item rows. bind resolves every child
 * by id. For each of the three rows, it finds the row's view and passes it to
 * CountProgressBinding.bind, then stores the returned binding rather than the raw view. Callers
 * reach widgets inside a row through those nested bindings. inflate and inflateAttached inflate
 * the scan_result layout and finish through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telsarix.v3mobilesecurity.R;

public final class ScanResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView countTextview;

  @NonNull
  public final TextView detectedCountTextview;

  @NonNull
  public final ImageView emptyResultImageview;

  @NonNull
  public final ConstraintLayout emptyResultLayout;

  @NonNull
  public final TextView emptyResultTextview;

  @NonNull
  public final ConstraintLayout imagescanResult;

  /**
   * Built in bind by passing the view found under item_view_drvlcn to CountProgressBinding.bind.
   */
  @NonNull
  public final CountProgressBinding itemViewDrvlcn;

  @NonNull
  public final CountProgressBinding itemViewPassport;

  @NonNull
  public final CountProgressBinding itemViewRsdreg;

  @NonNull
  public final ImageView newAlert;

  private ScanResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImage,
      @NonNull TextView countTextview, @NonNull TextView detectedCountTextview,
      @NonNull ImageView emptyResultImageview, @NonNull ConstraintLayout emptyResultLayout,
      @NonNull TextView emptyResultTextview, @NonNull ConstraintLayout imagescanResult,
      @NonNull CountProgressBinding itemViewDrvlcn, @NonNull CountProgressBinding itemViewPassport,
      @NonNull CountProgressBinding itemViewRsdreg, @NonNull ImageView newAlert) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.countTextview = countTextview;
    this.detectedCountTextview = detectedCountTextview;
    this.emptyResultImageview = emptyResultImageview;
    this.emptyResultLayout = emptyResultLayout;
    this.emptyResultTextview = emptyResultTextview;
    this.imagescanResult = imagescanResult;
    this.itemViewDrvlcn = itemViewDrvlcn;
    this.itemViewPassport = itemViewPassport;
    this.itemViewRsdreg = itemViewRsdreg;
    this.newAlert = newAlert;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The block ends either in the return or in a break, and a break leaves id set to the lookup
    // that failed.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.count_textview;
      TextView countTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countTextview == null) {
        break missingId;
      }

      id = R.id.detected_count_textview;
      TextView detectedCountTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detectedCountTextview == null) {
        break missingId;
      }

      id = R.id.empty_result_imageview;
      ImageView emptyResultImageview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyResultImageview == null) {
        break missingId;
      }

      id = R.id.empty_result_layout;
      ConstraintLayout emptyResultLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyResultLayout == null) {
        break missingId;
      }

      id = R.id.empty_result_textview;
      TextView emptyResultTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyResultTextview == null) {
        break missingId;
      }

      id = R.id.imagescan_result;
      ConstraintLayout imagescanResult = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imagescanResult == null) {
        break missingId;
      }

      id = R.id.item_view_drvlcn;
      // Looked up as a plain View because it is only handed to the nested bind below and is not
      // stored itself.
      View itemViewDrvlcn = ViewBindings.findChildViewById(rootView, id);
      if (itemViewDrvlcn == null) {
        break missingId;
      }
      // The call sits outside any try, so an exception raised inside it is not turned into the
      // missing-view message here and reaches the caller as it is.
      CountProgressBinding binding_itemViewDrvlcn = CountProgressBinding.bind(itemViewDrvlcn);

      // Same pattern as the row above: the id check comes first and the nested bind runs only if
      // the view exists.
      id = R.id.item_view_passport;
      View itemViewPassport = ViewBindings.findChildViewById(rootView, id);
      if (itemViewPassport == null) {
        break missingId;
      }
      CountProgressBinding binding_itemViewPassport = CountProgressBinding.bind(itemViewPassport);

      id = R.id.item_view_rsdreg;
      View itemViewRsdreg = ViewBindings.findChildViewById(rootView, id);
      if (itemViewRsdreg == null) {
        break missingId;
      }
      CountProgressBinding binding_itemViewRsdreg = CountProgressBinding.bind(itemViewRsdreg);

      // Checked last, after all three nested bindings are built. A missing new_alert is therefore
      // reported only when every earlier child was found.
      id = R.id.new_alert;
      ImageView newAlert = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newAlert == null) {
        break missingId;
      }

      // The three nested bindings, not their raw views, go into the constructor. The root cast
      // here throws ClassCastException when the root is not a ConstraintLayout.
      return new ScanResultBinding((ConstraintLayout) rootView, arrowImage, countTextview,
          detectedCountTextview, emptyResultImageview, emptyResultLayout, emptyResultTextview,
          imagescanResult, binding_itemViewDrvlcn, binding_itemViewPassport,
          binding_itemViewRsdreg, newAlert);
    }
    // getResourceName turns the failing id into its qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static ScanResultBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root get suitable layout parameters
    // while bind still receives the layout root itself.
    View view = inflater.inflate(R.layout.scan_result, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
