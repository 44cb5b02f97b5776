package com.telsarix.v3mobilesecurity.callblock;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The call log rows to pick a number from (name or number, then the number); a picked number is
 * added to the block list.
 */
public class CallLogAdapter extends ArrayAdapter<CallLogAdapter.CallLogEntry> implements AdapterView.OnItemClickListener {

	public static class CallLogEntry {
		final String number;
		final String name;

		public CallLogEntry(String number, int type, long date, String name) {
			this.number = number;
			this.name = name;
		}
	}

	private final Activity activity;

	public CallLogAdapter(Activity activity, List<CallLogEntry> entries) {
		super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, entries);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		CallLogEntry entry = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(entry.name) ? entry.number : entry.name);
		((TextView) row.findViewById(android.R.id.text2)).setText(entry.number);
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NumberBlockUtils.addNumber(activity, getItem(position).number, -1);
	}
}
