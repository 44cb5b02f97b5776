package com.telsarix.v3mobilesecurity.privacycleaner;

/** Told by CleanAdapter when a row animation has ended. */
public interface ItemCheckListener {
	void onSlide(SlideDirection direction, int position);
}
