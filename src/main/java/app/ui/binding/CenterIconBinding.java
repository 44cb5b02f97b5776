package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * <p>이 클래스는 레이아웃 center_icon에 대한 XML 바인딩 클래스입니다.
 * 직접 수정하지 마십시오. 이 파일은 자동으로 생성됩니다.
 */
public final class CenterIconBinding implements ViewBinding {
  /**
   * The private constructor leaves bind as the only way to get an instance, so centerIcon is never
   * null once a binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerIcon;

  private CenterIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView centerIcon) {
    this.rootView = rootView;
    this.centerIcon = centerIcon;
  }

  /**
   * 이 뷰 바인딩 클래스와 연관된 레이아웃(layout) 내의 최상위 뷰를 반환합니다
   * @return 이 클래스와 연관된 레이아웃의 최상위 뷰 (현재는 ConstraintLayout 타입)
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 레이아웃 center_icon을 기반으로 새로운 바인딩 객체를 생성합니다.
   * @param inflater 레이아웃을 XML에서 실제 뷰로 변환(inflate)할 때 사용하는 객체 (보통 LayoutInflater.from(context))
   * @return CenterIconBinding - 지정된 레이아웃에 연결된 바인딩 인스턴스
   */
  @NonNull
  public static CenterIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params, so layout attributes on
    // the XML root are not applied at this point.
    return inflate(inflater, null, false);
  }

  /**
   * 이 클래스는 레이아웃(레이아웃 ID: center_icon)의 View Binding 구현입니다.
   * "inflate(...)" 메서드는 주어진 레이아웃 리소스를 기반으로 View 객체를 생성하며,
   * 동시에 View 내 각 항목에 대한 바인딩(binding) 작업도 수행합니다.
   * <p>
   * 상위 부모 뷰(parent) 아래에 추가합니다. false인 경우에는 전달된 부모 뷰는 구성 파라미터의 루트 뷰가 어떻게 있는지 결정하는 데만 사용됩니다
   * 즉, attachToParent가 true이면, 생성된 뷰는 parent에 즉시 추가되고,
   * false이면 parent에 추가되지 않아 나중에 직접 추가해야 합니다.
   * @param inflater 레이아웃 리소스를 뷰 객체로 변환할 때 사용하는 {@link LayoutInflater} 객체입니다.
   *                 부모 레이아웃과의 관계를 고려하여 적절한 LayoutParams를 적용할 수 있습니다.
   * @param parent 인플레이팅된 레이아웃의 부모 ViewGroup입니다. 필요하지 않은 경우 {@code null}을 전달해도 됩니다.
   *               루트 뷰에 LayoutParams를 적용할 때 사용됩니다. 즉, 부모 LayoutParams 중에 root 자신이 사용하는 LayoutParams속성을 부모로 부터 추출 한다는 뜻
   * @param attachToParent bool true인 경우 인플레이션된 뷰를 부모 ViewGroup에 자동으로 추가합니다.
   *                       false인 경우 루트 뷰가 부모의 LayoutParams를 유지하기 위해
   *                       전달받는 부모 매개변수만 참고되며, 자동 추가는 되지 않습니다.
   * @return 주어진 레이아웃 리소스로 인플레이션된 {@link CenterIconBinding} 객체를 반환합니다.
   */
  @NonNull
  public static CenterIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // 먼저 XML에서 View 객체(root)를 생성
    // 이 View는 나중에 ViewBinding 객체와 연결되어 코드에서 접근할 수 있게 됩니다.
    // parent는 루트 View의 LayoutParams 결정에만 사용됩니다.
    View root = inflater.inflate(R.layout.center_icon, parent, false);
    // attachToParent가 true이면 생성된 뷰를 parent에 직접 추가합니다.
    if (attachToParent) {
      // Attaching is done here rather than by the inflater, because an attaching inflate returns
      // parent, not the layout root that bind needs. parent must be non-null when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root); // root 객체를 실제 ViewBinding으로 연결
  }

  /**
   * 지정된 루트 뷰(View)를 기반으로 바인딩(binding) 객체를 생성합니다.
   * @param rootView 바인딩을 수행할 대상 레이아웃의 루트 View 객체
   * @return CenterIconBinding - 지정된 레이아웃과 자식 View들을 바인딩한 결과 객체
   * @throws NullPointerException 루트 뷰 내에 필요한 ID를 가진 View가 존재하지 않을 경우 발생합니다.
   *                              (예: 바인딩하려는 View가 XML에 정의되지 않았을 때)
   *
   * 이 메서드는 ViewBinding 시스템의 일부로, 실제 레이아웃(XML)의 각 View와 코드 내 변수 간의 매핑을 수행합니다.
   * 루트 뷰 내의 필요한 자식 뷰(예: ImageView, Button 등)를 findChildViewById()로 찾아 연결합니다.
   */
  @NonNull
  public static CenterIconBinding bind(@NonNull View rootView) {
    // 루트 뷰(rootView) 내에서 필요한 자식 뷰(View)를 검색하기 위해 사용되는 ID 값
    // - 존재하지 않는 경우, 이 값을 이용해 예외 메시지를 만듭니다.
    int id;
    // Only one child is required. If it is missing, id still holds its value, so the message names
    // it.
    missingId: {
      // The id is center_view even though the field is centerIcon.
      id = R.id.center_view;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      // bind accepts only a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new CenterIconBinding((ConstraintLayout) rootView, centerIcon);
    }
    // getResourceName gives package:type/entry, so the message ends in ":id/center_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
