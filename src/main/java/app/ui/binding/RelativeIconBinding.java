package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telsarix.v3mobilesecurity.R;

/**
 * 아이콘 레이아웃 바인딩
 */
public final class RelativeIconBinding implements androidx.viewbinding.ViewBinding {

    // ViewBinding 을 위한 Root View
    @androidx.annotation.NonNull
    private final RelativeLayout root;

    // ViewBinding 을 위한 레이아웃 요소들
    @androidx.annotation.NonNull
    public final ImageView imageIcon; // 아이콘

    /**
     * Same object as root: bind passes the one cast root view for both, so this never refers to a
     * separate child.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout layoutBase;

    private RelativeIconBinding(
            @androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull ImageView imageIcon,
            @androidx.annotation.NonNull RelativeLayout layoutBase) {
        this.root = rootView;
        this.imageIcon = imageIcon;
        this.layoutBase = layoutBase;
    }

    /**
     * 부모 뷰 없이 레이아웃을 인플레이트하여 {@link RelativeIconBinding} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static RelativeIconBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 지정된 레이아웃을 인플레이트하여 {@link RelativeIconBinding} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @param parent 인플레이션된 계층에 연결할 부모 뷰입니다.
     * @param attachToParent 인플레이션된 계층이 첨부되어야 하는지 여부
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static RelativeIconBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with false returns the layout's own root instead of parent, while a non-null
        // parent still supplies its LayoutParams. Attaching is done by hand below.
        View rootView = inflater.inflate(R.layout.item_icon, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; addView on null throws
            // NullPointerException.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * 제공된 루트 뷰에 대해 {@link RelativeIconBinding} 개체를 바인딩합니다.
     *
     * @param rootView 바인딩할 관련 레이아웃 루트 보기
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static RelativeIconBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        id = R.id.image_icon;
        ImageView imageIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (imageIcon == null) {
            // getResourceName returns the full name in the form "<package>:id/image_icon", so the
            // message names the missing id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException unless the layout's root element is a RelativeLayout.
        RelativeLayout layoutBase = (RelativeLayout) rootView;

        return new RelativeIconBinding((RelativeLayout) rootView, imageIcon, layoutBase);
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
