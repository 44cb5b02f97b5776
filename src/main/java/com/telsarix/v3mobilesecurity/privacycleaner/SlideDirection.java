package com.telsarix.v3mobilesecurity.privacycleaner;

/** How the rows of the clean list are animated (CleanAdapter.setAnimation). */
public enum SlideDirection {
	NONE,
	/** Rows slide out to the left while cleaning, from the last visible row up to the first. */
	SLIDE_FROM_LEFT,
	/** Rows slide in from the right while the scan adds them. */
	SLIDE_FROM_RIGHT,
	/** One group leaves the list. */
	SLIDE_OUT
}
