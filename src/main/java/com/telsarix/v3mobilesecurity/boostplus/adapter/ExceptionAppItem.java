package com.telsarix.v3mobilesecurity.boostplus.adapter;

/** A running app of the booster list; checked apps are stopped by the boost. */
public class ExceptionAppItem {
	public String packageName;
	public String label;
	public long memorySize;
	public boolean checked;
	/** Set on the first item of a scan only (packageName null): the number of steps. */
	public int totalCount;

	public ExceptionAppItem(String packageName, String label, long memorySize, boolean checked) {
		this.packageName = packageName;
		this.label = label;
		this.memorySize = memorySize;
		this.checked = checked;
	}
}
