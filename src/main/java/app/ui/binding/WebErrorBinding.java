/*
 * Binds the web_error layout: a ConstraintLayout root holding an error-panel ConstraintLayout,
 * retry and title texts, an AppCompat Toolbar and a WebView. bind looks up the error panel, retry
 * text, title, toolbar and web view in that order, each only after the previous one is found. It
 * throws NullPointerException naming the first missing id. The inflate methods inflate the layout
 * and finish through bind, so a binding exists only when all five views are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WebErrorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout found by the con_err_view id, distinct from the root.
     */
    @NonNull
    public final ConstraintLayout errorLayout;

    @NonNull
    public final TextView retryText;

    @NonNull
    public final TextView titleText;

    /**
     * The androidx.appcompat Toolbar class; bind's cast requires the layout to use that class
     * under this id.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    /**
     * Private; bind is the only caller, and only once all five children are found.
     */
    private WebErrorBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout conErrView,
        @NonNull TextView textRetry,
        @NonNull TextView textTitle,
        @NonNull Toolbar toolbar,
        @NonNull WebView wvContainer
    ) {
        this.rootView = rootView;
        errorLayout = conErrView;
        retryText = textRetry;
        titleText = textTitle;
        this.toolbar = toolbar;
        webView = wvContainer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebErrorBinding bind(@NonNull View rootView) {
        // id follows the lookup in progress; e.g. with the error panel, retry text and title found
        // but toolbar missing, id is toolbar when the nested checks fall through, and the message
        // names it.
        int id = R.id.con_err_view;
        ConstraintLayout conErrView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (conErrView != null) {
            id = R.id.text_retry;
            TextView textRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textRetry != null) {
                id = R.id.text_title;
                TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textTitle != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        id = R.id.web_view;
                        // A view under web_view that is not a WebView throws ClassCastException
                        // rather than the missing-view error.
                        WebView wvContainer = (WebView) ViewBindings.findChildViewById(rootView, id);
                        if (wvContainer != null) {
                            // The layout's root must be a ConstraintLayout for this cast.
                            return new WebErrorBinding(
                                (ConstraintLayout) rootView,
                                conErrView,
                                textRetry,
                                textTitle,
                                toolbar,
                                wvContainer
                            );
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup; the resource name replaces the bare integer id in
        // the message.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(msg);
    }

    @NonNull
    public static WebErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebErrorBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so the layout root, not the parent, is returned and bound; the
        // parent only lends layout params.
        View view = inflater.inflate(R.layout.web_error, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
