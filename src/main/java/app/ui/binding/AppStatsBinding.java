/*
 * Binds the app_stats layout, a scrolling screen whose NestedScrollView root holds a line chart, a
 * RecyclerView, an empty-state text, two title texts and a plain View. inflate creates the
 * hierarchy and delegates to bind, and bind can also wrap an existing root. Lookups run in field
 * order, and the first missing id aborts with a NullPointerException naming it, so callers never
 * receive a partly filled instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} implementation for {@code layout/app_stats}.
 */
public final class AppStatsBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final NestedScrollView rootView;

    @androidx.annotation.NonNull
    public final LineChart chart;

    @androidx.annotation.NonNull
    public final RecyclerView recycler;

    @androidx.annotation.NonNull
    public final TextView emptyText;

    @androidx.annotation.NonNull
    public final TextView appTitle;

    @androidx.annotation.NonNull
    public final TextView countTitle;

    /**
     * Typed as plain View, so a view of any class with id view_line is accepted here.
     */
    @androidx.annotation.NonNull
    public final View line;

    private AppStatsBinding(
            @androidx.annotation.NonNull NestedScrollView rootView,
            @androidx.annotation.NonNull LineChart chart,
            @androidx.annotation.NonNull RecyclerView recycler,
            @androidx.annotation.NonNull TextView emptyText,
            @androidx.annotation.NonNull TextView appTitle,
            @androidx.annotation.NonNull TextView countTitle,
            @androidx.annotation.NonNull View line
    ) {
        this.rootView = rootView;
        this.chart = chart;
        this.recycler = recycler;
        this.emptyText = emptyText;
        this.appTitle = appTitle;
        this.countTitle = countTitle;
        this.line = line;
    }

    @Override
    @androidx.annotation.NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static AppStatsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent: no parent layout params are applied and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AppStatsBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, when present, is used only to build layout params. The root is attached by
        // the addView below only when attachToParent is true, which therefore needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.app_stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static AppStatsBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.chart;
            // findChildViewById has a generic return type, so this assignment casts the found view
            // to LineChart. A view of another class under this id throws ClassCastException rather
            // than being reported missing.
            LineChart chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.text_empty;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.text_title_app;
            TextView appTitle = ViewBindings.findChildViewById(rootView, id);
            if (appTitle == null) {
                break missingId;
            }

            id = R.id.text_title_count;
            TextView countTitle = ViewBindings.findChildViewById(rootView, id);
            if (countTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // Casts the root to NestedScrollView; a layout whose root is another type fails here
            // after all children were found.
            return new AppStatsBinding((NestedScrollView) rootView, chart,
                    recycler, emptyText, appTitle,
                    countTitle, line);
        }
        // id still holds the value set just before the failed lookup, e.g. R.id.text_title_app if
        // only the first three views exist.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
