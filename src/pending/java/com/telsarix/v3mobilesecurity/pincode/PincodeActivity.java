/*
 * Shows a full-screen PIN pad over the app named by the pincode_pkg extra and reports the outcome
 * to a static PinCallback. The done button checks the entry with PinChecker, and either a match or
 * a fingerprint success runs onUnlocked, which records the unlock and exits. Wrong entries are
 * collected, and after five failures handleFailures disables the keys, takes a photo or saves a
 * record, and sends the user home. lastResult stays -1 until applyResult runs, and onStop closes
 * the screen while it is still -1.
 */
package com.telsarix.v3mobilesecurity.pincode;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.applock.AppLockHub;
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintHandler;
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintListener;
import com.telsarix.v3mobilesecurity.main.AppLabelResolver;
import com.telsarix.v3mobilesecurity.main.PreferenceHelper;
import com.telsarix.v3mobilesecurity.permission.PermissionChecker;
import com.telsarix.v3mobilesecurity.permission.PermissionType;
import com.telsarix.v3mobilesecurity.pincode.customview.PincodeEditText;
import com.telsarix.v3mobilesecurity.soda.R;

import shared.module.common.capture.CameraCapturer;
import shared.module.common.capture.PinCaptureCallback;
import shared.module.common.settings.SettingsHolder;
import shared.module.common.tracking.event.Analytics;

import java.util.ArrayList;
import java.util.List;

public class PincodeActivity extends androidx.appcompat.app.AppCompatActivity implements TextWatcher, PincodeEditText.KeyEventListener, AppLockManager.PinLockListener, View.OnClickListener, FingerprintListener
{
	private final int maxFailures = 5;
	private final int lockDelay = 400;

	private IntruderShot helper = null;

	/**
	 * Consecutive wrong PINs; reset on a match and after handleFailures records an attempt.
	 */
	private int failCount = 0;
	private int requestId = -1;
	/**
	 * -1 until applyResult stores 100 or -100; onStop and onDestroy branch on it.
	 */
	private int lastResult = -1;

	private PincodeEditText pinInput = null;
	private Button doneButton = null;
	private TextView infoText = null;
	private ColorStateList defaultInfoColors = null;
	
	private String packageLabel = null;
	private String targetPackage = null;

	/**
	 * Static, so the listener from setCallback is shared by every instance.
	 */
	private static PinCallback callback = null;

	private CameraCapturer pinVerifier = null;
	
	/**
	 * Each wrong PIN followed by '|', e.g. "1234|9999|" after two misses, handed to the capture
	 * record.
	 */
	private String enteredPin = "";

	private boolean fingerprintEnabled = false;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		overridePendingTransition( 0, 0 );
		
		setContentView( R.layout.activity_pincode_full_screen );

		// The launching intent must carry extras; requestId values 8 and 9 change cancel, failure
		// and vibration handling.
		requestId = getIntent().getExtras().getInt( "pincode_reqid" );
		targetPackage = getIntent().getExtras().getString( "pincode_pkg" );

		SettingsHolder set = SettingsHolder.INSTANCE;
		// Writes back the same value isEnabled returns for this context.
		if ( set.isEnabled( this ) )
		{
			set.setEnabled( true );
		}
		else
			set.setEnabled( false );
		
		initView();
		// With false this plays only the fade-in and does not finish.
		animateExit( false );

		// 외부에서 팝업 종료 시 전달을 위한 리시버 등록
		registerReceiver( finishReceiver, new IntentFilter( "finish" ), "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION", null );

