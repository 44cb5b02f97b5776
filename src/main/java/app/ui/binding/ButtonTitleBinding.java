/*
 * Wraps the button_title layout so callers get its root ConstraintLayout, image button and title
 * text without doing their own lookups. inflate and inflateInto build the view tree and hand it to
 * bind. bind resolves both children by id and throws if either is absent. getRoot returns the root
 * that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * Typed binding for a layout with an image button and a title.
 */
public final class ButtonTitleBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final ImageButton btn;

	@NonNull
	public final TextView title;

	private ButtonTitleBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull ImageButton btn,
			@NonNull TextView title
	) {
		this.root = rootView;
		this.btn = btn;
		this.title = title;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static ButtonTitleBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static ButtonTitleBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// The inflater is never asked to attach, so the parent only supplies layout params; any
		// attaching happens below, and bind always gets the layout's own root rather than the
		// parent.
		View rootView = inflater.inflate(R.layout.button_title, parent, false);
		if (attachToParent) {
			// A true attachToParent with a null parent fails here with a NullPointerException.
			parent.addView(rootView);
		}
		return bind(rootView);
	}

	@NonNull
	public static ButtonTitleBinding bind(@NonNull View rootView) {
		int id;
		id = R.id.btn;
		ImageButton btn = (ImageButton)ViewBindings.findChildViewById(rootView, id);
		if (btn != null) {
			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title != null) {
				return new ButtonTitleBinding((ConstraintLayout)rootView, btn, title);
			}
		}
		// id still holds the last id tried, so the message names the first child that was missing,
		// for example title when btn was found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
