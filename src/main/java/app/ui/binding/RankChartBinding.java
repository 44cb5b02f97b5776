/*
 * Binds the rank_chart layout: a LineChart, three title texts and three included rows, each row
 * wrapped in a RankItemBinding. bind walks the required IDs in a fixed order: chart, then rank1 to
 * rank3, then the three titles. It builds each nested row binding as soon as that row view is
 * found, before the next lookup. The first absent ID ends the walk with a NullPointerException
 * naming it. The root must be a ConstraintLayout and is also exposed as layoutRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.github.mikephil.charting.charts.LineChart;

public final class RankChartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LineChart chart;

    @NonNull
    public final ConstraintLayout layoutRoot;

    /**
     * Built by RankItemBinding.bind from the view found under ID rank1. rank2 and rank3 follow the
     * same pattern.
     */
    @NonNull
    public final RankItemBinding rank1;

    @NonNull
    public final RankItemBinding rank2;

    @NonNull
    public final RankItemBinding rank3;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView titleText02;

    @NonNull
    public final TextView titleText03;

    /**
     * Parameters named textTitle* fill the fields named titleText*. The argument order in bind
     * must match this list.
     */
    private RankChartBinding(@NonNull ConstraintLayout rootView, @NonNull LineChart chart,
            @NonNull ConstraintLayout layoutRoot, @NonNull RankItemBinding rank1,
            @NonNull RankItemBinding rank2, @NonNull RankItemBinding rank3,
            @NonNull TextView textTitle, @NonNull TextView textTitle02,
            @NonNull TextView textTitle03) {
        this.rootView = rootView;
        this.chart = chart;
        this.layoutRoot = layoutRoot;
        this.rank1 = rank1;
        this.rank2 = rank2;
        this.rank3 = rank3;
        this.titleText = textTitle;
        this.titleText02 = textTitle02;
        this.titleText03 = textTitle03;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankChartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against the parent only for its layout parameters. The root is
        // attached by addView below when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.rank_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankChartBinding bind(@NonNull View rootView) {
        LineChart chart;
        ConstraintLayout layoutRoot;
        View rank1;
        RankItemBinding rank11;
        View rank2;
        RankItemBinding rank21;
        View rank3;
        RankItemBinding rank31;
        TextView textTitle;
        TextView textTitle02;
        TextView textTitle03;
        int id = R.id.chart;
        // A missing view leaves the block with its ID for the error below
        missingId: {
            chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }
            // Taken from the root itself rather than looked up. The cast throws ClassCastException
            // when the root is not a ConstraintLayout, and it happens only after chart was found.
            layoutRoot = (ConstraintLayout) rootView;
            id = R.id.rank1;
            rank1 = ViewBindings.findChildViewById(rootView, id);
            if (rank1 == null) {
                break missingId;
            }
            // The row is bound immediately, so anything RankItemBinding.bind throws surfaces
            // before rank2 and later IDs are checked.
            rank11 = RankItemBinding.bind(rank1);
            id = R.id.rank2;
            rank2 = ViewBindings.findChildViewById(rootView, id);
            if (rank2 == null) {
                break missingId;
            }
            rank21 = RankItemBinding.bind(rank2);
            id = R.id.rank3;
            rank3 = ViewBindings.findChildViewById(rootView, id);
            if (rank3 == null) {
                break missingId;
            }
            rank31 = RankItemBinding.bind(rank3);
            id = R.id.text_title;
            textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }
            id = R.id.text_title_02;
            textTitle02 = ViewBindings.findChildViewById(rootView, id);
            if (textTitle02 == null) {
                break missingId;
            }
            id = R.id.text_title_03;
            textTitle03 = ViewBindings.findChildViewById(rootView, id);
            if (textTitle03 == null) {
                break missingId;
            }

            return new RankChartBinding((ConstraintLayout) rootView, chart, layoutRoot, rank11, rank21,
                rank31, textTitle, textTitle02, textTitle03);
        }
        // Example: with chart and all three rows present but text_title_02 absent, id was last set
        // to R.id.text_title_02. That name appears in the message, and text_title_03 is never
        // looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
