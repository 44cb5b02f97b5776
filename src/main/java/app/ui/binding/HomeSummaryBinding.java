/*
 * Binds forty views of the home_summary layout to final fields so callers reach them directly.
 * inflate creates the layout and passes its root to bind, and bind can also be called alone on a
 * root inflated elsewhere. bind checks thirty-nine children by id in a fixed order, stops at the
 * first absent one and throws naming it. Only when all of them are present does it call the
 * private constructor, which just stores each reference. layoutRoot is not looked up: it is the
 * root itself, the same object getRoot returns.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class HomeSummaryBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final ConstraintLayout clChart;

@NonNull
public final ImageView imageAlertIcon;

@NonNull
public final ConstraintLayout layoutExist;

@NonNull
public final ConstraintLayout layoutNotificationExist;

@NonNull
public final ConstraintLayout layoutNotificationTop;

@NonNull
public final MaterialCardView layoutPrivacyImageCard;

@NonNull
public final ConstraintLayout layoutRoot;

@NonNull
public final ConstraintLayout layoutTop;

@NonNull
public final TextView noData;

@NonNull
public final TextView textCount01;

@NonNull
public final TextView textCount02;

@NonNull
public final TextView textCount03;

@NonNull
public final TextView textDes;

@NonNull
public final TextView textDes01;

@NonNull
public final TextView textDes011;

@NonNull
public final TextView textDes02;

@NonNull
public final TextView textDes03;

@NonNull
public final TextView textDes1;

@NonNull
public final TextView textDes2;

@NonNull
public final TextView textDes3;

@NonNull
public final ImageView textImg1;

@NonNull
public final ImageView textImg2;

@NonNull
public final ImageView textImg3;

@NonNull
public final TextView textNotificationCount01;

@NonNull
public final TextView textNotificationCount02;

@NonNull
public final TextView textNotificationCount03;

@NonNull
public final TextView textNotificationDes;

@NonNull
public final TextView textNotificationDes01;

@NonNull
public final TextView textNotificationDes02;

@NonNull
public final TextView textNotificationDes03;

@NonNull
public final TextView textNotificationNoData;

@NonNull
public final AppCompatTextView textPrivacyImageCount1;

@NonNull
public final AppCompatTextView textPrivacyImageCount2;

@NonNull
public final AppCompatTextView textPrivacyImageCount3;

@NonNull
public final TextView textTitle;

@NonNull
public final TextView textTooltip;

@NonNull
public final View viewCenter1;

@NonNull
public final View viewCenter2;

@NonNull
public final View viewNotificationCenter1;

@NonNull
public final View viewNotificationCenter2;

/**
 * Many parameters share a type, so swapping two TextView arguments in bind's call still compiles
 * and quietly binds the wrong views; argument order in bind must match this parameter order.
 */
private HomeSummaryBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout clChart, @NonNull ImageView imageAlertIcon,
    @NonNull ConstraintLayout layoutExist, @NonNull ConstraintLayout layoutNotificationExist,
    @NonNull ConstraintLayout layoutNotificationTop,
    @NonNull MaterialCardView layoutPrivacyImageCard, @NonNull ConstraintLayout layoutRoot,
    @NonNull ConstraintLayout layoutTop, @NonNull TextView noData, @NonNull TextView textCount01,
    @NonNull TextView textCount02, @NonNull TextView textCount03, @NonNull TextView textDes,
    @NonNull TextView textDes01, @NonNull TextView textDes011, @NonNull TextView textDes02,
    @NonNull TextView textDes03, @NonNull TextView textDes1, @NonNull TextView textDes2,
    @NonNull TextView textDes3, @NonNull ImageView textImg1, @NonNull ImageView textImg2,
    @NonNull ImageView textImg3, @NonNull TextView textNotificationCount01,
    @NonNull TextView textNotificationCount02, @NonNull TextView textNotificationCount03,
    @NonNull TextView textNotificationDes, @NonNull TextView textNotificationDes01,
    @NonNull TextView textNotificationDes02, @NonNull TextView textNotificationDes03,
    @NonNull TextView textNotificationNoData,
    @NonNull AppCompatTextView textPrivacyImageCount1,
    @NonNull AppCompatTextView textPrivacyImageCount2,
    @NonNull AppCompatTextView textPrivacyImageCount3, @NonNull TextView textTitle,
    @NonNull TextView textTooltip, @NonNull View viewCenter1, @NonNull View viewCenter2,
    @NonNull View viewNotificationCenter1, @NonNull View viewNotificationCenter2) {
    this.root = rootView;
    this.clChart = clChart;
    this.imageAlertIcon = imageAlertIcon;
    this.layoutExist = layoutExist;
    this.layoutNotificationExist = layoutNotificationExist;
    this.layoutNotificationTop = layoutNotificationTop;
    this.layoutPrivacyImageCard = layoutPrivacyImageCard;
    this.layoutRoot = layoutRoot;
    this.layoutTop = layoutTop;
    this.noData = noData;
    this.textCount01 = textCount01;
    this.textCount02 = textCount02;
    this.textCount03 = textCount03;
    this.textDes = textDes;
    this.textDes01 = textDes01;
    this.textDes011 = textDes011;
    this.textDes02 = textDes02;
    this.textDes03 = textDes03;
    this.textDes1 = textDes1;
    this.textDes2 = textDes2;
    this.textDes3 = textDes3;
    this.textImg1 = textImg1;
    this.textImg2 = textImg2;
    this.textImg3 = textImg3;
    this.textNotificationCount01 = textNotificationCount01;
    this.textNotificationCount02 = textNotificationCount02;
    this.textNotificationCount03 = textNotificationCount03;
    this.textNotificationDes = textNotificationDes;
    this.textNotificationDes01 = textNotificationDes01;
    this.textNotificationDes02 = textNotificationDes02;
    this.textNotificationDes03 = textNotificationDes03;
    this.textNotificationNoData = textNotificationNoData;
    this.textPrivacyImageCount1 = textPrivacyImageCount1;
    this.textPrivacyImageCount2 = textPrivacyImageCount2;
    this.textPrivacyImageCount3 = textPrivacyImageCount3;
    this.textTitle = textTitle;
    this.textTooltip = textTooltip;
    this.viewCenter1 = viewCenter1;
    this.viewCenter2 = viewCenter2;
    this.viewNotificationCenter1 = viewNotificationCenter1;
    this.viewNotificationCenter2 = viewNotificationCenter2;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    // Returns the same instance as layoutRoot.
    return root;
}

