/*
 * Exposes the app_item layout's ConstraintLayout root and its four children as fields, whether the
 * layout is inflated here or an existing view is wrapped. Both inflate overloads end in bind, and
 * bind holds the only call to the private constructor, so every instance has passed the same
 * lookups.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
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

// 자동 생성 바인딩 클래스 (ViewBinding)
//
//  - Java에서 레이아웃을 안전한 타입으로 직접 참조하는 역할
//  - 각 레이아웃 파일(xml)에 대응하여 자동 생성됨
//  - 사용 예:
//      AppItemBinding b = AppItemBinding.inflate(inflater, parent, false);
//      b.appName.setText("애플리케이션 이름");

public final class AppItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appCheck;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appMemory;

  @NonNull
  public final TextView appName;

  /**
   * The fields are final and set only here, so a binding keeps pointing at the views found by the
   * bind call that created it; wrapping a different view means calling bind again.
   */
  private AppItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appCheck,
      @NonNull ImageView appIcon, @NonNull TextView appMemory, @NonNull TextView appName) {
    this.rootView = rootView;
    this.appCheck = appCheck;
    this.appIcon = appIcon;
    this.appMemory = appMemory;
    this.appName = appName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no LayoutParams from a container; they are set
    // when the view is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so root
    // stays the layout's own top view rather than parent. If attachToParent is true, parent must
    // not be null, or addView throws.
    View root = inflater.inflate(R.layout.app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding bind(@NonNull View rootView) {
    // 필요한 자식 뷰를 차례로 찾고, 없으면 해당 ID의 리소스 이름으로 예외를 던집니다.
    int id;
    missingId: {
      id = R.id.appchk;
      ImageView appCheck = ViewBindings.findChildViewById(rootView, id);
      if (appCheck == null) {
        break missingId;
      }

      id = R.id.appicon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appmem;
      TextView appMemory = ViewBindings.findChildViewById(rootView, id);
      if (appMemory == null) {
        break missingId;
      }

      id = R.id.appname;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a root that is not a ConstraintLayout could raise ClassCastException.
      return new AppItemBinding((ConstraintLayout) rootView, appCheck, appIcon, appMemory,
          appName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
