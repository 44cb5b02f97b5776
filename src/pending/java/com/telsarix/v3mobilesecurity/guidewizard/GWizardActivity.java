/*
 * Runs a four-page setup wizard (device admin, scan options, finish setup, ready). It swaps
 * fragments in one placeholder and steps currentPage with the next and previous buttons, the back
 * key or a horizontal swipe. Every step goes through changePage, which hands the new page to
 * PagerController; this activity is the pager's listener. Its animation callbacks disable the
 * buttons at start, set them per page at the end, and clear the animating flag 100 ms later, so
 * moves are ignored meanwhile. On the admin page, next sends the user to the system device-admin
 * screen until AdminReceiver is active. Scan choices are written to preferences as the fragments
 * report them.
 */
package com.telsarix.v3mobilesecurity.guidewizard;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.config.ConfigPrefs;
import com.telsarix.v3mobilesecurity.google.analytics.EventTracker;
import com.telsarix.v3mobilesecurity.main.PagerController;
import com.telsarix.v3mobilesecurity.soda.R;

public class GWizardActivity extends AppCompatActivity implements
		View.OnClickListener,
		Animation.AnimationListener,
		ScanFragment.ScanListener, FinishFragment.FinishListener {


	/* fragment ordinal */
	private static final int PAGE_ADMIN = 1;
	/**
	 * Pages are numbered 1 to 4 in order; changePage steps by one, so the wizard passes through
	 * each in turn.
	 */
	private static final int PAGE_SCAN = 2;
	private static final int PAGE_FINISH_SETUP = 3;
	private static final int PAGE_READY = 4;

	private static final long ANIMATION_DURATION = 300;

	/**
	 * Used both as the activity result after the last page and as the handler message that ends
	 * the animating state.
	 */
	private static final int RESULT_DONE = 1000;

	private int touchSlop; // 스와이프 시 인식할 히스테리시스 값
	private float downX; //터치 영역의 시작점을 저장하는 변수

	private Button prevButton;
	private Button nextButton;
	private Button nextButton2;

	/**
	 * Request code for the system device-admin screen, matched in onActivityResult.
	 */
	public final int REQUEST_ADMIN = 1001;

	private AdminFragment adminFragment = null;
	private ScanFragment scanFragment = null;
	private FinishFragment finishFragment = null;
	private ReadyFragment readyFragment = null;
	private RelativeLayout fragmentHolder = null;
	private PrefManager prefs = null;

	private boolean swipeTracking = false;
	/**
	 * -1 until onCreate shows PAGE_ADMIN; afterwards every caller of changePage keeps it within
	 * PAGE_ADMIN..PAGE_READY.
	 */
	private int currentPage = -1;

	private PagerController pager = null;
	/**
	 * True from changePage until 100 ms after onAnimationEnd; while set, changePage and swipes do
	 * nothing.
	 */
	private boolean animating = false;

	/**
	 * A no-argument Handler created during construction uses the main looper; its only job is
	 * clearing animating.
	 */
	private Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case RESULT_DONE:
					animating = false;
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwizard);
		ViewConfiguration vc = ViewConfiguration.get(this);
		touchSlop = vc.getScaledTouchSlop();
		setFinishOnTouchOutside(false);
		prefs = new PrefManager(this);

		// These defaults are rewritten on every onCreate, so choices stored under these keys are
		// reset each time the wizard starts.
		prefs.putBoolean("scandetail", false); // 상세검사
		prefs.putBoolean("scanpua", false); // 위험프로그램 감지
		prefs.putBoolean("smartupdate", true); // V3 업데이트
		prefs.putBoolean("wifionly", false); // Wi-Fi가 가능할 때만
		ConfigPrefs p = new ConfigPrefs(this);
		p.setCloudEnabled(true, false);
		p.setGooglePlayEnabled(true, false);
		p.setRootingCheckEnabled(false, false);

		pager = new PagerController(this);
		pager.setListener(this);
		pager.setDuration(300);

		adminFragment = new AdminFragment();
		scanFragment = new ScanFragment();
		finishFragment = new FinishFragment();
		readyFragment = new ReadyFragment();

		scanFragment.setListener(this);
		finishFragment.setListener(this);

		prevButton = (Button) findViewById(R.id.btnPrev);
		prevButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(this);

		nextButton2 = (Button) findViewById(R.id.btnNext2);
		nextButton2.setOnClickListener(this);
		
		// Shows the admin page before the placeholder is looked up, so currentPage is already 1
		// when the pager starts.
		showPage(PAGE_ADMIN, true);

		fragmentHolder = (RelativeLayout) findViewById(R.id.rlFragmentPlacehold);
		// The pager starts only when the placeholder is about to draw, once its size is known. The
		// listener removes itself so this happens once, and returning false cancels that first
		// draw pass.
		fragmentHolder.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {

						fragmentHolder.getViewTreeObserver().removeOnPreDrawListener(this);

						pager.start();

						return false;
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Admin status can change while the activity is in the background, so the admin page's
		// buttons are rechecked on every resume.
		if (currentPage == PAGE_ADMIN) {
			updateButtons();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnNext:
			case R.id.btnNext2:
			
				// Before the last page, next moves forward, except on the admin page while no
				// admin is active, where it opens the system screen and stays. On the last page it
				// returns RESULT_DONE and finishes.
				if (currentPage < PAGE_READY) {
					if (currentPage == PAGE_ADMIN) {
						if (isAdminActive2() == false) {
							requestAdminActivation();
							EventTracker.sendEvent("\ucd08\uae30\uc124\uc815 \uc704\uc790\ub4dc",
									"\ucd08\uae30\uc124\uc815 \uc704\uc790\ub4dc",
									"\uae30\uae30\uad00\ub9ac\uc790 \uc124\uc815\uc9c4\uc785", null);
							break;
						} else {
							changePage(true);
						}
					} else {
						changePage(true);
					}
				} else {
					setResult(RESULT_DONE);
					finish();
				}
				break;
			case R.id.btnPrev:
				
				// On the admin page previous also moves forward, to the scan page. The check below
				// then sees page 2 and calls changePage(false), but animating is already true, so
				// that call does nothing.
				if (currentPage == PAGE_ADMIN) {
					changePage(true);
					EventTracker.sendEvent("\ucd08\uae30\uc124\uc815 \uc704\uc790\ub4dc",
							"\ucd08\uae30\uc124\uc815 \uc704\uc790\ub4dc",
							"\uae30\uae30\uad00\ub9ac\uc790 \uac74\ub108\ub6f0\uae30", null);
				}
				
				if (currentPage > PAGE_ADMIN) {
					changePage(false);
				}
				
				break;
			default:
				break;
		}
	}

	/**
	 * Callers check the bounds; this only refuses while animating. For example, page 2 with
	 * direction false becomes 1, and both pager.moveTo and showPage get 1, using the right-in
	 * animations.
	 */
	private void changePage(boolean direction) {
		if (!animating) {
			if (direction) {
				currentPage = currentPage + 1;
			} else {
				currentPage = currentPage - 1;
			}

			animating = true;
			pager.moveTo(currentPage);
			showPage(currentPage, direction);
		}
	}

	private void updateButtons() {
		TextView tvDonePrompt = (TextView)findViewById(R.id.done_admin);
		
		// Without an active admin, previous and next are enabled with admin-page labels and the
		// second next button is hidden. With one, only the second next button and the done prompt
		// are shown, and the other two are disabled.
		if(isAdminActive2() == false){
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
			nextButton2.setEnabled(false);
			nextButton2.setVisibility(View.GONE);

			prevButton.setText(getString(R.string.SURVEY_ADMI_BTN01));
			nextButton.setText(getString(R.string.SURVEY_ADMI_BTN02));

			tvDonePrompt.setVisibility(View.INVISIBLE);
		}else{
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			nextButton2.setEnabled(true);
			nextButton2.setVisibility(View.VISIBLE);			

			tvDonePrompt.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back steps to the previous page, or on the admin page asks whether to leave.
		if(currentPage > PAGE_ADMIN){
			changePage(false);
		}else{
			showExitDialog();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADMIN) {
			// Only RESULT_OK refreshes the admin page; a cancelled request leaves the buttons as
			// they were.
			if (resultCode == Activity.RESULT_OK) {
				updateButtons();
				EventTracker.sendEvent("\ucd08\uae30\uc124\uc815 \uc704\uc790\ub4dc",
						"\ucd08\uae30\uc124\uc815 \uc704\uc790\ub4dc",
						"\uae30\uae30\uad00\ub9ac\uc790 \uc124\uc815\uc644\ub8cc", null);
			}
		}
	}

	private void requestAdminActivation() {
		ComponentName devAdminReceiver = new ComponentName(this, AdminReceiver.class);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, devAdminReceiver);
		// If no activity handles the add-admin intent, the exception is caught and the wizard
		// stays on the admin page.
		try {
			startActivityForResult(intent, REQUEST_ADMIN);
		} catch (ActivityNotFoundException e) {
			com.a.a.b_2.a(e);
		}
	}

	/**
	 * True when AdminReceiver is an active device administrator.
	 */
	private boolean isAdminActive2() {
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		ComponentName cn = new ComponentName(this, AdminReceiver.class);
		return dpm.isAdminActive(cn);
	}
	
	/**
	 * Both the finish button and cancelling with back return RESULT_OK; the negative button only
	 * closes the dialog, and outside touches do not cancel it.
	 */
	private void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setCancelable(true)
				.setTitle(R.string.SURVEY_SCAN_TTL02)
				.setMessage(R.string.SURVEY_SCAN_DES02)
				.setPositiveButton(R.string.COM_BTN_FINISH, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}).setNegativeButton(R.string.COM_BTN_NO, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		alert.show();
	}

	public void showPage(int page, boolean direction) {

		// Sets currentPage itself, so it can be called directly, as onCreate does.
		currentPage = page;

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Forward moves use the left-in/right-out pair and backward moves the right-in/left-out
		// pair.
		if (direction) {
			ft.setCustomAnimations(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
		} else {
			ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		}
		switch (currentPage) {
			case PAGE_ADMIN:
				ft.replace(R.id.rlFragmentPlacehold, adminFragment);
				break;

			case PAGE_SCAN:
				ft.replace(R.id.rlFragmentPlacehold, scanFragment);
				break;
			
			case PAGE_FINISH_SETUP:
				ft.replace(R.id.rlFragmentPlacehold, finishFragment);
				// Page 3 sets the next label back, undoing the label page 4 sets when the user
				// returns from it.
				nextButton.setText(R.string.COM_BTN_NEXT);
				break;
			case PAGE_READY:
				ft.replace(R.id.rlFragmentPlacehold, readyFragment);
				nextButton.setText(R.string.SURVEY_FIN_BTN01);
				break;
		}
		
		ft.commit();

	}	
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		
		// Sets the buttons for the page now shown. Page 4 keeps nextButton2 hidden as page 3 left
		// it, since page 4 is reached only from page 3.
		switch (currentPage) {
			case PAGE_ADMIN :
				updateButtons();
				break;
				
			case PAGE_SCAN:
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				nextButton2.setEnabled(false);
				nextButton2.setVisibility(View.GONE);
				
				prevButton.setText(getString(R.string.COM_BTN_PREV));
				nextButton.setText(getString(R.string.COM_BTN_NEXT));
				break;

			case PAGE_FINISH_SETUP:
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				nextButton2.setEnabled(true);
				nextButton2.setVisibility(View.GONE);
				break;

			case PAGE_READY:
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				nextButton2.setEnabled(true);
				break;
		}
			
		// animating is cleared 100 ms after the end, not at once, so a swipe or tap arriving just
		// after the slide is still ignored.
		animationHandler.sendEmptyMessageDelayed(RESULT_DONE, 100);
		
	}


	@Override
	public void onAnimationRepeat(Animation arg0) {
	}


	/**
	 * Buttons stay disabled for the whole animation; onAnimationEnd re-enables them per page.
	 */
	@Override
	public void onAnimationStart(Animation arg0) {
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		nextButton2.setEnabled(false);
	}	
	
	/**
	 * Each scan option is stored as soon as the scan fragment reports it; onCreate resets
	 * scandetail and scanpua but not scancloud.
	 */
	@Override
	public void onScanDetailChanged(boolean checked) {
		prefs.putBoolean("scandetail", checked);
	}

	@Override
	public void onScanPuaChanged(boolean checked) {
		prefs.putBoolean("scanpua", checked);
	}

	@Override
	public void onScanCloudChanged(boolean checked) {
		prefs.putBoolean("scancloud", checked);
	}
	
	@Override
	public void onWifiOnlyChanged(boolean checked) {		
		prefs.putBoolean("wifionly", checked);
	}

	@Override
	public void onRequestWifiOnly() {
		// Reads the stored choice, false if unset, and pushes it back into the finish fragment.
		finishFragment.setWifiOnly(prefs.getBoolean("wifionly", false));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// super runs first so its result can be returned for actions other than down, move and up.
		boolean superResult = super.onTouchEvent(ev);
		boolean result = true;

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				swipeTracking = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive distance is a drag to the right. With a touch slop of 16 px, a drag
				// from x 100 to 120 gives 20 > 16 and moves back a page, while 100 to 110 does
				// nothing.
				float distance = ev.getRawX() - downX;
				if (Math.abs(distance) > touchSlop) {
					if (distance > 0) { // 오른쪽으로 드래그 시
						if (swipeTracking && !animating && currentPage > PAGE_ADMIN) { // 첫페이지 제외
							changePage(false);
							// Clearing swipeTracking limits each gesture to one page change,
							// however far the finger moves.
							swipeTracking = false;
						}
					} else { // 왼쪽으로 드래그 시
						if (swipeTracking && !animating && currentPage < PAGE_READY) { // 마지막페이지 제외
							changePage(true);
							swipeTracking = false;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				swipeTracking = false;
				// Down and move return true so the rest of the gesture keeps arriving here; up
				// returns false.
				result = false;
				break;
			default:
				result = superResult;
				break;
		}
		return result;
	}

}
