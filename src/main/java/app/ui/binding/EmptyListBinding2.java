/*
 * Binds the views of the activity_empty_list layout, a list view with a toolbar and an empty-state
 * group, into typed final fields. inflate builds the hierarchy and hands it to bind, which
 * resolves nine child ids in a fixed order, throws NullPointerException with the resource name of
 * the first missing one, and passes the found views with the root to the private constructor. No
 * public field duplicates the root; emptyLayout is a separate child found by the layout_empty id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telsarix.v3mobilesecurity.R;

/**
 * 번호 목록 화면과 목록이 비어있을 때의 레이아웃 바인딩
 */
public final class EmptyListBinding2 implements androidx.viewbinding.ViewBinding {

    // ViewBinding 을 위한 Root View
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    // ViewBinding 을 위한 레이아웃 요소들
    @androidx.annotation.NonNull
    public final Guideline guideLeft; // 좌측 가이드

    /**
     * Guidelines are looked up by id like any other child, so a layout that drops either guide
     * makes bind fail even if nothing else reads the field.
     */
    @androidx.annotation.NonNull
    public final Guideline guideRight; // 우측 가이드

    @androidx.annotation.NonNull
    public final ImageView imageIcon; // 아이콘

    @androidx.annotation.NonNull
    public final AppCompatButton addButton; // 추가 버튼

    /**
     * Child ConstraintLayout under the layout_empty id, separate from the root returned by
     * getRoot.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout emptyLayout;

    /**
     * A framework ListView, not a RecyclerView, bound from num_list.
     */
    @androidx.annotation.NonNull
    public final ListView numberList; // 번호 목록

    @androidx.annotation.NonNull
    public final TextView descriptionText; // 설명 글

    @androidx.annotation.NonNull
    public final TextView titleText; // 제목 글

    /**
     * Declared as the appcompat Toolbar class; a view of another class under the toolbar id does
     * not match this type and bind fails with ClassCastException.
     */
    @androidx.annotation.NonNull
    public final Toolbar toolbar; // 타이틀바

    /**
     * Private, so bind is the only way in. Two ConstraintLayout, two Guideline and two TextView
     * parameters mean swapping same-typed arguments in bind compiles but mixes up fields;
     * textDes01 feeds descriptionText and textTitle01 feeds titleText.
     */
    private EmptyListBinding2(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull AppCompatButton addBtn,
            @androidx.annotation.NonNull Guideline guideLeft,
            @androidx.annotation.NonNull Guideline guideRight,

            @androidx.annotation.NonNull ImageView imageIcon,
            @androidx.annotation.NonNull ConstraintLayout layoutEmpty,
            @androidx.annotation.NonNull ListView numList,
            @androidx.annotation.NonNull TextView textDes01,

            @androidx.annotation.NonNull TextView textTitle01,
            @androidx.annotation.NonNull Toolbar toolbar) {
        this.root = rootView;
        this.addButton = addBtn;
        this.guideLeft = guideLeft;
        this.guideRight = guideRight;

        this.imageIcon = imageIcon;
        this.emptyLayout = layoutEmpty;
        this.numberList = numList;
        this.descriptionText = textDes01;

        this.titleText = textTitle01;
        this.toolbar = toolbar;
    }

    /**
     * 부모 뷰 없이 레이아웃을 인플레이트하여 {@link EmptyListBinding2} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static EmptyListBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Standalone inflation with a null parent and no attach, so the caller places getRoot()
        // itself and the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    /**
     * 지정된 레이아웃을 인플레이트하여 {@link EmptyListBinding2} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @param parent 인플레이션된 계층에 연결할 부모 뷰입니다.
     * @param attachToParent 인플레이션된 계층이 첨부되어야 하는지 여부
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static EmptyListBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflates activity_empty_list with attachToRoot forced false; parent, when given, only
        // supplies layout params here.
        View rootView = inflater.inflate(R.layout.activity_empty_list, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Binding happens after attaching, so a missing id throws while the view is already inside
        // parent.
        return bind(rootView);
    }

    /**
     * 제공된 루트 뷰에 대해 {@link EmptyListBinding2} 개체를 바인딩합니다.
     *
     * @param rootView 바인딩할 관련 레이아웃 루트 보기
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static EmptyListBinding2 bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup follows the same pattern: set id, search, throw with that id's resource name
        // if null. The first missing view in this order ends bind, so a layout missing both
        // add_btn and toolbar reports only add_btn.
        int id;
        id = R.id.add_btn;
        AppCompatButton addButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (addButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.guide_left;
        Guideline leftGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (leftGuide == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.guide_right;
        Guideline rightGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (rightGuide == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.image_icon;
        ImageView imageIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (imageIcon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.layout_empty;
        // layout_empty is searched among rootView's descendants like the others, so it must sit
        // below the root, not be the root itself.
        ConstraintLayout emptyLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (emptyLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.num_list;
        ListView numberList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (numberList == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.text_des01;
        TextView textDes01 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textDes01 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.text_title01;
        TextView textTitle01 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textTitle01 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.toolbar;
        Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to ConstraintLayout only here, after every lookup has succeeded; a root
        // of another class passes all nine lookups and then throws ClassCastException.
        return new EmptyListBinding2((ConstraintLayout) rootView, addButton, leftGuide, rightGuide, imageIcon,
                emptyLayout, numberList, textDes01, textTitle01, toolbar);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Returns the root stored at construction; no public field refers to it.
        return root;
    }
}
