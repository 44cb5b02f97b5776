package com.telsarix.v3mobilesecurity.privacycleaner;

import android.view.View;

/** A group or item checkbox of the clean list was toggled; the checkbox's tag is its group position. */
public interface ItemCheckCallback {
	void onItemChecked(View checkbox, long size, boolean ischecked);
}
