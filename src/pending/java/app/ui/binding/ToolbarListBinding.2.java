package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Typed binding for a list layout with a toolbar.
 */
public final class ToolbarListBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	/**
	 * Typed as plain View, so a view of any class with ID back_button satisfies bind.
	 */
	@NonNull
	public final View backButton;

	/**
	 * Same object as the root; it is never looked up by ID.
	 */
	@NonNull
	public final ConstraintLayout layoutRoot;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final MaterialTextView titleText;

	@NonNull
	public final ConstraintLayout toolbar;

	private ToolbarListBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull View backButton,
			@NonNull ConstraintLayout layoutRoot,
			@NonNull RecyclerView recyclerView,
			@NonNull MaterialTextView titleText,
			@NonNull ConstraintLayout toolbar
	) {
		this.root = rootView;
		this.backButton = backButton;
		this.layoutRoot = layoutRoot;
		this.recyclerView = recyclerView;
		this.titleText = titleText;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static ToolbarListBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// Parent supplies layout params only; it must be non-null when attachToParent is true.
		View rootView = inflater.inflate(R.layout.toolbar_list, parent, false);
		if (attachToParent) {
			parent.addView(rootView);
		}
		return bind(rootView);
	}

	/**
	 * Lookup order is back_button, recycler_view, title_text, toolbar; the first absent one is
	 * named in the exception.
	 */
	@NonNull
	public static ToolbarListBinding bind(@NonNull View rootView) {
		int id;
		id = R.id.back_button;
		View backButton = ViewBindings.findChildViewById(rootView, id);
		if (backButton != null) {
			// Cast rather than looked up, and id is left unchanged, so a later failure still
			// reports its own ID; the root must be a ConstraintLayout.
			ConstraintLayout layoutRoot = (ConstraintLayout)rootView;
			id = R.id.recycler_view;
			RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
			if (recyclerView != null) {
				id = R.id.title_text;
				MaterialTextView titleText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
				if (titleText != null) {
					id = R.id.toolbar;
					ConstraintLayout toolbar = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
					if (toolbar != null) {
						return new ToolbarListBinding(
								(ConstraintLayout)rootView,
								backButton,
								layoutRoot,
								recyclerView,
								titleText,
								toolbar
						);
					}
				}
			}
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
