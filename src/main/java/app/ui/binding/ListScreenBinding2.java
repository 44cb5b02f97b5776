/*
 * Binds the list_screen2 layout, a ConstraintLayout root with one required RecyclerView child
 * under R.id.recycler_view. inflate or inflateWithParent inflate the layout and call bind. bind
 * returns an instance only if that child exists and throws otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;

public final class ListScreenBinding2 implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    private ListScreenBinding2(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull RecyclerView rv
    ) {
        root = rootView;
        recyclerView = rv;
    }

    @androidx.annotation.NonNull
    public static ListScreenBinding2 bind(
            @androidx.annotation.NonNull View rootView
    ) {
        // With a single lookup, i can only hold R.id.recycler_view when the throw below runs, so
        // the message always names that id.
        int i = R.id.recycler_view;
        RecyclerView view = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (view != null) {
            // The root cast requires a ConstraintLayout at the top of the layout. A wrong widget
            // type under the id fails earlier, at the RecyclerView cast.
            return new ListScreenBinding2((ConstraintLayout) rootView, view);
        } else {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    @androidx.annotation.NonNull
    public static ListScreenBinding2 inflate(
            @androidx.annotation.NonNull LayoutInflater inflater
    ) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ListScreenBinding2 inflateWithParent(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(R.layout.list_screen2, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
