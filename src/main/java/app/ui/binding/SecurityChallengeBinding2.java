/*
 * Binds the securitychallenge layout to typed fields: a toolbar, title and retry texts, an icon, a
 * ConstraintLayout error panel, a LinearLayout, several FrameLayouts and a NoticeWebView. Both
 * inflate overloads route through bind. bind checks eleven IDs one after another and stores each
 * into id before its lookup, so the first missing one is named in the NullPointerException.
 * Otherwise it passes every found view to the private constructor. The root must be a
 * ConstraintLayout because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.notice.NoticeWebView;

public final class SecurityChallengeBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view class under guide_security_challenge satisfies the lookup.
     */
    @NonNull
    public final View guideSecurityChallenge;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ConstraintLayout noticeErrorLayout;

    @NonNull
    public final LinearLayout mainContainer;

    @NonNull
    public final TextView retryText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout upperLayout;

    @NonNull
    public final FrameLayout securityChallengeLayout;

    @NonNull
    public final NoticeWebView noticeWebView;

    /**
     * Parameter names differ from the fields they fill; for example, layoutAdContainer goes to
     * adContainer and upper goes to upperLayout. The order here must match the call at the end of
     * bind.
     */
    private SecurityChallengeBinding2(@NonNull ConstraintLayout rootView,
            @NonNull View guideSecurityChallenge, @NonNull ImageView imageIcon,
            @NonNull FrameLayout layoutAdContainer, @NonNull ConstraintLayout layoutNoticeError,
            @NonNull LinearLayout mainContiner, @NonNull TextView textRetry,
            @NonNull TextView textTitle, @NonNull Toolbar toolbar, @NonNull FrameLayout upper,
            @NonNull FrameLayout viewSecurityChallenge, @NonNull NoticeWebView webviewNotice) {
        this.rootView = rootView;
        this.guideSecurityChallenge = guideSecurityChallenge;
        this.imageIcon = imageIcon;
        this.adContainer = layoutAdContainer;
        this.noticeErrorLayout = layoutNoticeError;
        this.mainContainer = mainContiner;
        this.retryText = textRetry;
        this.titleText = textTitle;
        this.toolbar = toolbar;
        this.upperLayout = upper;
        this.securityChallengeLayout = viewSecurityChallenge;
        this.noticeWebView = webviewNotice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecurityChallengeBinding2 inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is neither given container layout parameters nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecurityChallengeBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the inflated root comes back rather than the parent.
        // With attachToParent true the parent must be non-null, because addView is then called on
        // it.
        View root = inflater.inflate(R.layout.securitychallenge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecurityChallengeBinding2 bind(@NonNull View rootView) {
        View guideSecurityChallenge;
        ImageView imageIcon;
        FrameLayout layoutAdContainer;
        ConstraintLayout layoutNoticeError;
        LinearLayout mainContiner;
        TextView textRetry;
        TextView textTitle;
        Toolbar toolbar;
        FrameLayout upper;
        FrameLayout viewSecurityChallenge;
        NoticeWebView webviewNotice;
        int id = R.id.guide_security_challenge;
        // A missing view leaves the block with its ID for the error below
        missingId: {
            // Lookups run in this order and stop at the first null, so later views are never
            // searched once one is missing.
            guideSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
            if (guideSecurityChallenge == null) {
                break missingId;
            }
            id = R.id.image_icon;
            imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }
            id = R.id.layout_ad_container;
            layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdContainer == null) {
                break missingId;
            }
            id = R.id.layout_notice_error;
            layoutNoticeError = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoticeError == null) {
                break missingId;
            }
            // The layout must declare the ID main_contiainer for this lookup to succeed; the field
            // it fills is mainContainer.
            id = R.id.main_contiainer;
            mainContiner = ViewBindings.findChildViewById(rootView, id);
            if (mainContiner == null) {
                break missingId;
            }
            id = R.id.text_retry;
            textRetry = ViewBindings.findChildViewById(rootView, id);
            if (textRetry == null) {
                break missingId;
            }
            id = R.id.text_title;
            textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }
            id = R.id.toolbar;
            toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.upper_layout;
            upper = ViewBindings.findChildViewById(rootView, id);
            if (upper == null) {
                break missingId;
            }
            id = R.id.view_security_challenge;
            viewSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
            if (viewSecurityChallenge == null) {
                break missingId;
            }
            // The assignment relies on the view with this ID being a NoticeWebView; otherwise it
            // fails with ClassCastException rather than the missing-view error.
            id = R.id.webview_notice;
            webviewNotice = ViewBindings.findChildViewById(rootView, id);
            if (webviewNotice == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null. The root cast here throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new SecurityChallengeBinding2((ConstraintLayout) rootView,
                guideSecurityChallenge, imageIcon, layoutAdContainer, layoutNoticeError,
                mainContiner, textRetry, textTitle, toolbar, upper, viewSecurityChallenge,
                webviewNotice);
        }
        // Example: if everything up to text_retry is present but text_title is missing, id equals
        // R.id.text_title here. getResourceName turns it into the package:id/text_title form shown
        // in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
