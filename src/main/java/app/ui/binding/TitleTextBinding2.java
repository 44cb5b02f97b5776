/*
 * Binds the title_text2 layout, whose root is a single TextView, so the binding wraps one view
 * reachable both as getRoot() and as textTitle. inflate hands the inflated root to bind, and bind
 * performs no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;

public final class TitleTextBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textTitle;

  private TitleTextBinding2(@NonNull TextView rootView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleTextBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.title_text2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleTextBinding2 bind(@NonNull View rootView) {
    // This explicit check makes a null argument fail with the message rootView instead of failing
    // later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the title, so both fields reference the same TextView. A root that is not
    // a TextView throws ClassCastException here.
    TextView textTitle = (TextView) rootView;

    return new TitleTextBinding2((TextView) rootView, textTitle);
  }
}
