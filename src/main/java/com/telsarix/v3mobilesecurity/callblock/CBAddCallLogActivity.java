/*
 * Shows the device call log, newest first, as a list the user can pick a number from. onCreate
 * inflates the layout and calls loadCallLog. loadCallLog queries the call-log provider, keeps only
 * rows whose number matches phoneNumberPattern, and hands them to CallLogAdapter, which also
 * handles item clicks. If the permission is missing on API 23 or later, the method returns and the
 * layout stays as inflated. If the query returns nothing, every row is filtered out, or any
 * exception occurs, showEmptyView replaces the list with the empty message.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CBAddCallLogActivity extends AppCompatActivity {
    /**
     * Matched against the whole string: an optional leading '+', then one or more digits, '*' or
     * '#'. For example "+8210" and "*#06#" pass, while "" and "010-1234" (because of the hyphen)
     * fail.
     */
    private static final Pattern phoneNumberPattern = Pattern.compile("[\\+]?[0-9*#]+");

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_callblock_add_calllog);

		// 바깥 영역 터치 시 종료를 막음
		setFinishOnTouchOutside(false);
		
		loadCallLog();
	}

    public void onClickXButton(View v) {
    	setResult(RESULT_CANCELED);
    	finish();
    }

	/**
	 * Reads each row's columns by looking up the column index by name, so the order of names in
	 * the projection does not matter. Only number, type, date and cached name are passed on to
	 * each entry.
	 */
	private void loadCallLog() {
		Cursor callLog = null;
		
		try {
			String[] projection = new String[] {
					Calls._ID,
					Calls.NUMBER,
					Calls.CACHED_NAME,
					Calls.TYPE,
					Calls.DATE,
			};
			// On Android 6.0 and later the permission is checked at run time. Returning here still
			// runs the finally block, which sees callLog as null and closes nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			// Sorting by DATE descending puts the most recent call at the top of the list.
			callLog = getContentResolver().query(Calls.CONTENT_URI, projection, null, null, Calls.DATE + " DESC");
			// A null cursor and a cursor with zero rows both lead to the empty view in the else
			// branch.
			if (callLog != null && callLog.getCount() != 0) {
				ArrayList<CallLogAdapter.CallLogEntry> callEntries = new ArrayList<CallLogAdapter.CallLogEntry>();
				
                if (callLog.moveToFirst()) {
                	do {
                		String phoneNumber;
                		int type;
                		long date;
                		String name;

                		int phoneNumberIndex = callLog.getColumnIndex(Calls.NUMBER);
                		phoneNumber = callLog.getString(phoneNumberIndex);
                		// In a do-while, continue jumps to the moveToNext() condition, so a
                		// skipped row still advances the cursor. A null number is skipped the
                		// same way.
                		if (phoneNumber == null || !isPhoneNumber(phoneNumber)) {
                			continue;
                		}
                		
                		int typeIndex = callLog.getColumnIndex(Calls.TYPE);
                		type = callLog.getInt(typeIndex);

                		int dateIndex = callLog.getColumnIndex(Calls.DATE);
                		date = callLog.getLong(dateIndex);
                		
                		int nameIndex = callLog.getColumnIndex(Calls.CACHED_NAME);
                		name = callLog.getString(nameIndex);

                		CallLogAdapter.CallLogEntry entry = new CallLogAdapter.CallLogEntry(phoneNumber, type, date, name);
                		callEntries.add(entry);
                	} while (callLog.moveToNext());
                }
                
                // The cursor can have rows and still yield an empty list when every number fails
                // isPhoneNumber, so emptiness is checked again here.
                if (callEntries.isEmpty()) {
                	showEmptyView();
                } else {
                	ListView callLogList = (ListView) findViewById(R.id.list_calllog);
                	
            		CallLogAdapter mAdapter = new CallLogAdapter(this, callEntries);
            		callLogList.setAdapter(mAdapter);
            		// The same adapter object is the data source and the click listener, so what
            		// happens on selection is decided in CallLogAdapter.
            		callLogList.setOnItemClickListener(mAdapter);
                }
			} else {
				showEmptyView();
			}
		} catch (Exception e) {
			// Any failure while querying or reading rows falls back to the empty view instead of
			// propagating. The cursor is still closed in finally.
			showEmptyView();
		} finally {
			if (callLog != null) {
				callLog.close();
			}
		}
	}
	
	private boolean isPhoneNumber(String s) {
		return phoneNumberPattern.matcher(s).matches();
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden list takes no space and the message fills the
	 * screen.
	 */
	private void showEmptyView() {
		TextView mEmptyText = (TextView) findViewById(R.id.empty_calllog_msg);
		mEmptyText.setVisibility(View.VISIBLE);

		ListView callLogList = (ListView) findViewById(R.id.list_calllog);
		callLogList.setVisibility(View.GONE);
	}
}
