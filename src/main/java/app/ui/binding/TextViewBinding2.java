/*
 * Wraps the text_view2 layout, whose root is itself a TextView with no children. bind therefore
 * only checks for null and casts, with no child lookup and no missing-view message. inflate builds
 * the tree and passes it to bind in the same way as the other bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarix.v3mobilesecurity.R;

public final class TextViewBinding2 implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextViewBinding2(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextViewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the view is attached by addView below just when
    // asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.text_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewBinding2 bind(@NonNull View rootView) {
    // Casting null to TextView succeeds in Java, so without this check a null root would be stored
    // and would fail only later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Fails with ClassCastException if the inflated root is not a TextView.
    return new TextViewBinding2((TextView) rootView);
  }
}
