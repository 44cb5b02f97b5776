/*
 * Gives typed access to the views of the barcode_scanner layout: a barcode scanner view, two image
 * buttons, two frames and a text view. inflate and inflateWithParent build the view tree from the
 * layout and pass its root to bind. bind finds each required child by ID, throws on the first one
 * that is missing, and hands the rest to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class BarcodeScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final DecoratedBarcodeView barcodeScanner;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final FrameLayout bottomLayout;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final FrameLayout topLayout;

    /**
     * Parameters come in the order bind passes them and carry the layout ID names, while the
     * fields use other names; for example, btnBack is stored as backButton.
     */
    private BarcodeScannerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView bottomTextview,
            @NonNull ImageButton btnBack,
            @NonNull ImageButton btnClose,
            @NonNull FrameLayout layoutBottom,
            @NonNull FrameLayout layoutTop,
            @NonNull DecoratedBarcodeView zxingBarcodeScanner
    ) {
        root = rootView;
        bottomText = bottomTextview;
        backButton = btnBack;
        closeButton = btnClose;
        bottomLayout = layoutBottom;
        topLayout = layoutTop;
        barcodeScanner = zxingBarcodeScanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Works on any existing tree whose root is a ConstraintLayout. Lookups run in a fixed order,
     * so when several IDs are missing the exception names only the first one.
     */
    @NonNull
    public static BarcodeScannerBinding bind(@NonNull View rootView) {
        // viewId is reused for each lookup so that each failure branch reports the ID it just
        // searched for.
        int viewId = R.id.bottom_textview;
        TextView bottomTextview = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (bottomTextview == null) {
            // getResourceName turns the numeric ID into its full resource name, which makes the
            // message readable.
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        viewId = R.id.btn_back;
        ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
        if (btnBack == null) {
            String resourceName1 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName1));
        }

        viewId = R.id.btn_close;
        ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
        if (btnClose == null) {
            String resourceName2 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
        }

        viewId = R.id.layout_bottom;
        FrameLayout layoutBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (layoutBottom == null) {
            String resourceName3 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
        }

        viewId = R.id.layout_top;
        FrameLayout layoutTop = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (layoutTop == null) {
            String resourceName4 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
        }

        viewId = R.id.zxing_barcode_scanner;
        DecoratedBarcodeView zxingBarcodeScanner = (DecoratedBarcodeView) ViewBindings.findChildViewById(rootView, viewId);
        if (zxingBarcodeScanner == null) {
            String resourceName5 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        }

        // Reached only when all six lookups found a view, so every @NonNull field gets a value.
        return new BarcodeScannerBinding((ConstraintLayout) rootView, bottomTextview, btnBack, btnClose, layoutBottom, layoutTop, zxingBarcodeScanner);

    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a
     * container itself.
     */
    @NonNull
    public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);

    }

    /**
     * parent may be null only when attachToParent is false, because otherwise parent.addView is
     * called on it.
     */
    @NonNull
    public static BarcodeScannerBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflating with attach set to false and adding the view below lets the inflater use
        // parent for the root's layout parameters. The returned view is still the layout root, not
        // parent.
        View rootView = inflater.inflate(R.layout.barcode_scanner, parent, false);
        if (attachToParent) {
            parent.addView(rootView);

        }

        return bind(rootView);

    }

}
