/*
 * Binds a settings screen with three list item views, a toolbar and a tooltip container under a
 * ConstraintLayout root. bind resolves the children by ID and stops with a NullPointerException
 * naming the first one missing; both inflate overloads route through it. itemContainer is not
 * looked up: bind uses the root view itself, so root and itemContainer refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.ListItemView;

public final class ScheduledSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ListItemView enableNow;
    @NonNull
    public final ListItemView enableScheduled;
    @NonNull
    public final ListItemView exception;
    /**
     * This is the same instance getRoot returns, so changes made through either reference affect
     * the one root layout.
     */
    @NonNull
    public final ConstraintLayout itemContainer;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout tooltipContainer;

    private ScheduledSettingsBinding(@NonNull ConstraintLayout root,
                                     @NonNull ListItemView enableNow,
                                     @NonNull ListItemView enableScheduled,
                                     @NonNull ListItemView exception,
                                     @NonNull ConstraintLayout itemContainer,
                                     @NonNull Toolbar toolbar,
                                     @NonNull FrameLayout tooltipContainer) {
        this.root = root;
        this.enableNow = enableNow;
        this.enableScheduled = enableScheduled;
        this.exception = exception;
        this.itemContainer = itemContainer;
        this.toolbar = toolbar;
        this.tooltipContainer = tooltipContainer;
    }

    @NonNull
    public static ScheduledSettingsBinding bind(@NonNull View rootView) {
        ListItemView enableNow = ViewBindings.findChildViewById(rootView, R.id.enableNow);
        if (enableNow == null) return throwMissing(rootView, R.id.enableNow);

        ListItemView enableScheduled = ViewBindings.findChildViewById(rootView, R.id.enableScheduled);
        if (enableScheduled == null) return throwMissing(rootView, R.id.enableScheduled);

        ListItemView exception = ViewBindings.findChildViewById(rootView, R.id.exception);
        if (exception == null) return throwMissing(rootView, R.id.exception);

        // The item container is the root layout itself
        ConstraintLayout itemContainer = (ConstraintLayout) rootView;

        // The root cast above runs after the first three lookups, so a missing list item is
        // reported before a root that is not a ConstraintLayout raises ClassCastException.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) return throwMissing(rootView, R.id.toolbar);

        FrameLayout tooltipContainer = ViewBindings.findChildViewById(rootView, R.id.tooltipContainer);
        if (tooltipContainer == null) return throwMissing(rootView, R.id.tooltipContainer);

        return new ScheduledSettingsBinding(itemContainer, enableNow, enableScheduled, exception, itemContainer, toolbar, tooltipContainer);
    }

    @NonNull
    public static ScheduledSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduledSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Layout params come from parent when one is given, yet attaching is left to addView so
        // that bind receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.scheduledSettings, parent, false);
        if (attachToParent) {
            // When attachToParent is true the caller must supply a non-null parent.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    private static ScheduledSettingsBinding throwMissing(@NonNull View rootView, int id) {
        // Builds the message from the full resource name of the ID; the method always throws, and
        // its return type only lets bind use it in a return statement.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
