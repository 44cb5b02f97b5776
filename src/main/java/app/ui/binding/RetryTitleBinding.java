/*
 * Binds the retry_title layout, a ConstraintLayout root with two TextViews, text_retry and
 * text_title, to final fields. inflate creates the layout, optionally attaches it, then passes the
 * root to bind. bind checks text_retry before text_title and throws naming the first one absent.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RetryTitleBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final TextView textRetry;

@NonNull
public final TextView textTitle;

private RetryTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textRetry,
    @NonNull TextView textTitle) {
    this.root = rootView;
    this.textRetry = textRetry;
    this.textTitle = textTitle;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return root;
}

@NonNull
public static RetryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static RetryTitleBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without attaching it;
    // the flag below decides attaching.
    View root = inflater.inflate(R.layout.retry_title, parent, false);
    if (attachToParent) {
        // attachToParent true with a null parent throws here, before bind runs.
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static RetryTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
        id = R.id.text_retry;
        TextView textRetry = ViewBindings.findChildViewById(rootView, id);
        if (textRetry == null) {
            break missingId;
        }

        id = R.id.text_title;
        TextView textTitle = ViewBindings.findChildViewById(rootView, id);
        if (textTitle == null) {
            break missingId;
        }

        // The root cast throws ClassCastException if retry_title's root is not a ConstraintLayout.
        return new RetryTitleBinding((ConstraintLayout) rootView, textRetry, textTitle);
    }
    // If both views are missing, only text_retry is named, since its break comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
