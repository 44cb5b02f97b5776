/*
 * Chooser offering three ways to add a blocked number: from call history, from contacts, or by
 * typing it. Call history and direct input start the app's own screens under addNumberRequestCode.
 * Contacts starts the system picker under pickContactRequestCode. onActivityResult ignores
 * cancelled results, reads a picked contact through handlePickedContact, and finishes for any
 * other non-cancelled result, so a child that succeeds also closes this chooser.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.telsarix.v3mobilesecurity.soda.R;

public class CBAddSelectActivity extends AppCompatActivity {

    /**
     * These are final fields with constant initializers, which makes them constant expressions
     * that can label switch cases. Only pickContactRequestCode is tested by name;
     * addNumberRequestCode reaches the default branch.
     */
    private final int pickContactRequestCode = 0xcb01;
    private final int addNumberRequestCode = 0xcb02;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_callblock_add_select);

		// 바깥 영역 터치 시 종료를 막음
		setFinishOnTouchOutside(false);
	}

	// startActivityForResult로 실행된 액티비티가 종료되었을 때 호출됨 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Checks the result code before the request code, so a cancelled child leaves the chooser
		// open whichever screen it was.
		switch (resultCode) {
			case RESULT_CANCELED: {
				break;
			}
			default: {
				switch (requestCode) {
					case pickContactRequestCode: {
						handlePickedContact(intent);
						break;
					}
					// 그 외에는 액티비티 종료하기
					default: {
						finish();
						break;
					}
				}
			}
		}
	}

	/*
	 * 입력 처리하기
	 */
	
    public void onClickXButton(View v) {
    	setResult(RESULT_CANCELED);
    	finish();
    }

    // 통화 내역에서 선택하기
    public void onClickAddFromCallHistory(View v) {
    	startActivityForResult(new Intent(this, CBAddCallLogActivity.class), addNumberRequestCode);
    }

    // 주소록에서 선택하기
    public void onClickAddFromContacts(View v) {
    	Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    	pickIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	// Intent.setType clears the data URI set by the constructor, so the picker is chosen by
    	// the phone MIME type alone and returns a phone row that has a Phone.NUMBER column.
    	pickIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		startActivityForResult(pickIntent, pickContactRequestCode);
    }
    
	// 직접 입력하기
    public void onClickAddDirect(View v) {
    	startActivityForResult(new Intent(this, CBAddDirectInputActivity.class), addNumberRequestCode);
    }

    /**
     * Reads the first row of the returned URI and strips separators from its number, so
     * "010-1234-5678" becomes "01012345678". The number is added only if something is left.
     * Exceptions are ignored, and finally closes the cursor and finishes whether or not a number
     * was added.
     */
    private void handlePickedContact(Intent intent) {
    	Cursor numberCursor = null;
    	Uri pickedUri = intent.getData();
    	try {
			numberCursor = getContentResolver().query(pickedUri, null, null, null, null);
			if (numberCursor != null) {
				if (numberCursor.moveToFirst()) {
					String phoneNumber = numberCursor.getString(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
					if (phoneNumber.length() != 0) {
						NumberBlockUtils.addNumber(this, phoneNumber, -1);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (numberCursor != null) {
				numberCursor.close();
			}
			finish();
		}
    }
}
