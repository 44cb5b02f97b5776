/*
 * Wraps the contents_item layout so that callers reach its four text views, an image, an inner
 * ConstraintLayout and a bottom view through fields instead of repeated lookups. The inflate
 * overloads build the view tree and hand it to bind. bind resolves seven children one after
 * another and either returns a fully populated instance or throws for the first ID it could not
 * find. The root must be a ConstraintLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentsItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TextView firstText;

    @androidx.annotation.NonNull
    public final TextView secondText;

    @androidx.annotation.NonNull
    public final TextView thirdText;

    @androidx.annotation.NonNull
    public final TextView fourthText;

    @androidx.annotation.NonNull
    public final ImageView image;

    @androidx.annotation.NonNull
    public final ConstraintLayout contentLayout;

    @androidx.annotation.NonNull
    public final View viewBottom;

    /**
     * Parameters contents0 to contents3 map in order onto firstText through fourthText, matching
     * the contents_0 to contents_3 IDs that bind looks up.
     */
    private ContentsItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull TextView contents0,
            @androidx.annotation.NonNull TextView contents1,
            @androidx.annotation.NonNull TextView contents2,
            @androidx.annotation.NonNull TextView contents3,
            @androidx.annotation.NonNull ImageView img,
            @androidx.annotation.NonNull ConstraintLayout layout,
            @androidx.annotation.NonNull View viewBottom){
        this.rootView = rootView;
        this.firstText = contents0;
        this.secondText = contents1;
        this.thirdText = contents2;
        this.fourthText = contents3;
        this.image = img;
        this.contentLayout = layout;
        this.viewBottom = viewBottom;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot(){
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ContentsItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater){
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ContentsItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so that the inflater returns the layout root instead
        // of parent; attachment is done separately below so that bind always receives the root.
        View root = inflater.inflate(R.layout.contents_item, parent, false);
        if (attachToParent){
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ContentsItemBinding bind(@androidx.annotation.NonNull View rootView){
        // Lookups run in declaration order: contents_0 to contents_3, then img, layout and
        // view_bottom. If img is absent, for example, the four text lookups succeed, id is left at
        // R.id.img, and the nested checks fall through to the throw.
        int id = R.id.contents_0;
        TextView firstText = (TextView) ViewBindings.findChildViewById(rootView,id);
        if (firstText != null){
            id = R.id.contents_1;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText != null){
                id = R.id.contents_2;
                TextView thridText = (TextView) ViewBindings.findChildViewById(rootView,id);
                if (thridText != null){
                    id = R.id.contents_3;
                    TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView,id);
                    if (fourthText != null){
                        id = R.id.img;
                        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView,id);
                        if (image != null){
                            id = R.id.layout;
                            // This is a child found by the layout ID beneath the root. It is a
                            // separate view from the root that getRoot returns.
                            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView,id);
                            if (contentLayout != null){
                                id = R.id.view_bottom;
                                View viewBottom = ViewBindings.findChildViewById(rootView, id);
                                if (viewBottom != null) {
                                    // The root cast throws ClassCastException if the root is not a
                                    // ConstraintLayout; each child cast above fails the same way
                                    // when a view with that ID has a different type.
                                    return new ContentsItemBinding((ConstraintLayout) rootView, firstText, secondText, thridText, fourthText, image, contentLayout, viewBottom);
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the failing numeric ID into its readable resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
