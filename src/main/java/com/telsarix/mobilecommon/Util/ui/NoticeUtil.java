package com.telsarix.mobilecommon.Util.ui;

import android.content.Context;
import android.widget.Toast;

public class NoticeUtil {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
