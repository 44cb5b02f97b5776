/*
 * Binds the noti_warning layout, whose root is itself the only TextView. bind therefore does no
 * child lookups and stores that one view twice, as the root and as textNotiWarning. Both inflate
 * overloads inflate without attaching and then call bind.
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

public final class NotiWarningBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textNotiWarning;

  private NotiWarningBinding(@NonNull TextView rootView, @NonNull TextView textNotiWarning) {
    this.rootView = rootView;
    this.textNotiWarning = textNotiWarning;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotiWarningBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, this check is what rejects a null root; the message
    // names only the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view that is not a TextView.
    TextView textNotiWarning = (TextView) rootView;

    return new NotiWarningBinding((TextView) rootView, textNotiWarning);
  }

  @NonNull
  public static NotiWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotiWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.noti_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
