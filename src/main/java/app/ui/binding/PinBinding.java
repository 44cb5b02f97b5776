/*
 * Gives typed access to the views of the pin layout: two text views, emptyWord and lastWord, and
 * seventeen plain views, pin0 to pin16, under a ConstraintLayout root. inflate creates the layout
 * and passes its root to bind. bind looks up every view by id in one nested chain and returns a
 * binding only when all nineteen are present. Otherwise it throws an exception with the name of
 * the first id that failed. Fields are final and filled once by the private constructor, so each
 * binding is tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

public final class PinBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * emptyWord and lastWord are the only children cast to a specific widget class. Every pin
     * field is a plain View, so any view class carrying a pin id is accepted.
     */
    @NonNull
    public final TextView emptyWord;

    @NonNull
    public final TextView lastWord;

    /**
     * The pin fields are declared and looked up in string order of their names: pin0, pin1, pin10
     * to pin16, then pin2 to pin9, not in numeric order.
     */
    @NonNull
    public final View pin0;

    @NonNull
    public final View pin1;

    @NonNull
    public final View pin10;

    @NonNull
    public final View pin11;

    @NonNull
    public final View pin12;

    @NonNull
    public final View pin13;

    @NonNull
    public final View pin14;

    @NonNull
    public final View pin15;

    @NonNull
    public final View pin16;

    @NonNull
    public final View pin2;

    @NonNull
    public final View pin3;

    @NonNull
    public final View pin4;

    @NonNull
    public final View pin5;

    @NonNull
    public final View pin6;

    @NonNull
    public final View pin7;

    @NonNull
    public final View pin8;

    @NonNull
    public final View pin9;

    /**
     * Parameters follow the same string order as the fields, so passing views by numeric index
     * would put them in the wrong slots. bind, the only caller, keeps that order.
     */
    private PinBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyWord,
            @NonNull TextView lastWord, @NonNull View pin0, @NonNull View pin1,
            @NonNull View pin10, @NonNull View pin11, @NonNull View pin12,
            @NonNull View pin13, @NonNull View pin14, @NonNull View pin15,
            @NonNull View pin16, @NonNull View pin2, @NonNull View pin3,
            @NonNull View pin4, @NonNull View pin5, @NonNull View pin6,
            @NonNull View pin7, @NonNull View pin8, @NonNull View pin9) {
        this.root = rootView;
        this.emptyWord = emptyWord;
        this.lastWord = lastWord;
        this.pin0 = pin0;
        this.pin1 = pin1;
        this.pin10 = pin10;
        this.pin11 = pin11;
        this.pin12 = pin12;
        this.pin13 = pin13;
        this.pin14 = pin14;
        this.pin15 = pin15;
        this.pin16 = pin16;
        this.pin2 = pin2;
        this.pin3 = pin3;
        this.pin4 = pin4;
        this.pin5 = pin5;
        this.pin6 = pin6;
        this.pin7 = pin7;
        this.pin8 = pin8;
        this.pin9 = pin9;
    }

    /**
     * Returns the exact view handed to bind, typed as ConstraintLayout. Callers attach or show
     * this view, not any single child.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching. The root gets no layout parameters from a
        // container until the caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only helps build layout parameters here. It is attached below when
        // attachToParent is true, which requires a non-null parent or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PinBinding bind(@NonNull View rootView) {
        // Only a ViewGroup root has children to search. With any other root, every lookup fails
        // and emptyWord, the first id, is reported.
        int id = R.id.emptyWord;
        TextView emptyWord = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (emptyWord != null) {
            id = R.id.lastWord;
            TextView lastWord = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (lastWord != null) {
                // Which missing pin the error names depends on the lookup order. If pin3 and pin10
                // were both missing, pin10 is checked first as the fifth lookup and is reported,
                // and pin3 is never reached.
                id = R.id.pin0;
                View pin0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (pin0 != null) {
                    id = R.id.pin1;
                    View pin1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (pin1 != null) {
                        id = R.id.pin10;
                        View pin10 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (pin10 != null) {
                            id = R.id.pin11;
                            View pin11 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (pin11 != null) {
                                id = R.id.pin12;
                                View pin12 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (pin12 != null) {
                                    id = R.id.pin13;
                                    View pin13 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (pin13 != null) {
                                        id = R.id.pin14;
                                        View pin14 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (pin14 != null) {
                                            id = R.id.pin15;
                                            View pin15 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (pin15 != null) {
                                                id = R.id.pin16;
                                                View pin16 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (pin16 != null) {
                                                    // After pin16 the chain goes back to pin2, the
                                                    // twelfth of the nineteen lookups. The remaining
                                                    // single-digit pins follow in order.
                                                    id = R.id.pin2;
                                                    View pin2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                    if (pin2 != null) {
                                                        id = R.id.pin3;
                                                        View pin3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                        if (pin3 != null) {
                                                            id = R.id.pin4;
                                                            View pin4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                            if (pin4 != null) {
                                                                id = R.id.pin5;
                                                                View pin5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                if (pin5 != null) {
                                                                    id = R.id.pin6;
                                                                    View pin6 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                    if (pin6 != null) {
                                                                        id = R.id.pin7;
                                                                        View pin7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                        if (pin7 != null) {
                                                                            id = R.id.pin8;
                                                                            View pin8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                            if (pin8 != null) {
                                                                                id = R.id.pin9;
                                                                                View pin9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                                // pin9 is the nineteenth and last lookup. The
                                                                                // binding is built only once it too has been found.
                                                                                if (pin9 != null) {
                                                                                    // The root is cast to ConstraintLayout only here. A
                                                                                    // root of another type therefore throws
                                                                                    // ClassCastException after all nineteen lookups have
                                                                                    // succeeded, not the missing-view error.
                                                                                    return new PinBinding((ConstraintLayout) rootView, emptyWord,
                                                                                            lastWord, pin0, pin1, pin10,
                                                                                            pin11, pin12, pin13, pin14,
                                                                                            pin15, pin16, pin2, pin3,
                                                                                            pin4, pin5, pin6, pin7,
                                                                                            pin8, pin9);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls out of the nested ifs to here, with id still holding the view
        // that was not found. getResourceName expands it to its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
