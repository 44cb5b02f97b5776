package com.telsarix.v3mobilesecurity.privacycleaner;

import com.telsarix.v3mobilesecurity.privacycleaner.ScanTask.CleanCategory;

import java.io.File;

/** One thing the privacy cleaner found: a downloaded file or an app's cache folder. */
public class AppItem {
	public enum CheckState {
		CHECKED, UNCHECKED, SOMECHECKED
	}

	private CleanCategory category;
	private File file;
	private long size;
	private long timestamp;
	private CheckState checkState = CheckState.UNCHECKED;

	public AppItem() {
	}

	public AppItem(CleanCategory category, File file, long size) {
		this.category = category;
		this.file = file;
		this.size = size;
		this.timestamp = file.lastModified();
	}

	public AppItem setCategory(CleanCategory category) {
		this.category = category;
		return this;
	}

	public CleanCategory getCategory() {
		return category;
	}

	/** The file or folder the item stands for; null for a category cleaned as a whole. */
	public File getFile() {
		return file;
	}

	public long getSize() {
		return size;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public CheckState getCheckState() {
		return checkState;
	}

	public void setCheckState(CheckState checkState) {
		this.checkState = checkState;
	}
}
