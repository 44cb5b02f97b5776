/*
 * Binds the icon_row layout to an image view and two text views under a ConstraintLayout root.
 * inflate and inflateInto produce the view tree and pass it to bind. bind resolves image_icon,
 * text_des and text_title in that order and throws naming the first absent one. Lookups are
 * confined to the given root, so ids that other layouts also use do not interfere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class IconRowBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final AppCompatImageView imageIcon;

	@NonNull
	public final TextView textDes;

	@NonNull
	public final TextView textTitle;

	private IconRowBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull AppCompatImageView imageIcon,
			@NonNull TextView textDes,
			@NonNull TextView textTitle
	) {
		this.root = rootView;
		this.imageIcon = imageIcon;
		this.textDes = textDes;
		this.textTitle = textTitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static IconRowBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static IconRowBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// Attachment is done by hand below, so bind always receives the row's own root; passing
		// true with a null parent throws at addView.
		View rootView = inflater.inflate(R.layout.icon_row, parent, false);
		if (attachToParent) {
			parent.addView(rootView);
		}
		return bind(rootView);
	}

	@NonNull
	public static IconRowBinding bind(@NonNull View rootView) {
		int id;
		id = R.id.image_icon;
		// This explicit cast throws ClassCastException if the view with this id is not an
		// AppCompatImageView. The two TextView lookups rely on the generic return type instead.
		AppCompatImageView imageIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
		if (imageIcon != null) {
			id = R.id.text_des;
			TextView textDes = ViewBindings.findChildViewById(rootView, id);
			if (textDes != null) {
				id = R.id.text_title;
				TextView textTitle = ViewBindings.findChildViewById(rootView, id);
				if (textTitle != null) {
					return new IconRowBinding((ConstraintLayout)rootView, imageIcon, textDes, textTitle);
				}
			}
		}
		// id names whichever lookup failed last, for example text_des when the icon was found but
		// the description was not.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
