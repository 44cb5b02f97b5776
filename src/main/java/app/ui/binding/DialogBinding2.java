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

import com.google.android.material.button.MaterialButton;

/**
 * <p>이 클래스는 레이아웃 icon_dialog에 대한 XML 바인딩 클래스입니다.
 * 직접 수정하지 마십시오. 이 파일은 자동으로 생성됩니다.
 */
public final class DialogBinding2 implements ViewBinding {
  /**
   * Only bind calls the private constructor, so every view field is non-null.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View buttonDivider;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View guideView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final MaterialButton leftButton;

  @NonNull
  public final MaterialButton rightButton;

  @NonNull
  public final TextView titleText;

  private DialogBinding2(@NonNull ConstraintLayout rootView, @NonNull View buttonDivider,
      @NonNull TextView descriptionText, @NonNull View guideView, @NonNull ImageView imageIcon,
      @NonNull MaterialButton leftButton, @NonNull MaterialButton rightButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.descriptionText = descriptionText;
    this.guideView = guideView;
    this.imageIcon = imageIcon;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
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
   * 레이아웃 icon_dialog를 기반으로 새로운 바인딩 객체를 생성합니다.
   * @param inflater 레이아웃을 XML에서 실제 뷰로 변환(inflate)할 때 사용하는 객체 (보통 LayoutInflater.from(context))
   * @return DialogBinding2 - 지정된 레이아웃에 연결된 바인딩 인스턴스
   */
  @NonNull
  public static DialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the XML root are not turned into params until the view
    // is attached.
    return inflate(inflater, null, false);
  }

  /**
   * 이 클래스는 레이아웃(레이아웃 ID: icon_dialog)의 View Binding 구현입니다.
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
   * @return 주어진 레이아웃 리소스로 인플레이션된 {@link DialogBinding2} 객체를 반환합니다.
   */
  @NonNull
  public static DialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // 먼저 XML에서 View 객체(root)를 생성
    // 이 View는 나중에 ViewBinding 객체와 연결되어 코드에서 접근할 수 있게 됩니다.
    // parent는 루트 View의 LayoutParams 결정에만 사용됩니다.
    View root = inflater.inflate(R.layout.icon_dialog, parent, false);
    // attachToParent가 true이면 생성된 뷰를 parent에 직접 추가합니다.
    if (attachToParent) {
      // parent must be non-null for attachToParent true. The inflater never attaches, so its
      // result stays the layout root.
      parent.addView(root);
    }
    return bind(root); // root 객체를 실제 ViewBinding으로 연결
  }

  /**
   * 지정된 루트 뷰(View)를 기반으로 바인딩(binding) 객체를 생성합니다.
   * @param rootView 바인딩을 수행할 대상 레이아웃의 루트 View 객체
   * @return DialogBinding2 - 지정된 레이아웃과 자식 View들을 바인딩한 결과 객체
   * @throws NullPointerException 루트 뷰 내에 필요한 ID를 가진 View가 존재하지 않을 경우 발생합니다.
   *                              (예: 바인딩하려는 View가 XML에 정의되지 않았을 때)
   *
   * 이 메서드는 ViewBinding 시스템의 일부로, 실제 레이아웃(XML)의 각 View와 코드 내 변수 간의 매핑을 수행합니다.
   * 루트 뷰 내의 필요한 자식 뷰(예: ImageView, Button 등)를 findChildViewById()로 찾아 연결합니다.
   */
  @NonNull
  public static DialogBinding2 bind(@NonNull View rootView) {
    // 필요한 자식 뷰를 차례로 찾고, 없으면 해당 ID의 리소스 이름으로 예외를 던집니다.
    int id;
    // Seven children are looked up in alphabetical id order. The first missing id ends the search,
    // and ids after it are not checked.
    missingId: {
      // buttonDivider and guideView are typed View, so a view of any type with these ids is
      // accepted.
      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.guide_view;
      View guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      // image_icon must be an ImageView, or the assignment throws ClassCastException.
      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // left_button and right_button must be MaterialButton. A plain Button with these ids fails
      // the cast.
      id = R.id.left_button;
      MaterialButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      MaterialButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // bind accepts only a ConstraintLayout root; any other type throws ClassCastException here.
      return new DialogBinding2((ConstraintLayout) rootView, buttonDivider, descriptionText,
          guideView, imageIcon, leftButton, rightButton, titleText);
    }
    // id holds the failing lookup, so a missing title_text gives a message ending in
    // ":id/title_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
