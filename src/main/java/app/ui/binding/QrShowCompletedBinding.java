/*
 * Binds the six required children of the qrShowCompleted layout to typed fields: a button, a card,
 * an image and three text views. inflate creates the layout, optionally attaches it, and delegates
 * to bind. bind resolves each id under the root in field order and throws naming the first absent
 * one. A root that is not a ConstraintLayout fails the final cast in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QrShowCompletedBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final MaterialButton completeButton;

  /**
   * The card is bound separately from qrImage, so callers can reach both the container and the
   * image.
   */
  @androidx.annotation.NonNull
  public final CardView imageBorder;

  @androidx.annotation.NonNull
  public final ImageView qrImage;

  @androidx.annotation.NonNull
  public final TextView qrDesc1;

  @androidx.annotation.NonNull
  public final TextView qrDesc2;

  @androidx.annotation.NonNull
  public final TextView qrSsid;

  /**
   * The parameter names differ from the field names, and assignment follows position. The three
   * trailing TextView parameters fill qrDesc1, qrDesc2 and qrSsid in that order.
   */
  private QrShowCompletedBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull MaterialButton btnQrshowCompleted,
      @androidx.annotation.NonNull CardView imageBorder, @androidx.annotation.NonNull ImageView qrImage,
      @androidx.annotation.NonNull TextView qrImageDes1, @androidx.annotation.NonNull TextView qrImageDes2,
      @androidx.annotation.NonNull TextView qrImageSsid) {
    this.rootView = rootView;
    this.completeButton = btnQrshowCompleted;
    this.imageBorder = imageBorder;
    this.qrImage = qrImage;
    this.qrDesc1 = qrImageDes1;
    this.qrDesc2 = qrImageDes2;
    this.qrSsid = qrImageSsid;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static QrShowCompletedBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static QrShowCompletedBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root for bind. The parent, if
    // non-null, only gives LayoutParams.
    View root = inflater.inflate(R.layout.qrShowCompleted, parent, false);
    // addView on a null parent throws, so attachToParent true needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static QrShowCompletedBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If completeButton is present but the card is absent, id still holds the card id when control
    // leaves the block, and that is the id reported.
    missingId: {
      id = R.id.completeButton;
      MaterialButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.imageBorder;
      CardView imageBorder = ViewBindings.findChildViewById(rootView, id);
      if (imageBorder == null) {
        break missingId;
      }

      id = R.id.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      // qrDesc1, qrDesc2 and qrSsid are all plain TextViews, so the lookup type cannot catch an id
      // mix-up between them.
      id = R.id.qrDesc1;
      TextView qrDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (qrDesc1 == null) {
        break missingId;
      }

      id = R.id.qrDesc2;
      TextView qrDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (qrDesc2 == null) {
        break missingId;
      }

      id = R.id.qrSsid;
      TextView qrSsid = ViewBindings.findChildViewById(rootView, id);
      if (qrSsid == null) {
        break missingId;
      }

      // The three TextView arguments share a type, so reordering them compiles but swaps which
      // field holds which view.
      return new QrShowCompletedBinding((ConstraintLayout) rootView, completeButton, imageBorder,
          qrImage, qrDesc1, qrDesc2, qrSsid);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
