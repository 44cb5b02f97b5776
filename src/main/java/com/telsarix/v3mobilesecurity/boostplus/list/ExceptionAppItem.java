package com.telsarix.v3mobilesecurity.boostplus.list;

/** An app of the exception screens; selected apps are added to the exception list. */
public class ExceptionAppItem {
	public String packageName;
	public String label;
	public boolean selected;
	/** Set on the first item of a load only (packageName null): the number of apps. */
	public int total;

	public ExceptionAppItem(String packageName, String label) {
		this.packageName = packageName;
		this.label = label;
	}
}
