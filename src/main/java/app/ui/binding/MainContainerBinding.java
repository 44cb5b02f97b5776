/*
 * Binds the main_container layout, whose root view is itself the main container. No child lookup
 * happens, so the root and mainContainer fields hold the same object. inflateInto inflates,
 * optionally attaches to a parent, then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telsarix.v3mobilesecurity.R;

public final class MainContainerBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final ConstraintLayout mainContainer;

	private MainContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainContainer) {
		this.root = rootView;
		this.mainContainer = mainContainer;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static MainContainerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static MainContainerBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		View rootView = inflater.inflate(R.layout.main_container, parent, false);
		if (attachToParent) {
			parent.addView(rootView);
		}
		return bind(rootView);
	}

	@NonNull
	public static MainContainerBinding bind(@NonNull View rootView) {
		// @NonNull is not enforced at run time, so this check turns a null argument into a
		// NullPointerException that names the parameter.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}
		// Throws ClassCastException if the root is not a ConstraintLayout; the same cast is
		// applied again for the root field.
		ConstraintLayout mainContainer = (ConstraintLayout)rootView;
		return new MainContainerBinding((ConstraintLayout)rootView, mainContainer);
	}
}
