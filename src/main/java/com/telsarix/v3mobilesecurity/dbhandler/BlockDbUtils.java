package com.telsarix.v3mobilesecurity.dbhandler;

import android.content.Context;

/**
 * The older call-block screens close the block list when they finish. The list lives in the app's
 * database, which the rest of the app keeps using, so there is nothing of its own to close.
 */
public final class BlockDbUtils {
	private BlockDbUtils() {
	}

	public static void closeDatabase(Context context) {
	}
}
