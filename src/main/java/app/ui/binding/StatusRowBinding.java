/*
 * Binds the status_row layout to two image views and three text views under a ConstraintLayout
 * root. inflate delegates to inflateInto with no parent. inflateInto inflates, optionally attaches
 * to a parent, and calls bind. bind looks up image_arrow, image_icon, text_des, text_status and
 * text_title in that order and throws naming the first id not found. The returned binding exposes
 * the children as public final fields and the root through getRoot.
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

public final class StatusRowBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final ImageView imageArrow;

	@NonNull
	public final ImageView imageIcon;

	@NonNull
	public final TextView textDes;

	@NonNull
	public final TextView textStatus;

	@NonNull
	public final TextView textTitle;

	private StatusRowBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull ImageView imageArrow,
			@NonNull ImageView imageIcon,
			@NonNull TextView textDes,
			@NonNull TextView textStatus,
			@NonNull TextView textTitle
	) {
		this.root = rootView;
		this.imageArrow = imageArrow;
		this.imageIcon = imageIcon;
		this.textDes = textDes;
		this.textStatus = textStatus;
		this.textTitle = textTitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static StatusRowBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static StatusRowBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// Attaching is left to the code below, so the returned binding always wraps the row's own
		// root; true with a null parent throws at addView.
		View rootView = inflater.inflate(R.layout.status_row, parent, false);
		if (attachToParent) {
			parent.addView(rootView);
		}
		return bind(rootView);
	}

	@NonNull
	public static StatusRowBinding bind(@NonNull View rootView) {
		int id;
		id = R.id.image_arrow;
		// Both image lookups are typed as ImageView through the generic return, so a view under
		// these ids that is not an ImageView throws ClassCastException at the assignment.
		ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
		if (imageArrow != null) {
			id = R.id.image_icon;
			ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
			if (imageIcon != null) {
				id = R.id.text_des;
				TextView textDes = ViewBindings.findChildViewById(rootView, id);
				if (textDes != null) {
					id = R.id.text_status;
					TextView textStatus = ViewBindings.findChildViewById(rootView, id);
					if (textStatus != null) {
						id = R.id.text_title;
						TextView textTitle = ViewBindings.findChildViewById(rootView, id);
						if (textTitle != null) {
							// The root cast throws ClassCastException if the row's root is not a
							// ConstraintLayout, even after all five children were found.
							return new StatusRowBinding(
									(ConstraintLayout)rootView,
									imageArrow,
									imageIcon,
									textDes,
									textStatus,
									textTitle
							);
						}
					}
				}
			}
		}
		// id holds the failing lookup's id, for example text_status when the arrow, icon and
		// description were found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
