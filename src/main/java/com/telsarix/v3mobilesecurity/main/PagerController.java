package com.telsarix.v3mobilesecurity.main;

import android.content.Context;

/**
 * The position in a step guide of a given number of pages (the pre-install scan's setup): moved one page
 * forward or back as the guide's steps change, kept within its pages.
 */
public class PagerController {

	private final int pageCount;

	private int page = 0;

	public PagerController(Context context, int pageCount) {
		this.pageCount = pageCount;
	}

	public void moveNext() {
		if (page < pageCount) page++;
	}

	public void movePrevious() {
		if (page > 0) page--;
	}
}
