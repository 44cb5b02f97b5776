/*
 * Binds the secure_screen_layout layout to a ConstraintLayout root and nine children. Five of
 * those children are custom screen views, one is a control bar, and three are plain views. inflate
 * and inflateInto inflate the layout, optionally attach it to a parent, and call bind. bind
 * resolves each child by id in a fixed order, casts each to its declared type, and throws naming
 * the first id not found. Callers reach the children only through the public final fields of the
 * returned binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenBackgroundView;
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenBlueLightAutoLaunchControllerView;
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenMenuView;
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenSettingView;
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenTimeDialogView;

/**
 * Typed binding for the secure-screen layout.
 */
public final class SecureScreenLayoutBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final SecureScreenBackgroundView backgroundScreen;

	@NonNull
	public final SecureScreenBlueLightAutoLaunchControllerView blueLightController;

	@NonNull
	public final ConstraintLayout controlBar;

	/**
	 * leftMargin, menuViewAnimHeight and rightMargin are typed as plain View, so any view class
	 * with these ids is accepted without a cast.
	 */
	@NonNull
	public final View leftMargin;

	@NonNull
	public final SecureScreenMenuView menuView;

	@NonNull
	public final View menuViewAnimHeight;

	@NonNull
	public final View rightMargin;

	@NonNull
	public final SecureScreenSettingView settingPanel;

	@NonNull
	public final SecureScreenTimeDialogView timePickerDialog;

	private SecureScreenLayoutBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull SecureScreenBackgroundView backgroundScreen,
			@NonNull SecureScreenBlueLightAutoLaunchControllerView blueLightController,
			@NonNull ConstraintLayout controlBar,
			@NonNull View leftMargin,
			@NonNull SecureScreenMenuView menuView,
			@NonNull View menuViewAnimHeight,
			@NonNull View rightMargin,
			@NonNull SecureScreenSettingView settingPanel,
			@NonNull SecureScreenTimeDialogView timePickerDialog
	) {
		this.root = rootView;
		this.backgroundScreen = backgroundScreen;
		this.blueLightController = blueLightController;
		this.controlBar = controlBar;
		this.leftMargin = leftMargin;
		this.menuView = menuView;
		this.menuViewAnimHeight = menuViewAnimHeight;
		this.rightMargin = rightMargin;
		this.settingPanel = settingPanel;
		this.timePickerDialog = timePickerDialog;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static SecureScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateInto(inflater, null, false);
	}

	@NonNull
	public static SecureScreenLayoutBinding inflateInto(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
			boolean attachToParent
	) {
		// The parent, if any, only provides layout params here; the root is added to it below only
		// when attachToParent is true, and a null parent with true throws.
		View rootView = inflater.inflate(R.layout.secure_screen_layout, parent, false);
		if (attachToParent) {
			parent.addView(rootView);
		}
		return bind(rootView);
	}

	@NonNull
	public static SecureScreenLayoutBinding bind(@NonNull View rootView) {
		// Holds the id of the lookup in progress, so when a check fails it still identifies the
		// missing child.
		int id;
		id = R.id.background_screen;
		// Each cast to a custom view class throws ClassCastException if the layout puts a
		// different view type under that id.
		SecureScreenBackgroundView backgroundScreen = (SecureScreenBackgroundView)ViewBindings.findChildViewById(rootView, id);
		if (backgroundScreen != null) {
			id = R.id.blue_light_controller;
			SecureScreenBlueLightAutoLaunchControllerView blueLightController = (SecureScreenBlueLightAutoLaunchControllerView)ViewBindings.findChildViewById(rootView, id);
			if (blueLightController != null) {
				id = R.id.control_bar;
				ConstraintLayout controlBar = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
				if (controlBar != null) {
					id = R.id.left_margin;
					// No cast is needed, because the field type is View.
					View leftMargin = ViewBindings.findChildViewById(rootView, id);
					if (leftMargin != null) {
						id = R.id.menu_view;
						SecureScreenMenuView menuView = (SecureScreenMenuView)ViewBindings.findChildViewById(rootView, id);
						if (menuView != null) {
							id = R.id.menu_view_anim_height;
							View menuViewAnimHeight = ViewBindings.findChildViewById(rootView, id);
							if (menuViewAnimHeight != null) {
								id = R.id.right_margin;
								View rightMargin = ViewBindings.findChildViewById(rootView, id);
								if (rightMargin != null) {
									id = R.id.setting_panel;
									SecureScreenSettingView settingPanel = (SecureScreenSettingView)ViewBindings.findChildViewById(rootView, id);
									if (settingPanel != null) {
										id = R.id.time_picker_dialog;
										SecureScreenTimeDialogView timePickerDialog = (SecureScreenTimeDialogView)ViewBindings.findChildViewById(rootView, id);
										if (timePickerDialog != null) {
											// Every child has now been found and cast; a root that
											// is not a ConstraintLayout still throws
											// ClassCastException here.
											return new SecureScreenLayoutBinding(
													(ConstraintLayout)rootView,
													backgroundScreen,
													blueLightController,
													controlBar,
													leftMargin,
													menuView,
													menuViewAnimHeight,
													rightMargin,
													settingPanel,
													timePickerDialog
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
		// Only reached when a lookup returned null. If both menu_view and setting_panel are
		// absent, the message names menu_view, since it is checked first.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
