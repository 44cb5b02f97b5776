package com.telsarix.v3mobilesecurity.boostplus.list;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Row animations of the exception screens; rows of the add screen change without a fade. */
public class AppListItemAnimator extends DefaultItemAnimator {
	public AppListItemAnimator(boolean selectionMode) {
		setSupportsChangeAnimations(!selectionMode);
	}
}
