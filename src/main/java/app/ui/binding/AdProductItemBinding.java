/*
 * Wraps an inflated ad product item layout, whose root is a ConstraintLayout, and exposes its nine
 * public view fields so callers can fill them without repeated lookups. Both inflate methods
 * inflate the layout and pass its root to bind. bind can also be called on a view inflated
 * elsewhere; it finds each child by id and hands them all to the private constructor. A lookup
 * stops at the first missing id and throws, so a binding that is returned has every field set.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvilia.ads.custom.widget.AdsProductStarRating;
import com.telvilia.ads.view.image.RoundImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdProductItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  /**
   * Holds the same object as root, because bind casts the root view itself instead of looking up a
   * child.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout callToAction;

  @androidx.annotation.NonNull
  public final ImageView deliver;

  @androidx.annotation.NonNull
  public final RoundImageView mainImage;

  @androidx.annotation.NonNull
  public final ImageView logo;

  @androidx.annotation.NonNull
  public final ImageView optOut;

  @androidx.annotation.NonNull
  public final TextView positive;

  @androidx.annotation.NonNull
  public final TextView price;

  @androidx.annotation.NonNull
  public final AdsProductStarRating rating;

  @androidx.annotation.NonNull
  public final TextView title;

  /**
   * Only bind calls this. The arguments are positional and their order differs from the field
   * order (logo comes before mainImage here), so a new view must go in the same slot in both this
   * list and the call in bind.
   */
  private AdProductItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout callToAction,
      @androidx.annotation.NonNull ImageView deliver,
      @androidx.annotation.NonNull ImageView logo, @androidx.annotation.NonNull RoundImageView mainImage,
      @androidx.annotation.NonNull ImageView optOut,
      @androidx.annotation.NonNull TextView positive,
      @androidx.annotation.NonNull TextView price,
      @androidx.annotation.NonNull AdsProductStarRating rating,
      @androidx.annotation.NonNull TextView title) {
    this.root = rootView;
    this.callToAction = callToAction;
    this.deliver = deliver;
    this.mainImage = mainImage;
    this.logo = logo;
    this.optOut = optOut;
    this.positive = positive;
    this.price = price;
    this.rating = rating;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up the required children one at a time in a fixed order. ViewBindings.findChildViewById
   * searches the descendants of rootView, not rootView itself.
   */
  @androidx.annotation.NonNull
  public static AdProductItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when children are also missing.
      ConstraintLayout callToAction = (ConstraintLayout) rootView;

      id = R.id.deliver;
      ImageView deliver = ViewBindings.findChildViewById(rootView, id);
      if (deliver == null) {
        // Leaving the labelled block skips the constructor and goes to the error path, with id
        // still holding this child's id.
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mainImage;
      RoundImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.optOut;
      ImageView optOut = ViewBindings.findChildViewById(rootView, id);
      if (optOut == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rating;
      AdsProductStarRating rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      // Example: if both logo and price are absent, the search stops at logo. The message names
      // logo, and price is never checked.
      if (title == null) {
        break missingId;
      }

      return new AdProductItemBinding((ConstraintLayout) rootView, callToAction, deliver, logo, mainImage, optOut, positive, price, rating, title);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static AdProductItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AdProductItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // parent. It still returns the layout's own root, which bind needs, and any attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.ad_product_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
