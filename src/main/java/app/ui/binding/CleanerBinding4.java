/*
 * Binds the views of the activity_cleaner layout into one object of typed final fields, so callers
 * reach the start button, toolbar parts, list, progress bar and empty-state views without repeated
 * lookups. Both inflate overloads end in bind, which looks up each required id under the root in a
 * fixed order, throws NullPointerException naming the first id it cannot find, and only then calls
 * the private constructor. The root view is stored twice, once as the value getRoot returns and
 * once as rootLayout, and both hold the same ConstraintLayout instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

/**
 * 클리너 화면 레이아웃 바인딩
 */
public final class CleanerBinding4 implements androidx.viewbinding.ViewBinding {

    // ViewBinding 을 위한 Root View
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    // ViewBinding 을 위한 레이아웃 요소들
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout; // 루트 레이아웃

    /**
     * Each public field is assigned once in the constructor from a view that bind has already
     * null-checked, so none of them is null after construction.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout toolbarLayout; // 타이틀 바 레이아웃

    @androidx.annotation.NonNull
    public final ImageView backImage; // 뒤로가기 아이콘

    @androidx.annotation.NonNull
    public final ConstraintLayout noDataLayout; // 데이터가 없을 경우 화면 레이아웃

    @androidx.annotation.NonNull
    public final TextView toolbarDescription; // 타이틀 바 설명

    @androidx.annotation.NonNull
    public final TextView emptyText; // 빈 화면 텍스트

    @androidx.annotation.NonNull
    public final TextView toolbarTitle; // 타이틀 바 제목

    @androidx.annotation.NonNull
    public final ProgressBar progressBar; // 프로그레스바

    @androidx.annotation.NonNull
    public final MaterialButton startButton; // 시작 버튼

    /**
     * Bound from the cleaner_recycler_view id; bind holds it in a local named folderListView
     * before passing it on.
     */
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView; // 클리너 목록

    /**
     * Private, so bind is the only way to build an instance. Four parameters are ConstraintLayout
     * and three are TextView, so swapping two of the same type in the call from bind compiles but
     * wires the wrong view to a field.
     */
    private CleanerBinding4(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull MaterialButton btnCleanerStart,
            @androidx.annotation.NonNull ConstraintLayout clToolbar,
            @androidx.annotation.NonNull RecyclerView cleanerRecyclerView,

            @androidx.annotation.NonNull ImageView imageBackBtn,
            @androidx.annotation.NonNull ConstraintLayout layoutRoot,
            @androidx.annotation.NonNull ConstraintLayout noData,
            @androidx.annotation.NonNull ProgressBar progress,

            @androidx.annotation.NonNull TextView textEmpty,
            @androidx.annotation.NonNull TextView textToolbarDescription,
            @androidx.annotation.NonNull TextView textToolbarTitle) {
        this.root = rootView;
        this.startButton = btnCleanerStart;
        this.toolbarLayout = clToolbar;
        this.recyclerView = cleanerRecyclerView;

        this.backImage = imageBackBtn;
        this.rootLayout = layoutRoot;
        this.noDataLayout = noData;
        this.progressBar = progress;

        this.emptyText = textEmpty;
        this.toolbarDescription = textToolbarDescription;
        this.toolbarTitle = textToolbarTitle;
    }

    /**
     * 부모 뷰 없이 레이아웃을 인플레이트하여 {@link CleanerBinding4} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static CleanerBinding4 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the hierarchy is inflated standalone
        // and the caller must add getRoot() to a window or container itself.
        return inflate(inflater, null, false);
    }

    /**
     * 지정된 레이아웃을 인플레이트하여 {@link CleanerBinding4} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @param parent 인플레이션된 계층에 연결할 부모 뷰입니다.
     * @param attachToParent 인플레이션된 계층이 첨부되어야 하는지 여부
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static CleanerBinding4 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is given to the inflater only so it can build layout params for the root;
        // attachToRoot is always false here, and attaching is done separately below.
        View rootView = inflater.inflate(R.layout.activity_cleaner, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind runs after any addView, so a missing view throws only after the hierarchy is
        // already attached to parent.
        return bind(rootView);
    }

    /**
     * 제공된 루트 뷰에 대해 {@link CleanerBinding4} 개체를 바인딩합니다.
     *
     * @param rootView 바인딩할 관련 레이아웃 루트 보기
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static CleanerBinding4 bind(@androidx.annotation.NonNull View rootView) {
        // id is reused for every lookup so each failure branch reports the resource name of the id
        // just checked; lookups run in this order and stop at the first missing view.
        int id;
        id = R.id.btn_cleaner_start;
        // findChildViewById searches the descendants of rootView and returns null when none has
        // the id; its result is cast to the declared local type, so a view of another class under
        // this id fails with ClassCastException instead of reaching the null check.
        MaterialButton btnStart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (btnStart == null) {
            String missingId = rootView.getResources().getResourceName(id);
            // The message carries the full resource name from getResourceName in
            // package:type/entry form, e.g. a missing start button reports the btn_cleaner_start
            // entry rather than a raw integer.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.cl_toolbar;
        ConstraintLayout clToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (clToolbar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.cleaner_recycler_view;
        RecyclerView folderListView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (folderListView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.image_back_btn;
        ImageView imageBackBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (imageBackBtn == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is not looked up by id but cast directly; a root of any class other than
        // ConstraintLayout throws ClassCastException here, before the remaining lookups run.
        ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

        id = R.id.no_data;
        ConstraintLayout noData = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (noData == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.progress;
        ProgressBar progress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (progress == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.text_empty;
        TextView textEmpty = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textEmpty == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.text_toolbar_description;
        TextView textToolbarDescription = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textToolbarDescription == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.text_toolbar_title;
        TextView textToolbarTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textToolbarTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast repeats the one done for layoutRoot, so root and layoutRoot end up as the same
        // instance; arguments must follow the constructor's parameter order exactly.
        return new CleanerBinding4((ConstraintLayout) rootView, btnStart, clToolbar, folderListView, imageBackBtn,
                layoutRoot, noData, progress, textEmpty, textToolbarDescription, textToolbarTitle);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Returns the view stored at construction, the same one passed to bind or produced by
        // inflate.
        return root;
    }
}
