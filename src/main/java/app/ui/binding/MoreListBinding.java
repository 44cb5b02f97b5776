/*
 * Gives typed access to the more_list layout's RecyclerView, AppCompatTextView and top view under
 * a ConstraintLayout root. Callers either inflate the layout here or hand an existing view to
 * bind. Both routes run the same three lookups, and an instance is built only when all three are
 * found.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// 자동 생성 바인딩 클래스 (ViewBinding)
//
//  - Java에서 레이아웃을 안전한 타입으로 직접 참조하는 역할
//  - 각 레이아웃 파일(xml)에 대응하여 자동 생성됨
//  - 사용 예:
//      MoreListBinding b = MoreListBinding.inflate(inflater, parent, false);
//      b.textMore.setText("안녕하세요");

public final class MoreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textMore;

  @NonNull
  public final View viewTop;

  private MoreListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textMore, @NonNull View viewTop) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textMore = textMore;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is. Passing true would make inflate
    // return parent instead of the layout, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.more_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreListBinding bind(@NonNull View rootView) {
    // 필요한 자식 뷰를 차례로 찾고, 없으면 해당 ID의 리소스 이름으로 예외를 던집니다.
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_more;
      // findChildViewById is generic, so this declaration sets the result's type. A view with this
      // ID but of an incompatible class would fail here with ClassCastException rather than be
      // reported as missing.
      AppCompatTextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new MoreListBinding((ConstraintLayout) rootView, recyclerView, textMore, viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
