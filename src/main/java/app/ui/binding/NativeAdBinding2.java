/*
 * Binds the native_ad_2 layout, giving typed access to a call-to-action text, description, icon
 * and title under a LinearLayoutCompat root. inflate and bind form one path: inflate builds the
 * view tree and bind verifies the four children in turn. bind either returns a binding with every
 * field set or throws naming the first absent ID.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdBinding2 implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayoutCompat root;

  @androidx.annotation.NonNull
  public final AppCompatTextView ctaText;

  @androidx.annotation.NonNull
  public final AppCompatTextView description;

  @androidx.annotation.NonNull
  public final AppCompatImageView iconImage;

  @androidx.annotation.NonNull
  public final AppCompatTextView title;

  private NativeAdBinding2(@androidx.annotation.NonNull LinearLayoutCompat rootView,
      @androidx.annotation.NonNull AppCompatTextView ctaText,
      @androidx.annotation.NonNull AppCompatTextView description,
      @androidx.annotation.NonNull AppCompatImageView iconImage,
      @androidx.annotation.NonNull AppCompatTextView title) {
    this.root = rootView;
    this.ctaText = ctaText;
    this.description = description;
    this.iconImage = iconImage;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static NativeAdBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NativeAdBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent contribute layout params. Attachment is done
    // only by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NativeAdBinding2 bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      // The four apssp IDs are checked in this order. If the description and title are both
      // absent, only the description is reported.
      id = R.id.apssp_native_ad_ctatext1;
      AppCompatTextView ctaText = ViewBindings.findChildViewById(rootView, id);
      if (ctaText == null) {
        break missingId;
      }

      id = R.id.apssp_native_ad_desc1;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The icon must be an AppCompatImageView; the declared type drives the generic return of
      // findChildViewById.
      id = R.id.apssp_native_ad_icon_image1;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.apssp_native_ad_title1;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // LinearLayoutCompat.
      return new NativeAdBinding2((LinearLayoutCompat) rootView, ctaText, description, iconImage,
          title);
    }
    // id holds the failing lookup. For example, it is R.id.apssp_native_ad_title1 when the first
    // three views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