		// Read here so startFingerprint, called from onStart after onCreate, sees the saved
		// setting.
		fingerprintEnabled = PreferenceHelper.getBoolean( this, "SODA_FP", false );
	}

	// 외부에서 팝업을 종료하기 위해 사용되는 브로드캐스트 리시버
	private final BroadcastReceiver finishReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			animateExit( true );
		}
	};

	/**
	 * 화면 초기화
	 */
	private void initView()
	{
		helper = new IntruderShot( this, requestId );

		pinInput = findViewById( R.id.pincode_input );
		// Not focusable, so digits arrive only through the key buttons handled in onClick.
		pinInput.setFocusable( false );
		setupPackageInfo();
		
		doneButton = findViewById( R.id.input_done );
		doneButton.setOnClickListener( this );
		// Enabled by afterTextChanged once at least one digit is present.
		doneButton.setEnabled( false );

		pinInput.addTextChangedListener( this );
		pinInput.setOnKeyEventListener( this );

		infoText = findViewById( R.id.pincode_info );
		// Kept so showDefaultInfo can undo the orange color set by showWrongPinInfo.
		defaultInfoColors = infoText.getTextColors();
	}
	
	/**
	 * 화면 요소 비활성화
	 */
	private void disableKeys()
	{
		// Used once the failure limit is reached, so no further digits can be entered.
		findViewById( R.id.key0 ).setEnabled( false );
		findViewById( R.id.key1 ).setEnabled( false );
		findViewById( R.id.key2 ).setEnabled( false );
		findViewById( R.id.key3 ).setEnabled( false );
		findViewById( R.id.key4 ).setEnabled( false );
		findViewById( R.id.key5 ).setEnabled( false );
		findViewById( R.id.key6 ).setEnabled( false );
		findViewById( R.id.key7 ).setEnabled( false );
		findViewById( R.id.key8 ).setEnabled( false );
		findViewById( R.id.key9 ).setEnabled( false );
		findViewById( R.id.key_delete ).setEnabled( false );
	}

	/**
	 * 화면 표시 컨텐츠 초기화
	 */
	private void setupPackageInfo()
	{
		PackageManager pm = getPackageManager();
		
		packageLabel = new AppLabelResolver().getAppLabel( this, targetPackage );

		ImageView iv = findViewById( R.id.image_icon );
		if ( iv != null )
		{
			try
			{
				// If the package is not found, the view keeps its layout image.
				iv.setImageDrawable( pm.getApplicationIcon( targetPackage ) );
			}
			catch ( PackageManager.NameNotFoundException e )
			{
			}
		}

		TextView tv = findViewById( R.id.text_package );
		if ( tv != null )
		{
			tv.setText( packageLabel );
		}
		
		findViewById( R.id.key0 ).setOnClickListener( this );
		findViewById( R.id.key1 ).setOnClickListener( this );
		findViewById( R.id.key2 ).setOnClickListener( this );
		findViewById( R.id.key3 ).setOnClickListener( this );
		findViewById( R.id.key4 ).setOnClickListener( this );
		findViewById( R.id.key5 ).setOnClickListener( this );
		findViewById( R.id.key6 ).setOnClickListener( this );
		findViewById( R.id.key7 ).setOnClickListener( this );
		findViewById( R.id.key8 ).setOnClickListener( this );
		findViewById( R.id.key9 ).setOnClickListener( this );
		findViewById( R.id.key_delete ).setOnClickListener( this );
		// The done button gets its listener in initView.
		findViewById( R.id.cancel_btn ).setOnClickListener( this );
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{

	}

	@Override
	public void afterTextChanged( Editable s )
	{
		// Any edit drops the touch listener installed after a wrong PIN, so once typing resumes
		// only emptying the field restores the default message.
		disableTouchListener();
		if ( s.toString().length() > 0 )
		{
			doneButton.setEnabled( true );
			// Length picks the base size before density scaling: 1 to 6 digits use 10, 7 to 11 use
			// 7, 12 or more use 5.
			if ( s.toString().length() > 0 && s.toString().length() < 7 )
			{
				pinInput.setTextSize( scaledTextSize( this, 10 ) );
			}
			else if ( s.toString().length() >= 7 && s.toString().length() < 12 )
			{
				pinInput.setTextSize( scaledTextSize( this, 7 ) );
			}
			else
			{
				pinInput.setTextSize( scaledTextSize( this, 5 ) );
			}
		}
		else
		{
			doneButton.setEnabled( false );
			showDefaultInfo();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back sends the home intent before the default handling closes the screen.
		goHome();
		super.onBackPressed();
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.cancel_btn:
				// Cancel does nothing unless requestId is 8.
				if ( requestId == 8 )
				{
					goHome();
				}
				break;
			case R.id.input_done:
				onDoneClicked();
				break;
			
			case R.id.key_delete:
				String pinStr = pinInput.getText().toString();
				// An empty field is left as is; otherwise the last digit is dropped.
				if ( pinStr.length() != 0 )
					pinInput.setText( pinStr.substring( 0, pinStr.length() - 1 ) );
				break;
			
			case R.id.key0:
			case R.id.key1:
			case R.id.key2:
			case R.id.key3:
			case R.id.key4:
			case R.id.key5:
			case R.id.key6:
			case R.id.key7:
			case R.id.key8:
			case R.id.key9:
				// Each digit key's tag must be the String to append.
				String tag = (String)v.getTag();
				pinInput.append( tag );
				break;

			default:
				break;
		}
	}

	@Override
	public void onCancel()
	{
		// Only requestId 8 reacts: it goes home and reports -100, which also closes the screen.
		if ( requestId == 8 )
		{
			goHome();
			applyResult( -100 );
		}
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		switch ( newConfig.orientation )
		{
			case Configuration.ORIENTATION_LANDSCAPE:
				// Both orientations reload the same layout, and initView rebinds every view, so
				// digits typed before the change are lost.
				setContentView( R.layout.activity_pincode_full_screen );
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				setContentView( R.layout.activity_pincode_full_screen );
				break;
		}
		initView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		startFingerprint();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Leaving without a result closes the screen instead of keeping it paused.
		if ( lastResult == -1 )
		{
			animateExit( true );
		}
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// The tracker is told again after a successful unlock, and the receiver registered in
		// onCreate is released.
		if ( lastResult == 100 )
		{
			AppLockHub.Companion.getInstance( this ).getTracker().setUnlocked( targetPackage );
		}
		
		unregisterReceiver( finishReceiver );
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		clearInput();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Called after super.finish to suppress the exit transition, as onCreate does for entry.
		overridePendingTransition( 0, 0 );
	}

	@Override
	public void onAuthResult( boolean success )
	{
		if ( success )
		{
			// Maps the outcome to 100 or -100; applyResult closes the screen before this listener
			// is removed.
			applyResult( 100 );
		}
		else
		{
			applyResult( -100 );
		}

		AppLockManager.getInstance().unregisterListener( this );
	}

	@Override
	public void onFingerprintListener( int flag )
	{
		// Flag 0 takes the same path as a correct PIN, and flag -1 restarts fingerprint reading
		// unless the activity is finishing. Other flags are ignored.
		if ( flag == 0 )
		{
			resetFailCount();
			onUnlocked();

			AppLockHub.Companion.getInstance( this ).getTracker().recordUnlock( targetPackage );
		}
		else if ( flag == -1 )
		{
			if ( !isFinishing() )
			{
				startFingerprint();
			}
		}
	}

	private void checkHomeLaunchers( Context context, ArrayList<String> launchers )
	{
		IntentFilter launcherFilter = new IntentFilter( Intent.ACTION_MAIN );
		launcherFilter.addCategory( Intent.CATEGORY_HOME );
		launcherFilter.addCategory( Intent.CATEGORY_DEFAULT );

		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		filters.add( launcherFilter );

		List<ComponentName> activities = new ArrayList<ComponentName>();

		PackageManager pm = context.getPackageManager();

		for ( String l : launchers )
		{
			activities.clear();
			// The list is cleared first because getPreferredActivities adds into it. A non-empty
			// result means this launcher is a preferred home app, which is reported as ",Y";
			// otherwise the event carries ",N".
			pm.getPreferredActivities( filters, activities, l );
			if ( activities.size() > 0 )
			{
				// 디폴트 홈 런쳐로 사용되는 케이스
				Analytics.sendEvent( null, "오류", "Home launcher 호출 실패", l + ",Y" );
			}
			else
			{
				// 런처가 설치되었지만 디폴트로는 아닌 케이스
				Analytics.sendEvent( null, "오류", "Home launcher 호출 실패", l + ",N" );
			}
		}

	}

	private ArrayList<String> getHomeLaunchers( Context context )
	{
		ArrayList<String> ret = new ArrayList<String>();

		PackageManager pm = context.getPackageManager();

		Intent intent = new Intent();
		intent.setAction( Intent.ACTION_MAIN );
		intent.addCategory( Intent.CATEGORY_HOME );
		intent.addCategory( Intent.CATEGORY_DEFAULT );

		// Every activity answering the home intent; a package with several such activities appears
		// more than once, and no match gives an empty list.
		List<ResolveInfo> li = pm.queryIntentActivities( intent, 0 );
		if ( li.size() > 0 )
		{
			for ( ResolveInfo ri : li )
			{
				ret.add( ri.activityInfo.applicationInfo.packageName );
			}
		}

		return ret;
	}

	private void applyResult( int result )
	{
		// Stored before the callback and exit so onStop and onDestroy see a result rather than -1.
		lastResult = result;
		PinCallback listener = callback;
		if ( listener != null )
		{
			listener.onResult( this, result, null );
		}
		animateExit( true );
	}

	private void showDefaultInfo()
	{
		pinInput.setTextSize( scaledTextSize( this, 3.5f ) );
		infoText.setText( R.string.PASW_TXT01 );
		infoText.setTextColor( defaultInfoColors );
	}

	private void showWrongPinInfo()
	{
		pinInput.setTextSize( scaledTextSize( this, 3.5f ) );
		infoText.setText( R.string.PASW_TXT02 );
		infoText.setTextColor( getColor( R.color.Text_Orange ) );
	}

	private void animateExit( boolean exit )
	{
		// true plays the fade-out and finishes at once; false plays the fade-in and keeps the
		// screen.
		Animation a = AnimationUtils.loadAnimation( this, exit ? R.anim.scale_fade_out : R.anim.scale_fade_in );
		( (ConstraintLayout)findViewById( R.id.mainContainer ) ).startAnimation( a );
		if ( exit )
		{
			finish();
		}
	}

	public float scaledTextSize( Context context, float originTextSize )
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Lower densities add more before multiplying by density: at 2.0 a size of 10 becomes (10
		// + 3) × 2 = 26, while at 4.0 only the multiplication applies, giving 40.
		if ( Float.compare( density, 4.0f ) < 0 & Float.compare( density, 3.0f ) >= 0 )
		{
			originTextSize += 1.0;
		}
		else if ( Float.compare( density, 3.0f ) < 0 & Float.compare( density, 2.0f ) >= 0 )
		{
			originTextSize += 3.0;
		}
		else if ( Float.compare( density, 2.0f ) < 0 & Float.compare( density, 1.0f ) >= 0 )
		{
			originTextSize += 5.0;
		}

		originTextSize *= context.getResources().getDisplayMetrics().density;
		return originTextSize;
	}

	private void disableTouchListener()
	{
		pinInput.setOnTouchListener( null );
	}

	private void enableTouchListener()
	{
		// Added after a wrong PIN so the first touch restores the default message.
		pinInput.setOnTouchListener( new PincodeTouchListener() );
	}

	private void clearInput()
	{
		pinInput.setText( "" );
	}

	private void onUnlocked()
	{
		applyResult( 100 );
		AppLockHub.Companion.getInstance( this ).getTracker().setUnlocked( targetPackage );
	}

	private String getHelperKey()
	{
		return helper.getKey();
	}

	private String getLabelIfSecured()
	{
		// Only requestId 8 passes the app label into the record; other requests pass null.
		if ( requestId == 8 )
		{
			return packageLabel;
		}

		return null;
	}

	private void resetFailCount()
	{
		failCount = 0;
		// Also empties the collected wrong entries, so the next round starts without earlier
		// attempts.
		enteredPin = "";
	}

	private void incrementFailCount()
	{
		failCount += 1;
	}
	
	private void startFingerprint()
	{
		if ( fingerprintEnabled )
		{
			// 앱잠금 지문인식 활성화
			try
			{
				// A failure to start fingerprint reading is ignored, and the PIN pad stays usable.
				new FingerprintHandler( this ).enableFingerprint( this, true );
			}
			catch ( Exception e )
			{
			}
		}
	}
	
	public static void setCallback( PinCallback listener )
	{
		callback = listener;
	}

	private void onDoneClicked()
	{
		String pin = pinInput.getText().toString();
		if ( PinChecker.verify( this, pin ) )
		{
			resetFailCount();
			onUnlocked();

			AppLockHub.Companion.getInstance( this ).getTracker().recordUnlock( targetPackage );
		}
		else
		{
			// append with delimiter
			enteredPin += pin +"|";

			// Counting first lets handleFailures act on this attempt, so the fifth wrong PIN
			// triggers it.
			incrementFailCount();
			handleFailures();
			// Clearing fires afterTextChanged, which shows the default message and drops the touch
			// listener. The listener and the wrong-PIN message must therefore be set after this
			// call.
			clearInput();
			enableTouchListener();

			showWrongPinInfo();
			
			// Only requestId 8 vibrates, for 500 ms.
			if ( requestId == 8 )
			{
				Vibrator vib = (Vibrator)getSystemService( Context.VIBRATOR_SERVICE );
				vib.vibrate( 500 );
			}
		}
	}

	private void goHome()
	{
		// send home intent
		Intent i = new Intent();

		i.setAction( Intent.ACTION_MAIN );
		i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		i.addFlags( 0x00800000 ); //android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
		i.addFlags( 0x01000000 ); //android.content.Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
		i.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		i.addCategory( Intent.CATEGORY_HOME );

		try
		{
			// On success the fade-in runs again without finishing. If no activity handles the
			// intent, the installed launchers are reported instead.
			startActivity( i );
			animateExit( false );
		}
		catch ( Exception e )
		{
			checkHomeLaunchers( this, getHomeLaunchers( this ) );
		}

		// Runs whether or not the home intent started.
		AppLockHub.Companion.getInstance( this ).getTracker().onReturnedHome();
	}

	private void handleFailures()
	{
		// requestId 9 never records failures, however many occur.
		if ( requestId == 9 )
		{
			return;
		}
		
		// Below five failures nothing happens. From the fifth on, the keys lock and the attempt is
		// recorded.
		if ( failCount < maxFailures )
		{
			return;
		}

		boolean hasCamera = true;

		if ( pinVerifier == null )
		{
			pinVerifier = new CameraCapturer( this );
		}

		disableKeys();

		PermissionChecker permCheck = new PermissionChecker( this );
		// The camera is used unless CAMERA is among the permissions APP_LOCK still lacks.
		for ( String s : permCheck.getDeniedPermissions( PermissionType.APP_LOCK ) )
		{
			if ( s.equals( android.Manifest.permission.CAMERA ) )
			{
				hasCamera = false;
				break;
			}
		}

		if ( hasCamera )
		{
			pinVerifier.capture( getHelperKey(), getLabelIfSecured(), enteredPin, new PinCaptureCallback()
			{
				@Override
				public void onResult( Camera camera, int result )
				{
					// Result 1 does nothing, and 2 marks the helper saved before going home. Any
					// other value goes home without marking it.
					switch ( result )
					{
					case 1:
						break;
					case 2:
						helper.onSaved();
						goHome();
						break;
					default:
						goHome();
						break;
					}
				}
			} );
		}
		else
		{
			// Without camera access the entries are saved without a photo, but only if the helper
			// gives a key. The user is sent home in either case.
			String key = getHelperKey();

			if ( key != null )
			{
				pinVerifier.saveRecord( key, getLabelIfSecured(), enteredPin );
				helper.onSaved();
			}

			goHome();
		}

		// Reassigning enteredPin does not change the string already handed to capture or
		// saveRecord.
		resetFailCount();
	}

	public class PincodeTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch( View v, MotionEvent event )
		{
			showDefaultInfo();
			disableTouchListener();
			// Returns false so the touch still reaches the view after the message resets and the
			// listener removes itself.
			return false;
		}
	}
}
