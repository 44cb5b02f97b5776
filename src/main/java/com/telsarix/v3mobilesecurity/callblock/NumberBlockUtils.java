package com.telsarix.v3mobilesecurity.callblock;

import android.app.Activity;
import android.content.Context;

import com.telsarix.v3mobilesecurity.database.ReportDbHandler;

import model2.CallBlockModel;
import model2.TwoNumberModel;

/**
 * Adds to the call block list that CallBlocker checks: a number (with its block category, -1 for
 * one the user added) or a prefix. The adding screen of a number hands an OK result back and closes.
 */
public class NumberBlockUtils {

	public static void addNumber(Context context, String number, int category) {
		CallBlockModel model = new CallBlockModel();
		model.setPhoneNumber(number);
		model.setCategory(category);
		if (new ReportDbHandler().insertUsageRecord(model) >= 0 && context instanceof Activity) {
			((Activity) context).setResult(Activity.RESULT_OK);
			((Activity) context).finish();
		}
	}

	public static void addPrefix(Context context, String prefix) {
		TwoNumberModel model = new TwoNumberModel();
		model.setPhoneNumber(prefix);
		new ReportDbHandler().insertRecordIfBelowLimit(model);
	}
}
