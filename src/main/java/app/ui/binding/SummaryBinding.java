/*
 * Binds the summary layout and exposes its twenty children as typed fields. The layout is a
 * ConstraintLayout with a top and a bottom section, a title, four count texts, four description
 * texts, two info texts, two arrow images, three centre views and two clickable views. inflate
 * builds the tree and passes the root to bind. bind resolves every child by id in declaration
 * order and throws on the first missing one, naming its id. Instances only hold these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class SummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView arrowFirst;

    @NonNull
    public final ImageView arrowSecond;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final TextView countFirst;

    @NonNull
    public final TextView countSecond;

    @NonNull
    public final TextView countThird;

    @NonNull
    public final TextView countFourth;

    @NonNull
    public final TextView descFirst;

    @NonNull
    public final TextView descSecond;

    @NonNull
    public final TextView descThird;

    @NonNull
    public final TextView descFourth;

    @NonNull
    public final TextView infoFirst;

    @NonNull
    public final TextView infoSecond;

    @NonNull
    public final TextView title;

    /**
     * Typed as plain View, so any widget type under viewCenter is accepted. bind makes no type
     * demand on this field or on the other four View fields.
     */
    @NonNull
    public final View centerFirst;

    @NonNull
    public final View centerSecond;

    @NonNull
    public final View centerThird;

    @NonNull
    public final View clickableFirst;

    @NonNull
    public final View clickableSecond;

    /**
     * Parameters come in the same order as bind's lookups. Many share the TextView type, so
     * swapping two of them would still compile but exchange the fields. Keep the call in bind,
     * this parameter list and the assignments in the same order.
     */
    private SummaryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageArrow01, @NonNull ImageView imageArrow02, @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutTop, @NonNull TextView textCount01, @NonNull TextView textCount02, @NonNull TextView textCount03, @NonNull TextView textCount04, @NonNull TextView textDes01, @NonNull TextView textDes02, @NonNull TextView textDes03, @NonNull TextView textDes04, @NonNull TextView textInfo01, @NonNull TextView textInfo02, @NonNull TextView textTitle, @NonNull View viewCenter, @NonNull View viewCenter1, @NonNull View viewCenter2, @NonNull View viewClickable01, @NonNull View viewClickable02) {
        this.root = rootView;
        this.arrowFirst = imageArrow01;
        this.arrowSecond = imageArrow02;
        this.bottomLayout = layoutBottom;
        this.topLayout = layoutTop;
        this.countFirst = textCount01;
        this.countSecond = textCount02;
        this.countThird = textCount03;
        this.countFourth = textCount04;
        this.descFirst = textDes01;
        this.descSecond = textDes02;
        this.descThird = textDes03;
        this.descFourth = textDes04;
        this.infoFirst = textInfo01;
        this.infoSecond = textInfo02;
        this.title = textTitle;
        this.centerFirst = viewCenter;
        this.centerSecond = viewCenter1;
        this.centerThird = viewCenter2;
        this.clickableFirst = viewClickable01;
        this.clickableSecond = viewClickable02;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the root is returned unattached and its layout_ attributes
        // from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for LayoutParams. A true attachToParent needs a non-null
        // parent, and because the view is added before bind, a failed bind leaves it attached.
        View root = inflater.inflate(R.layout.summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Order matters for reporting: when several ids are missing, the exception names the
        // earliest in this sequence. For example, if textDes02 and textTitle are both missing,
        // textDes02 is reported.
        missingId: {
            id = R.id.imageArrow01;
            ImageView arrowFirst = ViewBindings.findChildViewById(rootView, id);
            if (arrowFirst == null) {
                break missingId;
            }

            id = R.id.imageArrow02;
            ImageView arrowSecond = ViewBindings.findChildViewById(rootView, id);
            if (arrowSecond == null) {
                break missingId;
            }

            id = R.id.layoutBottom;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.layoutTop;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // The suffixes 01 to 04 map to countFirst through countFourth in order. The same
            // numbering holds for the description texts, and 01 and 02 for the info texts and
            // arrows.
            id = R.id.textCount01;
            TextView countFirst = ViewBindings.findChildViewById(rootView, id);
            if (countFirst == null) {
                break missingId;
            }

            id = R.id.textCount02;
            TextView countSecond = ViewBindings.findChildViewById(rootView, id);
            if (countSecond == null) {
                break missingId;
            }

            id = R.id.textCount03;
            TextView countThird = ViewBindings.findChildViewById(rootView, id);
            if (countThird == null) {
                break missingId;
            }

            id = R.id.textCount04;
            TextView countFourth = ViewBindings.findChildViewById(rootView, id);
            if (countFourth == null) {
                break missingId;
            }

            id = R.id.textDes01;
            TextView descFirst = ViewBindings.findChildViewById(rootView, id);
            if (descFirst == null) {
                break missingId;
            }

            id = R.id.textDes02;
            TextView descSecond = ViewBindings.findChildViewById(rootView, id);
            if (descSecond == null) {
                break missingId;
            }

            id = R.id.textDes03;
            TextView descThird = ViewBindings.findChildViewById(rootView, id);
            if (descThird == null) {
                break missingId;
            }

            id = R.id.textDes04;
            TextView descFourth = ViewBindings.findChildViewById(rootView, id);
            if (descFourth == null) {
                break missingId;
            }

            id = R.id.textInfo01;
            TextView infoFirst = ViewBindings.findChildViewById(rootView, id);
            if (infoFirst == null) {
                break missingId;
            }

            id = R.id.textInfo02;
            TextView infoSecond = ViewBindings.findChildViewById(rootView, id);
            if (infoSecond == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // viewCenter has no suffix and fills centerFirst, while viewCenter1 and viewCenter2
            // fill centerSecond and centerThird. The field ordinal is one more than the id suffix
            // here, unlike the other groups.
            id = R.id.viewCenter;
            View centerFirst = ViewBindings.findChildViewById(rootView, id);
            if (centerFirst == null) {
                break missingId;
            }

            id = R.id.viewCenter1;
            View centerSecond = ViewBindings.findChildViewById(rootView, id);
            if (centerSecond == null) {
                break missingId;
            }

            id = R.id.viewCenter2;
            View centerThird = ViewBindings.findChildViewById(rootView, id);
            if (centerThird == null) {
                break missingId;
            }

            // The two clickable views follow the 01 and 02 numbering and map to clickableFirst and
            // clickableSecond.
            id = R.id.viewClickable01;
            View clickableFirst = ViewBindings.findChildViewById(rootView, id);
            if (clickableFirst == null) {
                break missingId;
            }

            id = R.id.viewClickable02;
            View clickableSecond = ViewBindings.findChildViewById(rootView, id);
            if (clickableSecond == null) {
                break missingId;
            }

            // Only reached when all twenty lookups succeeded. The root cast is the last check and
            // throws a ClassCastException if the root is not a ConstraintLayout.
            return new SummaryBinding((ConstraintLayout) rootView, arrowFirst, arrowSecond, bottomLayout, topLayout, countFirst, countSecond, countThird, countFourth, descFirst, descSecond, descThird, descFourth, infoFirst, infoSecond, title, centerFirst, centerSecond, centerThird, clickableFirst, clickableSecond);
        }
        // id still holds the value set just before the failing lookup. getResourceName turns it
        // into package:type/entry text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
