/*
 * Binds the detail screen layout to a holder of thirteen typed view references under a
 * ConstraintLayout root. inflate creates the view tree and passes its root to bind. bind looks up
 * each child by id in a fixed order. It either returns a fully filled holder or throws an
 * exception that names the first id it could not find. The constructor is private and is reached
 * only after every lookup succeeds, so no field of an existing instance is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class DetailScreenBinding2 implements ViewBinding {

    /**
     * The inflated top-level view, returned by getRoot and kept private so callers reach it only
     * through that method.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * 액션 버튼
     */
    @NonNull
    public final MaterialButton actionButton;

    /**
     * Guidelines are looked up like every other child, so the layout must give both guidelines
     * these ids or bind fails.
     */
    @NonNull
    public final Guideline firstGuide;

    @NonNull
    public final Guideline secondGuide;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ConstraintLayout contentsLayout;

    @NonNull
    public final LinearLayout descriptionLayout;

    @NonNull
    public final ScrollView scrollView;

    /**
     * 문장
     */
    @NonNull
    public final TextView description;

    @NonNull
    public final TextView descriptionResult;

    @NonNull
    public final TextView descriptionTitle;

    /**
     * 제목
     */
    @NonNull
    public final TextView title;

    /**
     * 결과 텍스트
     */
    @NonNull
    public final TextView titleResult;

    /**
     * Only bind calls this, after every lookup has returned a non-null view, so each field is set
     * once here and never reassigned.
     */
    private DetailScreenBinding2(@NonNull ConstraintLayout rootView,
                                 @NonNull MaterialButton btnAction,
                                 @NonNull Guideline guide01,
                                 @NonNull Guideline guide02,
                                 @NonNull ImageView imageBi,
                                 @NonNull FrameLayout layoutAdContainer,
                                 @NonNull ConstraintLayout layoutContents,
                                 @NonNull LinearLayout layoutDes,
                                 @NonNull ScrollView scrollView,
                                 @NonNull TextView textDes,
                                 @NonNull TextView textDesResult,
                                 @NonNull TextView textDesTitle,
                                 @NonNull TextView textTitle,
                                 @NonNull TextView textTitleResult) {
        this.root = rootView;
        this.actionButton = btnAction;
        this.firstGuide = guide01;
        this.secondGuide = guide02;
        this.bannerImage = imageBi;
        this.adContainer = layoutAdContainer;
        this.contentsLayout = layoutContents;
        this.descriptionLayout = layoutDes;
        this.scrollView = scrollView;
        this.description = textDes;
        this.descriptionResult = textDesResult;
        this.descriptionTitle = textDesTitle;
        this.title = textTitle;
        this.titleResult = textTitleResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root is created detached and gets no
        // layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * 1. 레이아웃을 inflate(원본 뷰를 생성)
     * 2. 생성된 원본 뷰를 bind(원본 뷰) 로 바인딩
     *
     * @param inflater       the layout inflater
     * @param parent         the parent
     * @param attachToParent whether to add the view to the parent
     * @return the detail screen binding
     */
    @NonNull
    public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching is false lets the inflater build the root's layout
        // parameters from the parent without adding the root to it. The addView below does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.detailScreenBinding2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        /**
         * 위에서 생성된 원본 뷰를 바인딩 객체에 바인딩
         */
        return bind(root);
    }

    @NonNull
    public static DetailScreenBinding2 bind(@NonNull View rootView) {

        // id is assigned just before each lookup, so when a lookup fails and the block is left
        // through break, id still holds the id of the missing view.
        int id;
        // Labeled block used as a jump target: any failed lookup breaks out to the error path
        // after it, while full success returns from inside.
        missingId:
        {
            // Lookups run in field order, so if both the action button and the title are missing,
            // the exception names the action button. A view found with the right id but the wrong
            // class fails on the implicit cast instead.
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.firstGuide;
            Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
            if (firstGuide == null) {
                break missingId;
            }

            id = R.id.secondGuide;
            Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
            if (secondGuide == null) {
                break missingId;
            }

            id = R.id.bannerImage;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.contentsLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.descriptionLayout;
            LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.descriptionResult;
            TextView descriptionResult = ViewBindings.findChildViewById(rootView, id);
            if (descriptionResult == null) {
                break missingId;
            }

            id = R.id.descriptionTitle;
            TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.titleResult;
            TextView titleResult = ViewBindings.findChildViewById(rootView, id);
            if (titleResult == null) {
                break missingId;
            }

            // The cast assumes the layout's top view is a ConstraintLayout; any other root type
            // throws ClassCastException here even though every child was found.
            return new DetailScreenBinding2(
                    (ConstraintLayout) rootView,

                    actionButton,
                    firstGuide,
                    secondGuide,
                    bannerImage,
                    adContainer,
                    contentLayout,
                    descriptionLayout,
                    scrollView,
                    description,
                    descriptionResult,
                    descriptionTitle,
                    title,
                    titleResult
            );
        }
        // getResourceName gives the full package:type/entry name of the id, which the message
        // reports; bind throws rather than return a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
