/*
 * Binds the views of the activity_notice layout: a NoticeWebView for notice content, an error
 * group with a retry image and texts, a center guideline and a toolbar. inflate hands the inflated
 * root to bind, which resolves seven child ids in a fixed order, throws NullPointerException
 * naming the first missing one, and passes all views to the private constructor. getRoot returns
 * the root ConstraintLayout, which no public field duplicates.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.notice.NoticeWebView;

/**
 * 공지사항 화면과 공지사항 오류 시 재시도 레이아웃 바인딩
 */
public final class NoticeRetryBinding implements androidx.viewbinding.ViewBinding {

    // ViewBinding 을 위한 Root View
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    // 가운데 가이드 라인
    @androidx.annotation.NonNull
    public final Guideline centerGuide;

    // 공지사항 에러 레이아웃
    @androidx.annotation.NonNull
    public final ConstraintLayout errorLayout;

    /**
     * retryImage, retryNoticeText and retryText come from image_notice_retry, text_notice_retry
     * and text_retry; the two TextView fields differ only by these ids.
     */
    @androidx.annotation.NonNull
    public final ImageView retryImage;

    @androidx.annotation.NonNull
    public final TextView retryNoticeText;

    @androidx.annotation.NonNull
    public final TextView retryText;

    @androidx.annotation.NonNull
    public final Toolbar toolbar; // 타이틀바

    /**
     * 공지사항 WebView
     */
    @androidx.annotation.NonNull
    public final NoticeWebView noticeWebView;

    /**
     * Private; only bind calls it. Two ConstraintLayout and two TextView parameters can be swapped
     * in the call without a compile error, so argument order in bind must match this list.
     */
    private NoticeRetryBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull Guideline guideCenter,
            @androidx.annotation.NonNull ImageView imageNoticeRetry,
            @androidx.annotation.NonNull ConstraintLayout layoutNoticeError,

            @androidx.annotation.NonNull TextView textNoticeRetry,
            @androidx.annotation.NonNull TextView textRetry,
            @androidx.annotation.NonNull Toolbar toolbar,
            @androidx.annotation.NonNull NoticeWebView webviewNotice) {
        this.root = rootView;

        this.centerGuide = guideCenter;
        this.retryImage = imageNoticeRetry;
        this.errorLayout = layoutNoticeError;
        this.retryNoticeText = textNoticeRetry;

        this.retryText = textRetry;
        this.toolbar = toolbar; // 타이틀바

        this.noticeWebView = webviewNotice;
    }

    /**
     * 부모 뷰 없이 레이아웃을 인플레이트하여 {@link NoticeRetryBinding} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static NoticeRetryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    /**
     * 지정된 레이아웃을 인플레이트하여 {@link NoticeRetryBinding} 개체를 반환합니다.
     *
     * @param inflater 레이아웃 인플레이터
     * @param parent 인플레이션된 계층에 연결할 부모 뷰입니다.
     * @param attachToParent 인플레이션된 계층이 첨부되어야 하는지 여부
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static NoticeRetryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is always false here; parent, when given, only informs the root's layout
        // params.
        View rootView = inflater.inflate(R.layout.activity_notice, parent, false);
        // A true attachToParent requires a non-null parent because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind runs after any addView, so a missing view throws with the root already attached to
        // parent.
        return bind(rootView);
    }

    /**
     * 제공된 루트 뷰에 대해 {@link NoticeRetryBinding} 개체를 바인딩합니다.
     *
     * @param rootView 바인딩할 관련 레이아웃 루트 보기
     * @return 지정된 레이아웃에 대한 바인딩 인스턴스
     * @throws NullPointerException 필수 뷰가 레이아웃에 없는 경우
     */
    @androidx.annotation.NonNull
    public static NoticeRetryBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in the order guide_center, image_notice_retry, layout_notice_error,
        // text_notice_retry, text_retry, toolbar, webview_notice; the first null ends bind with
        // that id's resource name, e.g. a layout lacking only the web view fails at the last step
        // after six successful lookups.
        int id;
        id = R.id.guide_center;
        Guideline centerGuideline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (centerGuideline == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.image_notice_retry;
        ImageView imageNoticeRetry = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (imageNoticeRetry == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.layout_notice_error;
        // The error layout is a child found by id, distinct from the root held in root.
        ConstraintLayout layoutNoticeError = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (layoutNoticeError == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.text_notice_retry;
        TextView textNoticeRetry = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textNoticeRetry == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        id = R.id.text_retry;
        TextView textRetry = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textRetry == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.toolbar;
        Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }



        id = R.id.webview_notice;
        // Typed as NoticeWebView, so a view of another class under webview_notice fails with
        // ClassCastException at this assignment rather than at the null check.
        NoticeWebView webviewNotice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (webviewNotice == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only here, after all seven lookups; a root that is not a
        // ConstraintLayout throws ClassCastException at this point.
        return new NoticeRetryBinding((ConstraintLayout) rootView, centerGuideline, imageNoticeRetry, layoutNoticeError,
                textNoticeRetry, textRetry, toolbar, webviewNotice);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Returns the root stored by the constructor.
        return root;
    }
}
