/*
 * Holds typed references to the views of the applock_list layout, including two custom view types
 * for the search field and the toolbar. The inflate overloads inflate that layout and hand it to
 * bind. bind resolves each child by ID, in a fixed order, and stops at the first one that is
 * absent, throwing a NullPointerException that carries that ID's resource name. Several fields
 * take their views from IDs spelled differently from the field names, so that mapping lives only
 * in bind and the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.applock.view.AppLockMenuView;
import com.telsarix.v3mobilesecurity.applock.view.AppLockSearchView;
import com.google.android.material.button.MaterialButton;

public final class ApplockListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a child: bind passes the root view itself here, so this field and getRoot refer to one
     * object.
     */
    @NonNull
    public final ConstraintLayout activityApplocklist;

    @NonNull
    public final MaterialButton btnCoachApplock;

    @NonNull
    public final ConstraintLayout cLCoachView;

    @NonNull
    public final ImageView imageCoachArrow;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final AppLockSearchView searchViewApplockList;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final AppLockMenuView toolbar;

    private ApplockListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout activityApplocklist,
            @NonNull MaterialButton btnCoachApplock,
            @NonNull ConstraintLayout coach,
            @NonNull ImageView imageCoachArrow,
            @NonNull ProgressBar progressbar,
            @NonNull RecyclerView recyclerView,
            @NonNull AppLockSearchView searchView,
            @NonNull TextView textTitle,
            @NonNull AppLockMenuView toolbar
    ) {
        this.rootView = rootView;
        this.activityApplocklist = activityApplocklist;
        this.btnCoachApplock = btnCoachApplock;
        // The coach panel is found under R.id.coach, not an ID matching this field's name.
        // Renaming the layout ID means changing bind, not this field.
        this.cLCoachView = coach;
        this.imageCoachArrow = imageCoachArrow;
        this.progressbar = progressbar;
        this.recyclerview = recyclerView;
        this.searchViewApplockList = searchView;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplockListBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after any break, it still holds the ID that failed and
        // the thrown message can name it.
        int id;
        missingId:
        {
            // The root is cast before any lookup, so a root of the wrong type fails with
            // ClassCastException before any missing ID could be reported.
            ConstraintLayout applocklist = (ConstraintLayout) rootView;
            id = R.id.btnCoachApplock;
            MaterialButton btnCoachApplock = ViewBindings.findChildViewById(rootView, id);
            if (btnCoachApplock == null) {
                break missingId;
            }

            id = R.id.coach;
            ConstraintLayout cLCoachView = ViewBindings.findChildViewById(rootView, id);
            if (cLCoachView == null) {
                break missingId;
            }

            id = R.id.imageCoachArrow;
            ImageView imageCoachArrow = ViewBindings.findChildViewById(rootView, id);
            if (imageCoachArrow == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            // The field is spelled recyclerview but the ID is recyclerView. searchViewApplockList
            // likewise comes from R.id.searchView.
            id = R.id.recyclerView;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.searchView;
            // findChildViewById takes its target type from this variable, so a view under
            // R.id.searchView that is not an AppLockSearchView fails with ClassCastException, not
            // with the missing-ID error.
            AppLockSearchView searchViewApplockList = ViewBindings.findChildViewById(rootView, id);
            if (searchViewApplockList == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // This ID is resolved as AppLockMenuView here, so the view under R.id.toolbar in
            // applock_list must be of that class.
            AppLockMenuView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; the root appears twice, once as
            // rootView and once as activityApplocklist.
            return new ApplockListBinding((ConstraintLayout) rootView, applocklist, btnCoachApplock, cLCoachView, imageCoachArrow, progressbar, recyclerview, searchViewApplockList, textTitle, toolbar);
        }
        // Reached only through a break, when id still holds the failing lookup; getResourceName
        // turns it into a name of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ApplockListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root gets no layout params from a parent and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ApplockListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, if given, only supplies layout params here; attaching happens below.
        // attachToParent set to true with a null parent throws NullPointerException at addView.
        View view = inflater.inflate(R.layout.applock_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

}
