/*
 * Wraps the pg_received_failure layout in typed fields: a button, two image views and two text
 * views, under a ConstraintLayout root. inflate builds the tree and passes it to bind, which can
 * also wrap a tree inflated elsewhere. bind resolves the children in a fixed order and throws a
 * NullPointerException naming the first absent id. The root is returned by getRoot and also
 * exposed as layoutPgReceivedFailure, and both refer to one object.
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
import com.google.android.material.button.MaterialButton;

public final class PgReceivedFailureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPgReceivedFailure;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBi;

  @NonNull
  public final ConstraintLayout layoutPgReceivedFailure;

  @NonNull
  public final TextView textPgReceivedFailure;

  @NonNull
  public final TextView textTitlePgReceivedFailure;

  private PgReceivedFailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPgReceivedFailure, @NonNull ImageView image,
      @NonNull ImageView imageBi, @NonNull ConstraintLayout layoutPgReceivedFailure,
      @NonNull TextView textPgReceivedFailure, @NonNull TextView textTitlePgReceivedFailure) {
    this.rootView = rootView;
    this.btnPgReceivedFailure = btnPgReceivedFailure;
    this.image = image;
    this.imageBi = imageBi;
    this.layoutPgReceivedFailure = layoutPgReceivedFailure;
    this.textPgReceivedFailure = textPgReceivedFailure;
    this.textTitlePgReceivedFailure = textTitlePgReceivedFailure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PgReceivedFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PgReceivedFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached by addView below and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.pg_received_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PgReceivedFailureBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Order is btn_pg_received_failure, image, image_bi, text_pg_received_failure,
    // text_title_pg_received_failure. If image and the title text are both absent, the break after
    // image leaves id at image, so only image is named.
    missingId: {
      id = R.id.btn_pg_received_failure;
      MaterialButton btnPgReceivedFailure = ViewBindings.findChildViewById(rootView, id);
      if (btnPgReceivedFailure == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_bi;
      ImageView imageBi = ViewBindings.findChildViewById(rootView, id);
      if (imageBi == null) {
        break missingId;
      }

      // The layout field is the root itself, not a child lookup. A root of another type throws
      // ClassCastException here, before the two text lookups run.
      ConstraintLayout layoutPgReceivedFailure = (ConstraintLayout) rootView;
      id = R.id.text_pg_received_failure;
      TextView textPgReceivedFailure = ViewBindings.findChildViewById(rootView, id);
      if (textPgReceivedFailure == null) {
        break missingId;
      }

      id = R.id.text_title_pg_received_failure;
      TextView textTitlePgReceivedFailure = ViewBindings.findChildViewById(rootView, id);
      if (textTitlePgReceivedFailure == null) {
        break missingId;
      }

      // rootView and layoutPgReceivedFailure are passed the same object, so either reference
      // reaches the same ConstraintLayout.
      return new PgReceivedFailureBinding((ConstraintLayout) rootView, btnPgReceivedFailure, image,
          imageBi, layoutPgReceivedFailure, textPgReceivedFailure, textTitlePgReceivedFailure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
