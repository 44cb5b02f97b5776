/*
 * Binds the smsScanItem layout. It exposes an arrow icon, a contents container, an app icon and
 * name, an action button, and four text views for content title, body, message and time. An
 * instance comes from either inflate method, or from bind on an already inflated root view. bind
 * checks all nine ids in turn and throws, naming the first missing one. No state is kept beyond
 * the final view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class SmsScanItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ConstraintLayout contentsLayout;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView appName;

    /**
     * Declared as Button, so the view with id actionButton must be a Button or a subclass.
     * Otherwise the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView contentBody;

    @NonNull
    public final TextView contentTitle;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView time;

    private SmsScanItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageArrow, @NonNull ConstraintLayout layoutContents, @NonNull ImageView privateScanSmsItemAppIcon, @NonNull TextView privateScanSmsItemAppName, @NonNull Button privateScanSmsItemButton, @NonNull TextView privateScanSmsItemContentBody, @NonNull TextView privateScanSmsItemContentTitle, @NonNull TextView privateScanSmsItemMessage, @NonNull TextView privateScanSmsItemTime) {
        this.root = rootView;
        this.arrowIcon = imageArrow;
        this.contentsLayout = layoutContents;
        this.appIcon = privateScanSmsItemAppIcon;
        this.appName = privateScanSmsItemAppName;
        this.actionButton = privateScanSmsItemButton;
        this.contentBody = privateScanSmsItemContentBody;
        this.contentTitle = privateScanSmsItemContentTitle;
        this.message = privateScanSmsItemMessage;
        this.time = privateScanSmsItemTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SmsScanItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's layout_ attributes are dropped and the
        // caller must attach the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmsScanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only to build LayoutParams. If attachToParent is true,
        // the view is added before bind, so a failed bind leaves the view in the parent.
        View root = inflater.inflate(R.layout.smsScanItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmsScanItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Lookups run top to bottom and the first null ends the block. For example, if both
        // appIcon and time are missing, only appIcon is reported.
        missingId: {
            id = R.id.arrowIcon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.contentsLayout;
            ConstraintLayout contentsLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentsLayout == null) {
                break missingId;
            }

            id = R.id.appIcon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.appName;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.contentBody;
            TextView contentBody = ViewBindings.findChildViewById(rootView, id);
            if (contentBody == null) {
                break missingId;
            }

            id = R.id.contentTitle;
            TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
            if (contentTitle == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // Only reached after all nine lookups returned views. The cast demands a
            // ConstraintLayout root, matching the type of the root field.
            return new SmsScanItemBinding((ConstraintLayout) rootView, arrowIcon, contentsLayout, appIcon, appName, actionButton, contentBody, contentTitle, message, time);
        }
        // getResources comes from the root view's context. The name gives a readable id in the
        // exception text instead of the raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
