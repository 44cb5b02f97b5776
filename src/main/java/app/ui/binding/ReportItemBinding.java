/*
 * Binds a reportItem layout to typed fields: a ConstraintLayout root that carries an app image and
 * three text views. inflate creates the tree and delegates to bind. bind finds the image and the
 * texts by id, exposes the root twice (as root and as layoutItem), and throws naming the first id
 * it cannot find.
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

public final class ReportItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageReportApp;

  /**
   * The same object as root; bind never looks it up by id.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView reportAppInstalled;

  @NonNull
  public final TextView reportAppName;

  @NonNull
  public final TextView textStatus;

  /**
   * rootView and layoutItem arrive from bind as the same instance.
   */
  private ReportItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageReportApp, @NonNull ConstraintLayout layoutItem,
      @NonNull TextView reportAppInstalled, @NonNull TextView reportAppName,
      @NonNull TextView textStatus) {
    this.root = rootView;
    this.imageReportApp = imageReportApp;
    this.layoutItem = layoutItem;
    this.reportAppInstalled = reportAppInstalled;
    this.reportAppName = reportAppName;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the item root itself, which bind then casts.
    View root = inflater.inflate(R.layout.reportItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // A break leaves id at the failed lookup. Between the image and text lookups the root is cast
    // rather than searched, since findChildViewById only looks among the root's descendants.
    missingId: {
      id = R.id.imageReportApp;
      ImageView imageReportApp = ViewBindings.findChildViewById(rootView, id);
      if (imageReportApp == null) {
        break missingId;
      }

      // The root layout itself is the item layout.
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      id = R.id.reportAppInstalled;
      TextView reportAppInstalled = ViewBindings.findChildViewById(rootView, id);
      if (reportAppInstalled == null) {
        break missingId;
      }

      id = R.id.reportAppName;
      TextView reportAppName = ViewBindings.findChildViewById(rootView, id);
      if (reportAppName == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same view, so it cannot fail once layoutItem has
      // been assigned.
      return new ReportItemBinding((ConstraintLayout) rootView, imageReportApp, layoutItem,
          reportAppInstalled, reportAppName, textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
