package com.telsarix.v3mobilesecurity.antivirus;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.main.AppActivationChecker;
import com.telsarix.v3mobilesecurity.soda.R;

/**
 * The translucent guide FloatingHelpService shows over another app's screen while the pre-install scan is
 * set up: what to tap there. The setting screen asks only for FloatingHelpService.TYPE_DEFAULT, the
 * installer's settings.
 */
public class FloatingHelpView extends TextView {

	public FloatingHelpView(Context context, int helpType) {
		super(context);
		setText(R.string.SCAN_APK_HELP01);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xCC000000);
		int padding = AppActivationChecker.dipToPixel(context, 12.0F);
		setPadding(padding, padding, padding, padding);
	}
}
