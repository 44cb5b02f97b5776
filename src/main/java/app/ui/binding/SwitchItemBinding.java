/*
 * Binds the switch_item layout: a progress bar, a SwitchMaterial and two text views under a
 * ConstraintLayout root. The inflate overloads create the layout and pass it to bind. bind
 * resolves the four children in order and builds the instance only if all of them exist. Two of
 * the four IDs come from the platform's android.R namespace rather than the app's R class, so the
 * layout must use those framework IDs for the title and summary.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved from the ID progress, not progress_bar; the field name and the constructor
     * parameter both differ from the ID.
     */
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final TextView summary;

    @androidx.annotation.NonNull
    public final SwitchMaterial switchWidget;

    @androidx.annotation.NonNull
    public final TextView title;

    /**
     * The parameter named progress is stored in progressBar. The others keep their names.
     */
    private SwitchItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                              @androidx.annotation.NonNull ProgressBar progress,
                              @androidx.annotation.NonNull TextView summary,
                              @androidx.annotation.NonNull SwitchMaterial switchWidget,
                              @androidx.annotation.NonNull TextView title) {
        this.rootView = rootView;
        this.progressBar = progress;
        this.summary = summary;
        this.switchWidget = switchWidget;
        this.title = title;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SwitchItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SwitchItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is kept out of inflate so that bind receives the layout root rather than
        // parent, which inflate would return if attach were true.
        View root = inflater.inflate(R.layout.switch_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SwitchItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // id changes before each lookup, so if the switch is missing, id is left at
        // R.id.switch_widget and names it in the exception.
        int id = R.id.progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            // This is the framework ID android.R.id.summary. If it is missing, the reported name
            // carries the android package rather than the app's.
            id = android.R.id.summary;
            TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summary != null) {
                id = R.id.switch_widget;
                SwitchMaterial switchWidget = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
                if (switchWidget != null) {
                    id = android.R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        // The root cast requires a ConstraintLayout. Any other root type throws
                        // ClassCastException even when all four children exist.
                        return new SwitchItemBinding((ConstraintLayout) rootView, progressBar, summary, switchWidget, title);
                    }
                }
            }
        }
        // getResourceName resolves both app IDs and android.R IDs, so either kind of missing view
        // gets a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
