/*
 * Builds a report summary screen showing boost, storage clean, app lock, hidden app and blocked
 * event figures. newInstance copies a ReportModel's figures into the fragment arguments, along
 * with a pending-event count that it queries from the database. onCreate reads them back into
 * fields and turns the integer percents into 0 to 1 fractions, and onCreateView fills the layout,
 * treating a negative boost or clean date as no history. The host must call animateArcsIfVisible
 * after the view exists. Clicks on the blocked item reach the host through the listener that
 * onAttach requires.
 */
package com.telsarix.v3mobilesecurity.report.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import model2.ReportModel;
import listener.ReportInteractionListener;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.report.ReportUtils;
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter;
import com.telsarix.v3mobilesecurity.view.ArcProgressView;

public class ReportSummaryFragment3 extends Fragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * the percent keys hold ints that onCreate divides by 100.
     */
    private static final String boostPercentKey = "EXTRA_BOOST_PERCENT";
    private static final String boostBytesKey = "EXTRA_BOOST_BYTES";
    private static final String boostDateKey = "EXTRA_BOOST_DATE";

    private static final String cleanPercentKey = "EXTRA_CLEAN_PERCENT";
    private static final String cleanBytesKey = "EXTRA_CLEAN_BYTES";
    private static final String cleanDateKey = "EXTRA_CLEAN_DATE";

    private static final String lockCountKey = "EXTRA_LOCK_COUNT";
    private static final String hiddenCountKey = "EXTRA_HIDDEN_COUNT";

    private static final String blockedCountKey = "EXTRA_BLOCKED_COUNT";

    /**
     * Fraction passed to the arc, so a stored percent of 42 becomes 0.42f here.
     */
    private float boostPercent;
    private long boostBytes;
    /**
     * A negative value marks no boost history and makes onCreateView take the empty branch.
     */
    private long boostDate;
    
    /**
     * Same fraction scale as boostPercent, and cleanDate below follows the same
     * negative-means-no-history rule.
     */
    private float cleanRatio;
    private long cleanBytes;
    private long cleanDate;

    private int lockCount;
    private int hiddenCount;

    private int blockedCount;

    private ReportInteractionListener listener;
    
    /**
     * Assigned only in the history branches of onCreateView, so each stays null when its date is
     * negative.
     */
    private ArcProgressView boostArcView;
    private ArcProgressView cleanArcView;
    /**
     * Reset to false by onCreateView, so a recreated view can run its animations again.
     */
    private boolean boostAnimated = false;
    private boolean cleanAnimated = false;

    public ReportSummaryFragment3() {
    }

    /**
     * Returns early when the layout has no boost arc view, so a null view is tolerated. The
     * highlight resource serves both as the second progress colour and as the figure text colour.
     */
    private void setupBoostArc() {
        if (boostArcView == null) return;
        
        boostArcView.setDuration(500L);

        int mainColor = ContextCompat.getColor(requireContext(), R.color.arcBase);
        int subColor = ContextCompat.getColor(requireContext(), R.color.arcHighlight);
        boostArcView.setProgressColors(mainColor, subColor);

        int textSize = getResources().getDimensionPixelOffset(R.dimen.arcTextSize);
        int mainTextSize = getResources().getDimensionPixelOffset(R.dimen.arcMainTextSize);
        int figureColor = ContextCompat.getColor(requireContext(), R.color.arcHighlight);
        boostArcView.setTextStyle(textSize, mainTextSize, figureColor);

        int arcWidth = getResources().getDimensionPixelOffset(R.dimen.arcWidth);
        boostArcView.setArcWidth(arcWidth);
    }

    /**
     * Same styling as setupBoostArc, applied to the clean arc; the two methods must stay in step
     * for the arcs to match.
     */
    private void setupCleanArc() {
        if (cleanArcView == null) return;
        
        cleanArcView.setDuration(500L);

        int mainColor = ContextCompat.getColor(requireContext(), R.color.arcBase);
        int subColor = ContextCompat.getColor(requireContext(), R.color.arcHighlight);
        cleanArcView.setProgressColors(mainColor, subColor);

        int textSize = getResources().getDimensionPixelOffset(R.dimen.arcTextSize);
        int mainTextSize = getResources().getDimensionPixelOffset(R.dimen.arcMainTextSize);
        int figureColor = ContextCompat.getColor(requireContext(), R.color.arcHighlight);
        cleanArcView.setTextStyle(textSize, mainTextSize, figureColor);

        int arcWidth = getResources().getDimensionPixelOffset(R.dimen.arcWidth);
        cleanArcView.setArcWidth(arcWidth);
    }
    
    /**
     * The blocked count is queried from the database here rather than in onCreate. It is therefore
     * fixed when the fragment is made and comes back from the arguments if the fragment is
     * recreated.
     */
    public static ReportSummaryFragment3 newInstance(final ReportModel datas) {
        ReportSummaryFragment3 fragment = new ReportSummaryFragment3();
        Bundle args = new Bundle();

        args.putInt(boostPercentKey, datas.getBPercent());
        args.putLong(boostBytesKey, datas.getBByte());
        args.putLong(boostDateKey, datas.getBDate());

        args.putInt(cleanPercentKey, datas.getCPercent());
        args.putLong(cleanBytesKey, datas.getCByte());
        args.putLong(cleanDateKey, datas.getCDate());

        args.putInt(lockCountKey, datas.getLockCount());
        args.putInt(hiddenCountKey, datas.getHideCount());

        // Counts pending events relative to the model's end date, and the query runs on the
        // calling thread.
        args.putInt(blockedCountKey, new ReportDbHandler().countPendingEventsInWeek(datas.getEndDate()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-arg constructor is used without newInstance; the
        // fields then keep their default zeros.
        if (getArguments() != null) {
            boostPercent = getArguments().getInt(boostPercentKey) / 100f;
            boostBytes = getArguments().getLong(boostBytesKey);
            boostDate = getArguments().getLong(boostDateKey);

            cleanRatio = getArguments().getInt(cleanPercentKey) / 100f;
            cleanBytes = getArguments().getLong(cleanBytesKey);
            cleanDate = getArguments().getLong(cleanDateKey);

            lockCount = getArguments().getInt(lockCountKey);
            hiddenCount = getArguments().getInt(hiddenCountKey);

            blockedCount = getArguments().getInt(blockedCountKey);
        }
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.reportSummary, container, false);
        // Clearing both flags here makes a new view animate its arcs on first sight instead of
        // inheriting the old view's state.
        boostAnimated = false;
        cleanAnimated = false;

        // boost report
        if (boostDate < 0) { // no information
            ImageView boostIcon = (ImageView) rootView.findViewById(R.id.boostEmptyIcon);
            if (boostIcon != null) {
                boostIcon.setVisibility(View.VISIBLE);
            }

            TextView boostSize = (TextView) rootView.findViewById(R.id.boostSize);
            if (boostSize != null) {
                boostSize.setVisibility(View.GONE);
            }

            // This local TextView shadows the boostDate field, which is why the field is reached
            // as this.boostDate further down.
            TextView boostDate = (TextView) rootView.findViewById(R.id.boostDate);
            if (boostDate != null) {
                boostDate.setText(R.string.noHistory);
            }
        } else {
            // APP Boosted - Arc Progress View
            boostArcView = (ArcProgressView) rootView.findViewById(R.id.boostArc);
            setupBoostArc();

            TextView boostSize = (TextView) rootView.findViewById(R.id.boostSize);
            if (boostSize != null) {
                // The boosted-size line is filled only below API 26; from API 26 on it is hidden
                // even when history exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    String figure = FileSizeFormatter.formatFloatSize(boostBytes);
                    String source = figure + " " + getString(R.string.boostedSuffix);
                    SpannableStringBuilder span = new SpannableStringBuilder(source);
                    ForegroundColorSpan fcSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(requireContext(), R.color.arcHighlight)
                    );
                    // The span covers 0 to figure.length(), so only the size part takes the
                    // highlight colour and the space and suffix keep the default colour.
                    span.setSpan(fcSpan, 0, figure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    boostSize.setText(span);
                } else {
                    boostSize.setVisibility(View.GONE);
                }
            }

            TextView boostDate = (TextView) rootView.findViewById(R.id.boostDate);
            if (boostDate != null) {
                // this.boostDate is the long timestamp field, not the local TextView of the same
                // name.
                String date = new AppHelper().formatMediumDate(getContext(), this.boostDate);
                boostDate.setText(getString(R.string.boostDateFormat, date));
            }
        }

        // storage clean
        if (cleanDate < 0) { // no information
            ImageView cleanIcon = (ImageView) rootView.findViewById(R.id.cleanEmptyIcon);
            if (cleanIcon != null) {
                cleanIcon.setVisibility(View.VISIBLE);
            }

            TextView cleanSize = (TextView) rootView.findViewById(R.id.cleanSize);
            if (cleanSize != null) {
                cleanSize.setVisibility(View.GONE);
            }

            TextView cleanDate = (TextView) rootView.findViewById(R.id.cleanDate);
            if (cleanDate != null) {
                cleanDate.setText(R.string.noHistory);
            }
        } else {
            // Storage Clean - Arc Progress View
            cleanArcView = (ArcProgressView) rootView.findViewById(R.id.cleanArc);
            setupCleanArc();

            TextView cleanSize = (TextView) rootView.findViewById(R.id.cleanSize);
            if (cleanSize != null) {
                // A clean with zero bytes hides the size line instead of showing a zero figure.
                // The figure is formatted with DeviceInfo rather than the FileSizeFormatter used
                // for boost.
                if (cleanBytes > 0) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    String figure = deviceInfo.formatFileSize(cleanBytes);
                    String source = figure + " " + getString(R.string.cleanedSuffix);
                    SpannableStringBuilder span = new SpannableStringBuilder(source);
                    ForegroundColorSpan fcSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(requireContext(), R.color.arcHighlight)
                    );
                    span.setSpan(fcSpan, 0, figure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cleanSize.setText(span);
                } else {
                    cleanSize.setVisibility(View.GONE);
                }
            }

            TextView cleanDate = (TextView) rootView.findViewById(R.id.cleanDate);
            if (cleanDate != null) {
                // this.cleanDate is the long field, because the local TextView shadows it.
                String date = new AppHelper().formatMediumDate(getContext(), this.cleanDate);
                cleanDate.setText(getString(R.string.cleanDateFormat, date));
            }
        }

        // app lock
        TextView lockCount = (TextView) rootView.findViewById(R.id.lockCount);
        if (lockCount != null) {
            lockCount.setText(ReportUtils.formatCount(this.lockCount));

            // Only a positive count changes colour; for zero, the layout's own text colour stays.
            if (this.lockCount > 0) {
                lockCount.setTextColor(ContextCompat.getColor(requireContext(), R.color.countActive));
            }
        }

        // app hiding
        TextView hiddenCount = (TextView) rootView.findViewById(R.id.hiddenCount);
        if (hiddenCount != null) {
            hiddenCount.setText(ReportUtils.formatCount(this.hiddenCount));

            // Same rule as the lock count: hidden apps get the active colour only when there is at
            // least one.
            if (this.hiddenCount > 0) {
                hiddenCount.setTextColor(ContextCompat.getColor(requireContext(), R.color.countActive));
            }
        }

        // blocked event count
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            TextView blockedCount = (TextView) rootView.findViewById(R.id.blockedCount);
            if (blockedCount != null) {
                blockedCount.setText(ReportUtils.formatCount(this.blockedCount));

                if (this.blockedCount > 0) {
                    // A positive blocked count uses the warning colour and swaps the icon to its
                    // active drawable; zero leaves both as laid out.
                    blockedCount.setTextColor(ContextCompat.getColor(requireContext(), R.color.countWarning));

                    ImageView blockIcon = (ImageView) rootView.findViewById(R.id.blockedIcon);
                    if (blockIcon != null) {
                        blockIcon.setImageResource(R.drawable.blockedActive);
                    }
                }
            }
        } else {
            // hidden on API 27 and above
            Group group = (Group) rootView.findViewById(R.id.blockedGroup);
            if (group != null) {
                group.setVisibility(View.GONE);
            }

            // A percent of 1.0f puts the guideline at the far edge of its parent, so views
            // constrained to it keep no room for the hidden column.
            Guideline guideline = (Guideline) rootView.findViewById(R.id.blockedGuideline);
            if (guideline != null) {
                guideline.setGuidelinePercent(1.0f);
            }
        }

        // The click listener is set whatever the API level, and onClick then sends the tap to
        // onActionClicked.
        View view = rootView.findViewById(R.id.blockedItem);
        if (view != null) {
            view.setOnClickListener(this);
        }

        return rootView;
    }

    /**
     * Call this with the scroll bounds whenever visibility may have changed. Each arc animates at
     * most once per view, the first time getLocalVisibleRect reports part of it on screen. Arcs left null,
     * because there is no history or no view, are skipped.
     */
    public void animateArcsIfVisible(Rect scrollBounds) {
        // Each arc needs three things to animate: a non-null view, no earlier animation, and some
        // part currently visible. The flag is set before the animation starts, so repeated scroll
        // callbacks do nothing more.
        if (boostArcView != null && !boostAnimated) {
            // getLocalVisibleRect returns true when any part of the view is visible, and it writes
            // the visible area into the Rect it is given.
            if (boostArcView.getLocalVisibleRect(scrollBounds)) {
                boostAnimated = true;
                boostArcView.updateArcRect();
                // Starts the arc at the fraction computed in onCreate; updateArcRect runs first,
                // when the view is laid out and on screen.
                boostArcView.setMainStart(boostPercent);
            }
        }

        if (cleanArcView != null && !cleanAnimated) {
            if (cleanArcView.getLocalVisibleRect(scrollBounds)) {
                cleanAnimated = true;
                cleanArcView.updateArcRect();
                cleanArcView.setMainStart(cleanRatio);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Failing fast here means a host that lacks the interface crashes at attach time rather
        // than on a later click.
        if (context instanceof ReportInteractionListener) {
            listener = (ReportInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnReportInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach makes onActionClicked skip the callback instead of
        // reaching a detached host.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // The fragment registers itself only on the blocked item, but the id check keeps other
        // views from triggering the action.
        if (v.getId() == R.id.blockedItem) {
            onActionClicked();
        }
    }

    /**
     * Public and callable without a click. A count of zero or less shows a short toast, and a
     * positive count forwards to the host only while a listener is attached.
     */
    public void onActionClicked() {
        if (blockedCount <= 0) {
            Toast.makeText(getActivity(), R.string.noBlockedEvents, Toast.LENGTH_SHORT).show();
        } else if (listener != null) {
            listener.onCategoryClicked();
        }
    }
}
