/*
 * Binds the root and nine child views of the question_empty layout, including a toolbar group made
 * of an arrow, a button and a text. bind resolves the nine children in sequence and fails on the
 * first one that is absent. inflate and inflateInto inflate the layout and pass its root to bind.
 * Every field is set once in the private constructor and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuestionEmptyBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    /**
     * Typed only as View, so any widget class under empty_view is accepted.
     */
    @androidx.annotation.NonNull
    public final View emptyView;
    /**
     * Must be a FrameLayout. It is a child found by ID, not the binding's root.
     */
    @androidx.annotation.NonNull
    public final FrameLayout emptyViewRoot;
    @androidx.annotation.NonNull
    public final FrameLayout settingsLayout;
    @androidx.annotation.NonNull
    public final Button questionButton;
    @androidx.annotation.NonNull
    public final View questionButtonIcon;
    /**
     * Found under R.id.toolbar and typed ConstraintLayout here, while ToolbarBinding resolves the
     * same ID name as a Toolbar. Each cast applies only within its own inflated layout.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout toolbarLayout;
    @androidx.annotation.NonNull
    public final View toolbarArrow;
    @androidx.annotation.NonNull
    public final Button toolbarButton;
    @androidx.annotation.NonNull
    public final TextView toolbarText;

    /**
     * Only bind calls this, after every lookup has returned non-null, which is what backs the
     * NonNull annotations on the fields.
     */
    private QuestionEmptyBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull View emptyView, @androidx.annotation.NonNull FrameLayout emptyViewRoot,
                                 @androidx.annotation.NonNull FrameLayout settingsLayout,
                                 @androidx.annotation.NonNull Button questionButton, @androidx.annotation.NonNull View questionButtonIcon,
                                 @androidx.annotation.NonNull ConstraintLayout toolbarLayout, @androidx.annotation.NonNull View toolbarArrow,
                                 @androidx.annotation.NonNull Button toolbarButton, @androidx.annotation.NonNull TextView toolbarText) {
        this.root = root;
        this.emptyView = emptyView;
        this.emptyViewRoot = emptyViewRoot;
        this.settingsLayout = settingsLayout;
        this.questionButton = questionButton;
        this.questionButtonIcon = questionButtonIcon;
        this.toolbarLayout = toolbarLayout;
        this.toolbarArrow = toolbarArrow;
        this.toolbarButton = toolbarButton;
        this.toolbarText = toolbarText;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static QuestionEmptyBinding bind(@androidx.annotation.NonNull View rootView) {
        // The nine lookups are nested, so each runs only if all the ones before it succeeded. id
        // always holds the ID of the latest attempt.
        int id = R.id.empty_view;
        View emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView != null) {
            id = R.id.empty_view_root;
            FrameLayout emptyViewRoot = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewRoot != null) {
                id = R.id.layout_setting_mgr;
                FrameLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
                if (settingsLayout != null) {
                    id = R.id.question_button;
                    Button questionButton = ViewBindings.findChildViewById(rootView, id);
                    if (questionButton != null) {
                        id = R.id.question_button_icon;
                        // As with emptyView and toolbarArrow, a plain View lookup can fail only
                        // because the view is absent, never because of its type.
                        View questionButtonIcon = ViewBindings.findChildViewById(rootView, id);
                        if (questionButtonIcon != null) {
                            id = R.id.toolbar;
                            ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                            if (toolbarLayout != null) {
                                id = R.id.toolbar_arrow;
                                View toolbarArrow = ViewBindings.findChildViewById(rootView, id);
                                if (toolbarArrow != null) {
                                    id = R.id.toolbar_button;
                                    Button toolbarButton = ViewBindings.findChildViewById(rootView, id);
                                    if (toolbarButton != null) {
                                        id = R.id.toolbar_text;
                                        TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbarText != null) {
                                            // rootView is cast here only after all children are
                                            // found. A root of any other class still raises
                                            // ClassCastException at this point.
                                            return new QuestionEmptyBinding((ConstraintLayout) rootView, emptyView,
                                                    emptyViewRoot, settingsLayout, questionButton, questionButtonIcon,
                                                    toolbarLayout, toolbarArrow, toolbarButton, toolbarText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if toolbar_arrow is missing, six lookups succeed, id equals R.id.toolbar_arrow,
        // and the exception names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static QuestionEmptyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout parameters and stays detached.
        return inflateInto(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static QuestionEmptyBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is forced to false so the inflater returns the layout root itself, which
        // bind needs to cast and search.
        View root = inflater.inflate(R.layout.question_empty, parent, false);
        // Attaching here has the same effect as letting the inflater attach, but it needs a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
