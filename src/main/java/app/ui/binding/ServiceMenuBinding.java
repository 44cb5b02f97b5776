/*
 * Binds the service_menu layout: three service slots, each made of a button, an image and a text,
 * plus left and right line views, all under a ConstraintLayout root. inflate creates the layout
 * and passes it to bind. bind checks eleven ids in a fixed order, buttons first, then images,
 * texts and the two lines, and throws a NullPointerException naming the first missing one. On
 * success the private constructor stores each view in a public final field, and the digit in each
 * field name matches the digit in its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

// 서비스 메뉴 화면 뷰 바인딩
public final class ServiceMenuBinding implements ViewBinding {
  // View Fields
  @NonNull private final ConstraintLayout rootLayout;

  /**
   * Fields are grouped by widget kind, not by slot; configuring slot 2 means touching
   * service2Button, service2Image and service2Text together.
   */
  @NonNull public final AppCompatButton service1Button;
  @NonNull public final AppCompatButton service2Button;
  @NonNull public final AppCompatButton service3Button;

  @NonNull public final ImageView service1Image;
  @NonNull public final ImageView service2Image;
  @NonNull public final ImageView service3Image;

  @NonNull public final TextView service1Text;
  @NonNull public final TextView service2Text;
  @NonNull public final TextView service3Text;

  /**
   * Bound to view_line_left and view_line_right; typed as plain View because bind only checks that
   * they exist.
   */
  @NonNull public final View leftLine;
  @NonNull public final View rightLine;

  /**
   * Eleven parameters of three repeated types are assigned by position; swapping two arguments of
   * the same type in bind still compiles but exchanges those views.
   */
  private ServiceMenuBinding(
      @NonNull final ConstraintLayout main,
      @NonNull final AppCompatButton btnService1,
      @NonNull final AppCompatButton btnService2,
      @NonNull final AppCompatButton btnService3,
      @NonNull final ImageView imageService1,
      @NonNull final ImageView imageService2,
      @NonNull final ImageView imageService3,
      @NonNull final TextView textService1,
      @NonNull final TextView textService2,
      @NonNull final TextView textService3,
      @NonNull final View viewLineLeft,
      @NonNull final View viewLineRight) {
    // Set
    this.rootLayout = main;
    service1Button = btnService1;
    service2Button = btnService2;
    service3Button = btnService3;
    service1Image = imageService1;
    service2Image = imageService2;
    service3Image = imageService3;
    service1Text = textService1;
    service2Text = textService2;
    service3Text = textService3;
    leftLine = viewLineLeft;
    rightLine = viewLineRight;
  }

  @NonNull
  public static ServiceMenuBinding inflate(@NonNull final LayoutInflater inflater) {
    // Null parent and no attachment, so the root is created detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceMenuBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Ready
    final View view = inflater.inflate(R.layout.service_menu, parent, false);

    // Run on attach_to_parent
    if (attachToParent) {
      // The view is attached only here, never by the inflater; a true attachToParent requires a
      // non-null parent.
      parent.addView(view);
    }

    // Create
    return bind(view);
  }

  /**
   * Works on any view inflated from service_menu; the root must be a ConstraintLayout, and it is
   * cast only after all eleven lookups succeed.
   */
  @NonNull
  public static ServiceMenuBinding bind(@NonNull final View view) {
    // Fail ID
    String failId = "";

    // Do
    do {
      // View Ids
      int viewId = R.id.btn_service1;
      // Lookup order sets which id is reported: with btn_service2 and text_service1 both missing,
      // the message names btn_service2 because the buttons are checked first.
      final AppCompatButton btnService1 = ViewBindings.findChildViewById(view, viewId);
      if (btnService1 == null) {
        // getResourceName turns the numeric id into its readable resource name for the exception
        // message.
        failId = view.getResources().getResourceName(viewId);
        // Leaves the do-while(false) at once, so only the first missing id is ever recorded.
        break;
      }

      viewId = R.id.btn_service2;
      final AppCompatButton btnService2 = ViewBindings.findChildViewById(view, viewId);
      if (btnService2 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.btn_service3;
      final AppCompatButton btnService3 = ViewBindings.findChildViewById(view, viewId);
      if (btnService3 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.image_service1;
      final ImageView imageService1 = ViewBindings.findChildViewById(view, viewId);
      if (imageService1 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.image_service2;
      final ImageView imageService2 = ViewBindings.findChildViewById(view, viewId);
      if (imageService2 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.image_service3;
      final ImageView imageService3 = ViewBindings.findChildViewById(view, viewId);
      if (imageService3 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.text_service1;
      final TextView textService1 = ViewBindings.findChildViewById(view, viewId);
      if (textService1 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.text_service2;
      final TextView textService2 = ViewBindings.findChildViewById(view, viewId);
      if (textService2 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.text_service3;
      final TextView textService3 = ViewBindings.findChildViewById(view, viewId);
      if (textService3 == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // The two line views are checked last, so a message naming one of them means every button,
      // image and text was found.
      viewId = R.id.view_line_left;
      final View viewLineLeft = ViewBindings.findChildViewById(view, viewId);
      if (viewLineLeft == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      viewId = R.id.view_line_right;
      final View viewLineRight = ViewBindings.findChildViewById(view, viewId);
      if (viewLineRight == null) {
        failId = view.getResources().getResourceName(viewId);
        break;
      }

      // Create
      return new ServiceMenuBinding(
          (ConstraintLayout) view,
          btnService1,
          btnService2,
          btnService3,
          imageService1,
          imageService2,
          imageService3,
          textService1,
          textService2,
          textService3,
          viewLineLeft,
          viewLineRight);
    } while (false);

    // Throw
    throw new NullPointerException("Missing required view with ID: " + failId);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, cast to ConstraintLayout once all eleven children were
    // found.
    return rootLayout;
  }
}
