/*
 * Binds the main screen layout. inflate builds the view tree, and bind resolves nine descendant
 * views by ID, one nested check at a time, before constructing the binding. The root itself fills
 * two fields, rootView and mainContainer, so both refer to the same ConstraintLayout. If any
 * lookup returns null the chain stops there and an exception names that ID, so a partially filled
 * binding is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class MainScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a plain View, so the layout may use any view class for this ID without a cast
     * failing.
     */
    @NonNull
    public final View guideSecurityChallenge;

    @NonNull
    public final FrameLayout layoutAdContainer;

    @NonNull
    public final FrameLayout layoutMain;

    @NonNull
    public final ConstraintLayout layoutTop;

    /**
     * Not found by a lookup: bind passes the root here, so this field is the same object getRoot()
     * returns.
     */
    @NonNull
    public final ConstraintLayout mainContainer;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView totalApp;

    @NonNull
    public final FrameLayout viewSecurityChallenge;

    /**
     * The argument order must line up with bind's call, where rootLayout appears both first and
     * sixth, for rootView and mainContainer.
     */
    private MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull View guideSecurityChallenge, @NonNull FrameLayout layoutAdContainer, @NonNull FrameLayout layoutMain, @NonNull ConstraintLayout layoutTop, @NonNull ConstraintLayout mainContainer, @NonNull ProgressBar progressbar, @NonNull RecyclerView recycler, @NonNull Toolbar toolbar, @NonNull TextView totalApp, @NonNull FrameLayout viewSecurityChallenge) {

        this.rootView = rootView;
        this.guideSecurityChallenge = guideSecurityChallenge;
        this.layoutAdContainer = layoutAdContainer;
        this.layoutMain = layoutMain;
        this.layoutTop = layoutTop;
        this.mainContainer = mainContainer;
        this.progressbar = progressbar;
        this.recycler = recycler;
        this.toolbar = toolbar;
        this.totalApp = totalApp;
        this.viewSecurityChallenge = viewSecurityChallenge;
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {

        // id holds the ID currently being looked up so that the failure message below can name it.
        // For example, if only total_app is absent, the first seven lookups succeed, id becomes
        // total_app, and the exception reports that name.
        int id = R.id.guide_security_challenge;
        View guideSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
        if (guideSecurityChallenge != null) {
            id = R.id.layout_ad_container;
            FrameLayout layoutAdContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutAdContainer != null) {
                id = R.id.layout_main;
                FrameLayout layoutMain = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutMain != null) {
                    id = R.id.layout_top;
                    ConstraintLayout layoutTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutTop != null) {
                        // The root view is also the main container
                        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                        id = R.id.progressbar;
                        ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                        if (progressbar != null) {
                            id = R.id.recycler;
                            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (recycler != null) {
                                id = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    id = R.id.total_app;
                                    TextView totalApp = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (totalApp != null) {
                                        id = R.id.view_security_challenge;
                                        FrameLayout viewSecurityChallenge = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (viewSecurityChallenge != null) {
                                            return new MainScreenBinding(rootLayout, guideSecurityChallenge, layoutAdContainer, layoutMain, layoutTop, rootLayout, progressbar, recycler, toolbar, totalApp, viewSecurityChallenge);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName converts the numeric ID
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for the root's layout parameters. The view stays detached unless
        // attachToParent requests the addView below.
        View root = inflater.inflate(R.layout.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
