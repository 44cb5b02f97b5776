/*
 * Wraps an inflated cleaner_main view tree in one object whose public final fields give typed
 * access to its views. There are thirteen such fields: twelve views found by id beneath the root,
 * and layoutRoot, which is the root itself. Callers either inflate the layout through one of the
 * two inflate methods or pass an already built tree to bind. Both inflate paths end in bind, which
 * resolves every field once and then calls the private constructor. Lookup stops at the first id
 * with no matching view and throws, so an instance exists only when every listed view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.cleaner.ui.CleanerMainItemView;

/**
 * Implements ViewBinding so that generic code can reach the tree through getRoot without knowing
 * which layout it holds.
 */
public final class CleanerMainBinding implements ViewBinding {
    /**
     * Holds the root passed to bind, typed as ConstraintLayout because bind casts it; getRoot
     * returns it, and layoutRoot refers to the same object.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * The six CleanerMainItemView fields are checked in bind in the order apk, download, large,
     * old, screen shot, similar image, so the first missing one decides the error message.
     */
    @androidx.annotation.NonNull
    public final CleanerMainItemView cleanerMainItemApk;
    @androidx.annotation.NonNull
    public final CleanerMainItemView cleanerMainItemDownload;
    @androidx.annotation.NonNull
    public final CleanerMainItemView cleanerMainItemLarge;
    @androidx.annotation.NonNull
    public final CleanerMainItemView cleanerMainItemOld;
    @androidx.annotation.NonNull
    public final CleanerMainItemView cleanerMainItemScreenShot;
    @androidx.annotation.NonNull
    public final CleanerMainItemView cleanerMainItemSimilarImage;
    /**
     * Declared as plain View, so bind accepts any view type under this id; code needing a subtype
     * has to cast.
     */
    @androidx.annotation.NonNull
    public final View guideSecurityChallenge;
    /**
     * Refers to the same object as rootView: bind takes it from the cast root, not from an id
     * lookup, so bind needs no child with a layout_root id.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutRoot;
    @androidx.annotation.NonNull
    public final TextView sizeDes;
    @androidx.annotation.NonNull
    public final ImageView sizeDesHelp;
    @androidx.annotation.NonNull
    public final ProgressBar topProgress;
    @androidx.annotation.NonNull
    public final TextView totalSize;
    @androidx.annotation.NonNull
    public final FrameLayout viewSecurityChallenge;

    /**
     * Only bind calls this, after every argument has passed its null check; the constructor just
     * stores each reference and checks nothing further.
     */
    private CleanerMainBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull CleanerMainItemView cleanerMainItemApk, @androidx.annotation.NonNull CleanerMainItemView cleanerMainItemDownload, @androidx.annotation.NonNull CleanerMainItemView cleanerMainItemLarge, @androidx.annotation.NonNull CleanerMainItemView cleanerMainItemOld, @androidx.annotation.NonNull CleanerMainItemView cleanerMainItemScreenShot, @androidx.annotation.NonNull CleanerMainItemView cleanerMainItemSimilarImage, @androidx.annotation.NonNull View guideSecurityChallenge, @androidx.annotation.NonNull ConstraintLayout layoutRoot, @androidx.annotation.NonNull TextView sizeDes, @androidx.annotation.NonNull ImageView sizeDesHelp, @androidx.annotation.NonNull ProgressBar topProgress, @androidx.annotation.NonNull TextView totalSize, @androidx.annotation.NonNull FrameLayout viewSecurityChallenge) {
        this.rootView = rootView;
        this.cleanerMainItemApk = cleanerMainItemApk;
        this.cleanerMainItemDownload = cleanerMainItemDownload;
        this.cleanerMainItemLarge = cleanerMainItemLarge;
        this.cleanerMainItemOld = cleanerMainItemOld;
        this.cleanerMainItemScreenShot = cleanerMainItemScreenShot;
        this.cleanerMainItemSimilarImage = cleanerMainItemSimilarImage;
        this.guideSecurityChallenge = guideSecurityChallenge;
        this.layoutRoot = layoutRoot;
        this.sizeDes = sizeDes;
        this.sizeDesHelp = sizeDesHelp;
        this.topProgress = topProgress;
        this.totalSize = totalSize;
        this.viewSecurityChallenge = viewSecurityChallenge;
    }

    /**
     * For a binding made by inflate, this is the freshly inflated tree, which sits inside parent
     * only when attachToParent was true.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the tree is built with no parent, so the root's
     * layout params from the XML have no parent to resolve against, and nothing is attached.
     */
    @androidx.annotation.NonNull
    public static CleanerMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is given false for attaching, so parent only supplies layout params; the
     * addView below does the attaching, and bind runs on the same root either way. When
     * attachToParent is true, parent must be non-null, or addView is called on null and throws
     * NullPointerException.
     */
    @androidx.annotation.NonNull
    public static CleanerMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cleaner_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the previous one's null check, in a fixed order. The local id
     * holds the id of the lookup last tried, so any null falls through to the throw with that id.
     * Example: if the six items and guideSecurityChallenge are found but size_des is not, id
     * equals R.id.size_des at the throw, and the message names that resource.
     */
    @androidx.annotation.NonNull
    public static CleanerMainBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        id = R.id.cleaner_main_item_apk;
        // The generic result is cast to CleanerMainItemView on assignment. A view with this id but
        // of another type fails here with ClassCastException, not with the missing-view exception.
        CleanerMainItemView cleanerMainItemApk = ViewBindings.findChildViewById(rootView, id);
        if (cleanerMainItemApk != null) {
            id = R.id.cleaner_main_item_download;
            CleanerMainItemView cleanerMainItemDownload = ViewBindings.findChildViewById(rootView, id);
            if (cleanerMainItemDownload != null) {
                id = R.id.cleaner_main_item_large;
                CleanerMainItemView cleanerMainItemLarge = ViewBindings.findChildViewById(rootView, id);
                if (cleanerMainItemLarge != null) {
                    id = R.id.cleaner_main_item_old;
                    CleanerMainItemView cleanerMainItemOld = ViewBindings.findChildViewById(rootView, id);
                    if (cleanerMainItemOld != null) {
                        id = R.id.cleaner_main_item_screen_shot;
                        CleanerMainItemView cleanerMainItemScreenShot = ViewBindings.findChildViewById(rootView, id);
                        if (cleanerMainItemScreenShot != null) {
                            id = R.id.cleaner_main_item_similar_image;
                            CleanerMainItemView cleanerMainItemSimilarImage = ViewBindings.findChildViewById(rootView, id);
                            if (cleanerMainItemSimilarImage != null) {
                                id = R.id.guide_security_challenge;
                                View guideSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
                                if (guideSecurityChallenge != null) {
                                    // This cast throws ClassCastException if the root is not a
                                    // ConstraintLayout. It runs only after the seven lookups above
                                    // have succeeded, so a tree missing one of those views reports
                                    // the missing view instead.
                                    ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

                                    id = R.id.size_des;
                                    TextView sizeDes = ViewBindings.findChildViewById(rootView, id);
                                    if (sizeDes != null) {
                                        id = R.id.size_des_help;
                                        ImageView sizeDesHelp = ViewBindings.findChildViewById(rootView, id);
                                        if (sizeDesHelp != null) {
                                            id = R.id.top_progress;
                                            ProgressBar topProgress = ViewBindings.findChildViewById(rootView, id);
                                            if (topProgress != null) {
                                                id = R.id.total_size;
                                                TextView totalSize = ViewBindings.findChildViewById(rootView, id);
                                                if (totalSize != null) {
                                                    id = R.id.view_security_challenge;
                                                    FrameLayout viewSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
                                                    if (viewSecurityChallenge != null) {
                                                        // The root is cast again here for the rootView
                                                        // argument, so rootView and layoutRoot end up as one
                                                        // object.
                                                        return new CleanerMainBinding((ConstraintLayout) rootView, cleanerMainItemApk,
                                                                cleanerMainItemDownload, cleanerMainItemLarge, cleanerMainItemOld,
                                                                cleanerMainItemScreenShot, cleanerMainItemSimilarImage,
                                                                guideSecurityChallenge, layoutRoot, sizeDes, sizeDesHelp,
                                                                topProgress, totalSize, viewSecurityChallenge);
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
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the int id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
