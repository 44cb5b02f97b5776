/*
 * Binds the statistics layout, giving typed access to sixteen child views under a ConstraintLayout
 * root. These include nested ConstraintLayout sections, a FrameLayout container, several text
 * views and two ListItemView rows. bind resolves every child by id in a fixed order and stops at
 * the first one missing with a NullPointerException naming its resource. Both inflate overloads
 * build the layout, optionally add it to a parent and then pass its root to bind. A returned
 * binding therefore never holds a null view.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.view.common.ListItemView;

public final class StatisticsBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ImageView imageBadgeBlock;
    @androidx.annotation.NonNull
    public final ImageView imageStatistics;
    @androidx.annotation.NonNull
    public final FrameLayout layoutAdContainer;
    /**
     * layoutBlockLog and layoutStatistics are nested ConstraintLayouts found by id beneath the
     * root, separate objects from root itself.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutBlockLog;
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutStatistics;
    @androidx.annotation.NonNull
    public final TextView textBlockApp;
    @androidx.annotation.NonNull
    public final TextView textBlockLogCount;
    @androidx.annotation.NonNull
    public final TextView textBlockLogDes;
    @androidx.annotation.NonNull
    public final TextView textBlockWord;
    @androidx.annotation.NonNull
    public final TextView textNotificationScanMainTitle;
    @androidx.annotation.NonNull
    public final TextView textStatisticsDes;
    @androidx.annotation.NonNull
    public final TextView textStatisticsTitle;
    @androidx.annotation.NonNull
    public final TextView textTitle;
    /**
     * Both setting rows are of the custom ListItemView type; bind stores them as found and sets
     * nothing on them.
     */
    @androidx.annotation.NonNull
    public final ListItemView viewBlockAppSetting;
    @androidx.annotation.NonNull
    public final ListItemView viewBlockWordSetting;
    /**
     * Typed as plain View, so any view class carrying this id satisfies the lookup.
     */
    @androidx.annotation.NonNull
    public final View viewDivider;

    /**
     * The sixteen child views follow root in the order bind finds them. Many of them are TextViews
     * that the compiler cannot tell apart, so this parameter order and the call in bind must stay
     * in step.
     */
    private StatisticsBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull ImageView imageBadgeBlock, @androidx.annotation.NonNull ImageView imageStatistics, @androidx.annotation.NonNull FrameLayout layoutAdContainer, @androidx.annotation.NonNull ConstraintLayout layoutBlockLog, @androidx.annotation.NonNull ConstraintLayout layoutStatistics, @androidx.annotation.NonNull TextView textBlockApp, @androidx.annotation.NonNull TextView textBlockLogCount, @androidx.annotation.NonNull TextView textBlockLogDes, @androidx.annotation.NonNull TextView textBlockWord, @androidx.annotation.NonNull TextView textNotificationScanMainTitle, @androidx.annotation.NonNull TextView textStatisticsDes, @androidx.annotation.NonNull TextView textStatisticsTitle, @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull ListItemView viewBlockAppSetting, @androidx.annotation.NonNull ListItemView viewBlockWordSetting, @androidx.annotation.NonNull View viewDivider) {
        this.root = root;
        this.imageBadgeBlock = imageBadgeBlock;
        this.imageStatistics = imageStatistics;
        this.layoutAdContainer = layoutAdContainer;
        this.layoutBlockLog = layoutBlockLog;
        this.layoutStatistics = layoutStatistics;
        this.textBlockApp = textBlockApp;
        this.textBlockLogCount = textBlockLogCount;
        this.textBlockLogDes = textBlockLogDes;
        this.textBlockWord = textBlockWord;
        this.textNotificationScanMainTitle = textNotificationScanMainTitle;
        this.textStatisticsDes = textStatisticsDes;
        this.textStatisticsTitle = textStatisticsTitle;
        this.textTitle = textTitle;
        this.viewBlockAppSetting = viewBlockAppSetting;
        this.viewBlockWordSetting = viewBlockWordSetting;
        this.viewDivider = viewDivider;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static StatisticsBinding bind(@androidx.annotation.NonNull View rootView) {
        // On a missing view, id holds the one that failed.
        int id;
        // Sixteen lookups run top to bottom, and each null jumps to the throw with id naming it.
        // For example, with both text_title and view_divider absent, only text_title is reported,
        // because the break happens before view_divider is tried.
        missingId: {
            id = R.id.image_badge_block;
            ImageView imageBadgeBlock = ViewBindings.findChildViewById(rootView, id);
            if (imageBadgeBlock == null) {
                break missingId;
            }

            id = R.id.image_statistics;
            ImageView imageStatistics = ViewBindings.findChildViewById(rootView, id);
            if (imageStatistics == null) {
                break missingId;
            }

            id = R.id.layout_ad_container;
            // The generic lookup casts to the declared type on assignment, so a view with this id
            // but of another class throws ClassCastException instead of breaking out.
            FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdContainer == null) {
                break missingId;
            }

            id = R.id.layout_block_log;
            ConstraintLayout layoutBlockLog = ViewBindings.findChildViewById(rootView, id);
            if (layoutBlockLog == null) {
                break missingId;
            }

            id = R.id.layout_statistics;
            ConstraintLayout layoutStatistics = ViewBindings.findChildViewById(rootView, id);
            if (layoutStatistics == null) {
                break missingId;
            }

            id = R.id.text_block_app;
            TextView textBlockApp = ViewBindings.findChildViewById(rootView, id);
            if (textBlockApp == null) {
                break missingId;
            }

            id = R.id.text_block_log_count;
            TextView textBlockLogCount = ViewBindings.findChildViewById(rootView, id);
            if (textBlockLogCount == null) {
                break missingId;
            }

            id = R.id.text_block_log_des;
            TextView textBlockLogDes = ViewBindings.findChildViewById(rootView, id);
            if (textBlockLogDes == null) {
                break missingId;
            }

            id = R.id.text_block_word;
            TextView textBlockWord = ViewBindings.findChildViewById(rootView, id);
            if (textBlockWord == null) {
                break missingId;
            }

            id = R.id.text_notification_scan_main_title;
            TextView textNotificationScanMainTitle = ViewBindings.findChildViewById(rootView, id);
            if (textNotificationScanMainTitle == null) {
                break missingId;
            }

            id = R.id.text_statistics_des;
            TextView textStatisticsDes = ViewBindings.findChildViewById(rootView, id);
            if (textStatisticsDes == null) {
                break missingId;
            }

            id = R.id.text_statistics_title;
            TextView textStatisticsTitle = ViewBindings.findChildViewById(rootView, id);
            if (textStatisticsTitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.view_block_app_setting;
            ListItemView viewBlockAppSetting = ViewBindings.findChildViewById(rootView, id);
            if (viewBlockAppSetting == null) {
                break missingId;
            }

            id = R.id.view_block_word_setting;
            ListItemView viewBlockWordSetting = ViewBindings.findChildViewById(rootView, id);
            if (viewBlockWordSetting == null) {
                break missingId;
            }

            id = R.id.view_divider;
            // Declared as View, so this check fails only when no view with the id exists, never
            // because of the view's class.
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded; the cast needs the layout's top
            // element to be a ConstraintLayout.
            return new StatisticsBinding((ConstraintLayout) rootView, imageBadgeBlock, imageStatistics,
                    layoutAdContainer, layoutBlockLog, layoutStatistics, textBlockApp, textBlockLogCount,
                    textBlockLogDes, textBlockWord, textNotificationScanMainTitle, textStatisticsDes,
                    textStatisticsTitle, textTitle, viewBlockAppSetting, viewBlockWordSetting, viewDivider);
        }
        // getResourceName turns the failing id into its readable resource name; an id unknown to
        // the resources would throw there instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static StatisticsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is never attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static StatisticsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the inflater returning this layout's root rather than the parent.
        // addView below does the attaching and needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