@NonNull
public static HomeSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
}

@NonNull
public static HomeSummaryBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while false keeps the root
    // detached so that attaching depends only on attachToParent.
    View root = inflater.inflate(R.layout.home_summary, parent, false);
    if (attachToParent) {
        // attachToParent true requires a non-null parent, or this call throws.
        parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
}

@NonNull
public static HomeSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is reassigned before every lookup, so after a break it names the first absent view; views
    // further down are not checked, and at most one name is reported.
    missingId: {
        id = R.id.cl_chart;
        // findChildViewById is generic, so each assignment casts to the declared type; a view of
        // another class under this id throws ClassCastException here instead of being reported as
        // missing.
        ConstraintLayout clChart = ViewBindings.findChildViewById(rootView, id);
        if (clChart == null) {
            break missingId;
        }

        id = R.id.image_alert_icon;
        ImageView imageAlertIcon = ViewBindings.findChildViewById(rootView, id);
        if (imageAlertIcon == null) {
            break missingId;
        }

        id = R.id.layout_exist;
        ConstraintLayout layoutExist = ViewBindings.findChildViewById(rootView, id);
        if (layoutExist == null) {
            break missingId;
        }

        id = R.id.layout_notification_exist;
        ConstraintLayout layoutNotificationExist = ViewBindings.findChildViewById(rootView, id);
        if (layoutNotificationExist == null) {
            break missingId;
        }

        id = R.id.layout_notification_top;
        ConstraintLayout layoutNotificationTop = ViewBindings.findChildViewById(rootView, id);
        if (layoutNotificationTop == null) {
            break missingId;
        }

        id = R.id.layout_privacy_image_card;
        MaterialCardView layoutPrivacyImageCard = ViewBindings.findChildViewById(rootView, id);
        if (layoutPrivacyImageCard == null) {
            break missingId;
        }

        // The root itself is cast rather than searched for. A root that is not a ConstraintLayout
        // throws ClassCastException here, but only after the six lookups above succeeded.
        ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

        id = R.id.layout_top;
        ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
        if (layoutTop == null) {
            break missingId;
        }

        id = R.id.no_data;
        TextView noData = ViewBindings.findChildViewById(rootView, id);
        if (noData == null) {
            break missingId;
        }

        id = R.id.text_count_01;
        TextView textCount01 = ViewBindings.findChildViewById(rootView, id);
        if (textCount01 == null) {
            break missingId;
        }

        id = R.id.text_count_02;
        TextView textCount02 = ViewBindings.findChildViewById(rootView, id);
        if (textCount02 == null) {
            break missingId;
        }

        id = R.id.text_count_03;
        TextView textCount03 = ViewBindings.findChildViewById(rootView, id);
        if (textCount03 == null) {
            break missingId;
        }

        id = R.id.text_des;
        TextView textDes = ViewBindings.findChildViewById(rootView, id);
        if (textDes == null) {
            break missingId;
        }

        id = R.id.text_des_01;
        TextView textDes01 = ViewBindings.findChildViewById(rootView, id);
        if (textDes01 == null) {
            break missingId;
        }

        id = R.id.text_des_011;
        TextView textDes011 = ViewBindings.findChildViewById(rootView, id);
        if (textDes011 == null) {
            break missingId;
        }

        id = R.id.text_des_02;
        TextView textDes02 = ViewBindings.findChildViewById(rootView, id);
        if (textDes02 == null) {
            break missingId;
        }

        id = R.id.text_des_03;
        TextView textDes03 = ViewBindings.findChildViewById(rootView, id);
        if (textDes03 == null) {
            break missingId;
        }

        id = R.id.text_des_1;
        TextView textDes1 = ViewBindings.findChildViewById(rootView, id);
        if (textDes1 == null) {
            break missingId;
        }

        id = R.id.text_des_2;
        TextView textDes2 = ViewBindings.findChildViewById(rootView, id);
        if (textDes2 == null) {
            break missingId;
        }

        id = R.id.text_des_3;
        TextView textDes3 = ViewBindings.findChildViewById(rootView, id);
        if (textDes3 == null) {
            break missingId;
        }

        id = R.id.text_img_1;
        ImageView textImg1 = ViewBindings.findChildViewById(rootView, id);
        if (textImg1 == null) {
            break missingId;
        }

        id = R.id.text_img_2;
        ImageView textImg2 = ViewBindings.findChildViewById(rootView, id);
        if (textImg2 == null) {
            break missingId;
        }

        id = R.id.text_img_3;
        ImageView textImg3 = ViewBindings.findChildViewById(rootView, id);
        if (textImg3 == null) {
            break missingId;
        }

        id = R.id.text_notification_count_01;
        TextView textNotificationCount01 = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationCount01 == null) {
            break missingId;
        }

        id = R.id.text_notification_count_02;
        TextView textNotificationCount02 = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationCount02 == null) {
            break missingId;
        }

        id = R.id.text_notification_count_03;
        TextView textNotificationCount03 = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationCount03 == null) {
            break missingId;
        }

        id = R.id.text_notification_des;
        TextView textNotificationDes = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationDes == null) {
            break missingId;
        }

        id = R.id.text_notification_des_01;
        TextView textNotificationDes01 = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationDes01 == null) {
            break missingId;
        }

        id = R.id.text_notification_des_02;
        TextView textNotificationDes02 = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationDes02 == null) {
            break missingId;
        }

        id = R.id.text_notification_des_03;
        TextView textNotificationDes03 = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationDes03 == null) {
            break missingId;
        }

        id = R.id.text_notification_no_data;
        TextView textNotificationNoData = ViewBindings.findChildViewById(rootView, id);
        if (textNotificationNoData == null) {
            break missingId;
        }

        id = R.id.text_privacy_image_count_1;
        AppCompatTextView textPrivacyImageCount1 = ViewBindings.findChildViewById(rootView, id);
        if (textPrivacyImageCount1 == null) {
            break missingId;
        }

        id = R.id.text_privacy_image_count_2;
        AppCompatTextView textPrivacyImageCount2 = ViewBindings.findChildViewById(rootView, id);
        if (textPrivacyImageCount2 == null) {
            break missingId;
        }

        id = R.id.text_privacy_image_count_3;
        AppCompatTextView textPrivacyImageCount3 = ViewBindings.findChildViewById(rootView, id);
        if (textPrivacyImageCount3 == null) {
            break missingId;
        }

        id = R.id.text_title;
        TextView textTitle = ViewBindings.findChildViewById(rootView, id);
        if (textTitle == null) {
            break missingId;
        }

        id = R.id.text_tooltip;
        TextView textTooltip = ViewBindings.findChildViewById(rootView, id);
        if (textTooltip == null) {
            break missingId;
        }

        id = R.id.view_center_1;
        // View-typed lookups accept any class, so they fail only when the id is absent.
        View viewCenter1 = ViewBindings.findChildViewById(rootView, id);
        if (viewCenter1 == null) {
            break missingId;
        }

        id = R.id.view_center_2;
        View viewCenter2 = ViewBindings.findChildViewById(rootView, id);
        if (viewCenter2 == null) {
            break missingId;
        }

        id = R.id.view_notification_center_1;
        View viewNotificationCenter1 = ViewBindings.findChildViewById(rootView, id);
        if (viewNotificationCenter1 == null) {
            break missingId;
        }

        id = R.id.view_notification_center_2;
        View viewNotificationCenter2 = ViewBindings.findChildViewById(rootView, id);
        if (viewNotificationCenter2 == null) {
            break missingId;
        }

        // Reached only when all thirty-nine lookups succeed; rootView is cast again for root,
        // giving the same object as layoutRoot.
        return new HomeSummaryBinding((ConstraintLayout) rootView, clChart, imageAlertIcon,
            layoutExist, layoutNotificationExist, layoutNotificationTop, layoutPrivacyImageCard,
            layoutRoot, layoutTop, noData, textCount01, textCount02, textCount03, textDes,
            textDes01, textDes011, textDes02, textDes03, textDes1, textDes2, textDes3, textImg1,
            textImg2, textImg3, textNotificationCount01, textNotificationCount02,
            textNotificationCount03, textNotificationDes, textNotificationDes01,
            textNotificationDes02, textNotificationDes03, textNotificationNoData,
            textPrivacyImageCount1, textPrivacyImageCount2, textPrivacyImageCount3, textTitle,
            textTooltip, viewCenter1, viewCenter2, viewNotificationCenter1, viewNotificationCenter2);
    }
    // For example, if text_des_011 is missing but every view before it exists, id still equals
    // R.id.text_des_011 here. The message then ends with <package>:id/text_des_011, in
    // getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
