/*
 * Binds the pin_code_keypad layout: a ConstraintLayout root holding a done button, ten
 * PinCodeNumberButton digit keys and a delete ImageButton. bind looks each child up by id in a
 * fixed order. It builds the binding only once all twelve are found; otherwise it reports the
 * first missing id. Both inflate overloads funnel into bind, so a layout change that drops or
 * retypes one of these views fails there rather than where the field is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberButton;

public final class PinCodeKeypadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public final and set only by the private constructor, so a binding always points at
   * the views from one inflation; rebinding means calling bind again.
   */
  @NonNull
  public final AppCompatButton inputDone;

  @NonNull
  public final PinCodeNumberButton key0;

  @NonNull
  public final PinCodeNumberButton key1;

  @NonNull
  public final PinCodeNumberButton key2;

  @NonNull
  public final PinCodeNumberButton key3;

  @NonNull
  public final PinCodeNumberButton key4;

  @NonNull
  public final PinCodeNumberButton key5;

  @NonNull
  public final PinCodeNumberButton key6;

  @NonNull
  public final PinCodeNumberButton key7;

  @NonNull
  public final PinCodeNumberButton key8;

  @NonNull
  public final PinCodeNumberButton key9;

  @NonNull
  public final ImageButton keyDelete;

  /**
   * Not a separate child: bind assigns the root view itself here, so this field and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  private PinCodeKeypadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton inputDone, @NonNull PinCodeNumberButton key0,
      @NonNull PinCodeNumberButton key1, @NonNull PinCodeNumberButton key2,
      @NonNull PinCodeNumberButton key3, @NonNull PinCodeNumberButton key4,
      @NonNull PinCodeNumberButton key5, @NonNull PinCodeNumberButton key6,
      @NonNull PinCodeNumberButton key7, @NonNull PinCodeNumberButton key8,
      @NonNull PinCodeNumberButton key9, @NonNull ImageButton keyDelete,
      @NonNull ConstraintLayout mainContainer) {
    this.rootView = rootView;
    this.inputDone = inputDone;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyDelete = keyDelete;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinCodeKeypadBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // If any of the twelve lookups returns null, control jumps past the return to the exception
    // below, with id still holding that view's id; with key_3 and key_7 both absent, the message
    // names key_3 because it is checked first.
    missingId: {
      id = R.id.input_done;
      AppCompatButton inputDone = ViewBindings.findChildViewById(rootView, id);
      if (inputDone == null) {
        break missingId;
      }

      id = R.id.key_0;
      // findChildViewById is generic, so assigning its result to a PinCodeNumberButton casts it; a
      // view with this id but another type throws ClassCastException instead of reaching the null
      // check.
      PinCodeNumberButton key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key_1;
      PinCodeNumberButton key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key_2;
      PinCodeNumberButton key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key_3;
      PinCodeNumberButton key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key_4;
      PinCodeNumberButton key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key_5;
      PinCodeNumberButton key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key_6;
      PinCodeNumberButton key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key_7;
      PinCodeNumberButton key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key_8;
      PinCodeNumberButton key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key_9;
      PinCodeNumberButton key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.key_delete;
      ImageButton keyDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyDelete == null) {
        break missingId;
      }

      // The root doubles as mainContainer, so no lookup is needed and this step can only fail
      // through the cast.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      return new PinCodeKeypadBinding((ConstraintLayout) rootView, inputDone, key0, key1, key2,
          key3, key4, key5, key6, key7, key8, key9, keyDelete, mainContainer);
    }
    // getResourceName turns the numeric id into its resource name, so the exception text says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PinCodeKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinCodeKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent's layout params apply while
    // still returning the inflated root; addView then attaches it, so bind always receives that
    // root.
    View root = inflater.inflate(R.layout.pin_code_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
