/*
 * Binds the virus-scan screen: a ConstraintLayout holding a toolbar, two description texts, a
 * divider and two RecyclerViews. The recyclers are labelled virus and safe. inflate and
 * inflateAttach inflate R.layout.virusScan and pass the root to bind. bind resolves each id in
 * declaration order and throws NullPointerException naming the first missing one. The instance is
 * built only when all six views are found. Every field is final and public, so callers use the
 * same references for the whole life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;

public final class VirusScanBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View line;

    /**
     * One of the two RecyclerView fields. Both share a type, so only the id tells them apart in
     * bind.
     */
    @NonNull
    public final RecyclerView safeRecycler;

    @NonNull
    public final TextView textDes01;

    @NonNull
    public final TextView textDes02;

    /**
     * This is the AndroidX AppCompat Toolbar, so the layout must declare that class for this field
     * to hold the right type.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView virusRecycler;

    /**
     * Private, and fed only by bind. safeRecycler comes before virusRecycler here, so the two
     * RecyclerView arguments must stay in that order or the lists would be swapped silently.
     */
    private VirusScanBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View line,
            @NonNull RecyclerView safeRecycler,
            @NonNull TextView textDes01,
            @NonNull TextView textDes02,
            @NonNull Toolbar toolbar,
            @NonNull RecyclerView virusRecycler
    ) {
        this.root = rootView;
        this.line = line;
        this.safeRecycler = safeRecycler;
        this.textDes01 = textDes01;
        this.textDes02 = textDes02;
        this.toolbar = toolbar;
        this.virusRecycler = virusRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    // bind the view(s) with the Class.
    @NonNull
    public static VirusScanBinding bind(@NonNull View rootView) {
        final int lineId = R.id.line;
        // Typed as plain View, so any widget carrying the line id satisfies this lookup.
        View view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, lineId);
        if (view == null) {
            final String viewIdName = rootView.getResources().getResourceName(lineId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // The safe list is checked before the texts, toolbar and virus list. A layout missing
        // several of these reports safeRecycler first.
        final int safeRecyclerId = R.id.safeRecycler;
        RecyclerView recyclerView1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, safeRecyclerId);
        if (recyclerView1 == null) {
            final String viewIdName = rootView.getResources().getResourceName(safeRecyclerId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int textDes01Id = R.id.textDes01;
        TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, textDes01Id);
        if (textView1 == null) {
            final String viewIdName = rootView.getResources().getResourceName(textDes01Id);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int textDes02Id = R.id.textDes02;
        TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, textDes02Id);
        if (textView2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(textDes02Id);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int toolbarId = R.id.toolbar;
        Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, toolbarId);
        if (toolbar == null) {
            final String viewIdName = rootView.getResources().getResourceName(toolbarId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // Last lookup. Reaching the constructor below means all six ids resolved.
        final int virusRecyclerId = R.id.virusRecycler;
        RecyclerView recyclerView2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, virusRecyclerId);
        if (recyclerView2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(virusRecyclerId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // recyclerView1 is the safe list and recyclerView2 the virus list. The root cast happens
        // only here, after all lookups.
        return new VirusScanBinding(
                (ConstraintLayout) rootView,
                view,
                recyclerView1,
                textView1,
                textView2,
                toolbar,
                recyclerView2
        );
    }

    @NonNull
    public static VirusScanBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller decides where the returned root
        // goes.
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static VirusScanBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        final int layoutId = R.layout.virusScan;
        // attachToRoot stays false, so the screen root itself is returned. A non-null parent only
        // supplies layout params.
        View rootView = inflater.inflate(layoutId, parent, false);
        // Attaching requires a non-null parent, since addView is invoked on it directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
