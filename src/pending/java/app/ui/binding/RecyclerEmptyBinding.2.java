package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R.LayoutIds;
import com.telsarix.v3mobilesecurity.R.ViewIds;
import com.google.android.material.button.MaterialButton;

/**
 * Typed handles for the recycler_empty layout. Field names differ from the IDs: addButton comes
 * from btnAdd, recyclerView from recycler, emptyTextView from textEmpty, and titleText from
 * textTitle.
 */
public final class RecyclerEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton addButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyTextView;

    @NonNull
    public final TextView titleText;

    private RecyclerEmptyBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnAdd,
            @NonNull RecyclerView recycler,
            @NonNull TextView textEmpty,
            @NonNull TextView textTitle
    ) {
        this.rootView = rootView;
        this.addButton = btnAdd;
        this.recyclerView = recycler;
        this.emptyTextView = textEmpty;
        this.titleText = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerEmptyBinding bind(@NonNull View rootView) {
        int id;
        // id holds the current lookup's ID, so a break reports the first missing view only.
        missingId:
        {
            id = ViewIds.btnAdd;
            MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = ViewIds.recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.textEmpty;
            TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            id = ViewIds.textTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is not among the checked IDs. The cast throws ClassCastException if the
            // layout root is not a ConstraintLayout.
            return new RecyclerEmptyBinding((ConstraintLayout) rootView, addButton, recyclerView, emptyTextView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerEmptyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching happens after inflation, so bind always gets the inflated root. A null parent
        // with attachToParent true throws NullPointerException.
        View view = inflater.inflate(LayoutIds.recycler_empty, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

}
