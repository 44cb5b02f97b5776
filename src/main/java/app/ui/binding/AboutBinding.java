/*
 * Holds typed references to the views of the about layout, so callers can reach each child without
 * their own findViewById calls. The two inflate methods build the layout and hand its root to
 * bind. bind looks up every required child by id in a fixed order. It either returns a binding
 * holding all of them or throws an exception naming the first id it could not find. Fields are
 * final and set once by the private constructor, so each binding stays tied to the view tree it
 * was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

public final class AboutBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. The same object is also stored in
     * layoutAboutMain.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView biImg;

    @NonNull
    public final TextView engineVer;

    @NonNull
    public final MaterialButton evaluation;

    @NonNull
    public final LinearLayout infoTxt;

    /**
     * Never looked up by id: bind fills it with the root view itself, so this field and getRoot
     * always refer to the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout layoutAboutMain;

    @NonNull
    public final MaterialButton license;

    @NonNull
    public final MaterialButton openLicense;

    @NonNull
    public final MaterialButton privacy;

    @NonNull
    public final TextView proVer;

    @NonNull
    public final MaterialButton share;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so no argument is
     * null when it runs.
     */
    private AboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView biImg,
            @NonNull TextView engineVer, @NonNull MaterialButton evaluation,
            @NonNull LinearLayout infoTxt, @NonNull RelativeLayout layoutAboutMain,
            @NonNull MaterialButton license, @NonNull MaterialButton openLicense,
            @NonNull MaterialButton privacy, @NonNull TextView proVer,
            @NonNull MaterialButton share, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.biImg = biImg;
        this.engineVer = engineVer;
        this.evaluation = evaluation;
        this.infoTxt = infoTxt;
        this.layoutAboutMain = layoutAboutMain;
        this.license = license;
        this.openLicense = openLicense;
        this.privacy = privacy;
        this.proVer = proVer;
        this.share = share;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching. The root then gets no layout parameters from a
        // container, and the caller must add getRoot to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater can use it to build the
        // root's layout parameters without adding the view; attaching happens just below. When
        // attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when one fails it still holds that view's id for
        // the error at the end. findChildViewById searches inside the root's children, not the
        // root itself, and returns null when the root is not a ViewGroup; in that case biImg, the
        // first id tried, is the one reported.
        int id = R.id.biImg;
        ImageView biImg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (biImg != null) {
            id = R.id.engineVer;
            TextView engineVer = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (engineVer != null) {
                id = R.id.evaluation;
                MaterialButton evaluation = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (evaluation != null) {
                    id = R.id.infoTxt;
                    LinearLayout infoTxt = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (infoTxt != null) {
                        // The root view itself is the main about layout
                        RelativeLayout layoutAboutMain = (RelativeLayout) rootView;
                        // layoutAboutMain comes from a cast rather than a lookup, so a root that
                        // is not a RelativeLayout throws ClassCastException on that cast, after
                        // infoTxt and before license are looked up.
                        id = R.id.license;
                        MaterialButton license = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (license != null) {
                            id = R.id.openLicense;
                            MaterialButton openLicense = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (openLicense != null) {
                                id = R.id.privacy;
                                MaterialButton privacy = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (privacy != null) {
                                    id = R.id.proVer;
                                    TextView proVer = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (proVer != null) {
                                        id = R.id.share;
                                        MaterialButton share = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (share != null) {
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (toolbar != null) {
                                                // Reached only when all ten lookups succeeded. Each
                                                // found view was cast to its field type on the way,
                                                // so a view with the right id but a different class
                                                // throws ClassCastException instead of the
                                                // missing-view error.
                                                return new AboutBinding((RelativeLayout) rootView, biImg, engineVer, evaluation,
                                                        infoTxt, layoutAboutMain, license, openLicense,
                                                        privacy, proVer, share, toolbar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls out of the nested ifs to here, with id naming the view that
        // was not found. getResourceName turns it into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
