package com.telsarix.v3mobilesecurity.boostplus.listener;

import com.telsarix.v3mobilesecurity.boostplus.adapter.ExceptionAppItem;

/**
 * Told by the booster's tasks on the main thread. The booster screen hears the memory scan and the boost
 * (MemoryInfoLoader, BoostTask); the exception screens hear the app list load (AppListLoadTask).
 */
public interface BoostListener {
	/** A running app found; an item without a package name carries the number of steps, null is a step without a row. */
	default void onItemScanned(ExceptionAppItem item) {
	}

	default void onScanFinished() {
	}

	/** pos of max apps stopped. */
	default void onCountChanged(int pos, int max) {
	}

	default void onResultReady() {
	}

	/** An app listed; an item without a package name carries the number of apps, null is a step without a row. */
	default void onAppLoaded(com.telsarix.v3mobilesecurity.boostplus.list.ExceptionAppItem item) {
	}

	default void onLoadStart() {
	}

	default void onLoadProgress(int current, int total) {
	}

	default void onLoadFinished() {
	}
}
