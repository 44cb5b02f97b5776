package com.telsarix.v3mobilesecurity.privacycleaner;

import com.telsarix.v3mobilesecurity.privacycleaner.AppItem.CheckState;
import com.telsarix.v3mobilesecurity.privacycleaner.ScanTask.CleanCategory;

/** A category row of the clean list. A group that is not handled has nothing to clean and leaves the list. */
public class CleanGroup {
	private final CleanCategory category;
	private final boolean handled;
	private String title;
	private boolean preselected;
	private boolean highlighted;
	private CheckState checkState = CheckState.UNCHECKED;

	public CleanGroup(CleanCategory category, boolean handled) {
		this.category = category;
		this.handled = handled;
	}

	public CleanCategory getCategory() {
		return category;
	}

	public boolean isHandled() {
		return handled;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPreselected(boolean preselected) {
		this.preselected = preselected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public CheckState getCheckState() {
		return checkState;
	}

	public void setCheckState(CheckState checkState) {
		this.checkState = checkState;
	}
}
