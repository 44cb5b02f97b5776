/*
 * Binds the guide_layout layout to eleven TextView fields plus its ConstraintLayout root. inflate
 * delegates to inflateInto with no parent. inflateInto inflates the layout, optionally adds it to
 * a parent, and passes it to bind. bind looks up each child by id in a fixed order and fails on
 * the first one absent. The root must be a ConstraintLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * Instances come only from bind through the private constructor, so every public field refers to a
 * view found under the root.
 */
public final class GuideLayoutBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final TextView guideDang;

	@NonNull
	public final TextView guideDangDes;

	@NonNull
	public final TextView guideDes01;

	@NonNull
	public final TextView guideDes02;

	@NonNull
	public final TextView guideDes03;

	@NonNull
	public final TextView guideSafe;

	@NonNull
	public final TextView guideSafeDes;

	@NonNull
	public final TextView guideTitle01;

	@NonNull
	public final TextView guideTitle02;

	@NonNull
	public final TextView guideWarn;

	@NonNull
	public final TextView guideWarnDes;

	private GuideLayoutBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull TextView guideDang,
			@NonNull TextView guideDangDes,
			@NonNull TextView guideDes01,
			@NonNull TextView guideDes02,
			@NonNull TextView guideDes03,
			@NonNull TextView guideSafe,
			@NonNull TextView guideSafeDes,
			@NonNull TextView guideTitle01,
			@NonNull TextView guideTitle02,
			@NonNull TextView guideWarn,
			@NonNull TextView guideWarnDes
	) {
		this.root = rootView;
		this.guideDang = guideDang;
		this.guideDangDes = guideDangDes;
		this.guideDes01 = guideDes01;
		this.guideDes02 = guideDes02;
		this.guideDes03 = guideDes03;
		this.guideSafe = guideSafe;
		this.guideSafeDes = guideSafeDes;
		this.guideTitle01 = guideTitle01;
		this.guideTitle02 = guideTitle02;
		this.guideWarn = guideWarn;
		this.guideWarnDes = guideWarnDes;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static GuideLayoutBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// Inflating without attaching lets the parent supply layout params while still returning
		// the inflated root itself. The parent is then added to only when attachToParent is true,
		// so a null parent with true throws on addView.
		View rootView = inflater.inflate(R.layout.guide_layout, parent, false);
		if (attachToParent) {
			parent.addView(rootView);
		}
		return bind(rootView);
	}

	@NonNull
	public static GuideLayoutBinding bind(@NonNull View rootView) {
		// id is overwritten before each lookup, so after a failed check it identifies exactly the
		// child that was not found.
		int id;
		id = R.id.guide_dang;
		// The order of these checks fixes which missing view is reported. If both guide_safe and
		// guide_warn are absent, the exception names guide_safe, because guide_safe is checked
		// first and the remaining lookups never run.
		TextView guideDang = ViewBindings.findChildViewById(rootView, id);
		if (guideDang != null) {
			id = R.id.guide_dang_des;
			TextView guideDangDes = ViewBindings.findChildViewById(rootView, id);
			if (guideDangDes != null) {
				id = R.id.guide_des_01;
				TextView guideDes01 = ViewBindings.findChildViewById(rootView, id);
				if (guideDes01 != null) {
					id = R.id.guide_des_02;
					TextView guideDes02 = ViewBindings.findChildViewById(rootView, id);
					if (guideDes02 != null) {
						id = R.id.guide_des_03;
						TextView guideDes03 = ViewBindings.findChildViewById(rootView, id);
						if (guideDes03 != null) {
							id = R.id.guide_safe;
							TextView guideSafe = ViewBindings.findChildViewById(rootView, id);
							if (guideSafe != null) {
								id = R.id.guide_safe_des;
								TextView guideSafeDes = ViewBindings.findChildViewById(rootView, id);
								if (guideSafeDes != null) {
									id = R.id.guide_title_01;
									TextView guideTitle01 = ViewBindings.findChildViewById(rootView, id);
									if (guideTitle01 != null) {
										id = R.id.guide_title_02;
										TextView guideTitle02 = ViewBindings.findChildViewById(rootView, id);
										if (guideTitle02 != null) {
											id = R.id.guide_warn;
											TextView guideWarn = ViewBindings.findChildViewById(rootView, id);
											if (guideWarn != null) {
												id = R.id.guide_warn_des;
												TextView guideWarnDes = ViewBindings.findChildViewById(rootView, id);
												if (guideWarnDes != null) {
													// All eleven children were found, but the cast still
													// throws ClassCastException if the root is not a
													// ConstraintLayout.
													return new GuideLayoutBinding(
															(ConstraintLayout)rootView,
															guideDang,
															guideDangDes,
															guideDes01,
															guideDes02,
															guideDes03,
															guideSafe,
															guideSafeDes,
															guideTitle01,
															guideTitle02,
															guideWarn,
															guideWarnDes
													);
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
		// Reached only when some lookup returned null. getResourceName turns that id into its full
		// resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
