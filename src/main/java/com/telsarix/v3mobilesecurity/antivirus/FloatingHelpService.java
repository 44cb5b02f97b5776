package com.telsarix.v3mobilesecurity.antivirus;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.telsarix.v3mobilesecurity.main.AppActivationChecker;

import java.util.List;

/**
 * 설치전 검사 설정 시 사용자의 가이드역활을 위한 반투명한 floating 창을 위한 서비스
 * @remarks
 */
public class FloatingHelpService extends Service {
	/**
	 * @remarks 설치전 검사를 실행한 패키지를 담기 위한 key	 
	 */
	public static final String HELP_PACKAGE_EXTRA   = "floatinghelppkg";

	/**
	 * @remarks 표시할 도움말 유형을 담기 위한 key	 
	 */
	public static final String HELP_TYPE_EXTRA      = "floatinghelptype";

	/**
	 * @remarks  뷰에서 표시할 퍼미션 문구를 담기 위한 key
	 */
	public static final String PERMISSION_EXTRA     = "floatingpermission";

	/**
	 * @remarks 서비스를 호출한 모듈의 패키지이름을 담기 위한 key
	 */
	public static final String MY_PACKAGE_EXTRA     = "floatingmypkg";

	/**
	 * @remarks 도움말 표시 유형
	 */
	public static final int TYPE_DEFAULT = 1;

	/**
	 * @remarks 도움말 표시 유형
	 */
	public static final int TYPE_ALT = 2;

	/**
	 * @remarks 도움말 표시 유형
	 */
	public static final int TYPE_THIRD = 3;

	/**
	 * @remarks 도움말 표시 유형
	 */
	public static final int TYPE_FOURTH = 4;

	/**
	 * @remarks 도움말 표시 유형
	 */
	public static final int TYPE_FIFTH = 5;

	/**
	 * @remarks 도움말 표시 유형
	 */
	public static final int TYPE_SEVENTH = 7;

	/**
	 * @remarks 도움말 표시 유형
	 */
	public static final int TYPE_EIGHTH = 8;

	/**
	 * @remarks WindowManager
	 */
	private WindowManager windowManager = null;

	/**
	 * @remarks WindowManager layout params
	 */
	private WindowManager.LayoutParams layoutParams = null;

	/**
	 * @remarks 설치 전 검사 팝업을 Inflate할 레이아웃
	 */
	private FloatingHelpView floatingView = null;

	/**
	 * @remarks Top Activity 검사를 위한 ActivityManager
	 */
	private ActivityManager activityManager = null;

	/**
	 * @remarks 설치전 검사 응용의 top activity 체크를 위한 핸들러 msg
	 */
	private final static int MSG_CHECK_TASK = 1000;

	/**
	 * @remarks 설치전 검사 응용의 top activity 체크를 위한 핸들러 지연 딜레이 ms
	 */
	private final static int CHECK_DELAY_MS = 1000;

	/**
	 * @remarks 설치전 검사를 실행한 패키지이름
	 */
	private String targetPackage = null;
	/**
	 * @remarks 설치전 검사를 실행한 응용의 패키지 이름에 맞는 Type
	 */
	private int helpType = TYPE_DEFAULT;

	/**
	 * Polls the foreground task every CHECK_DELAY_MS. Each tick schedules the next one, so polling
	 * continues until onDestroy removes the queued MSG_CHECK_TASK.
	 */
	private Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_CHECK_TASK:
				checkTopActivity();
				break;
			}
		}
	};

	/**
	 * @remarks
	 * @return void
	 */
	private void checkTopActivity() {

		// Only the topmost task is requested. If targetPackage is null or no task info comes back,
		// the view stays and the poll is simply rescheduled.
		List<ActivityManager.RunningTaskInfo> runningInfo = activityManager.getRunningTasks(1);		// top activity 검사
		if(targetPackage != null && runningInfo != null && runningInfo.size() > 0) {
			// Matching is by substring: the view stays while the foreground package name is
			// contained in targetPackage or in this app's package name. For example, "com.android"
			// is contained in "com.android.settings".
			String pkg = runningInfo.get(0).topActivity.getPackageName();

			// 설치전 검사 실행한 응용 or 설치전 검사 응용에서 벗어나면 팝업 삭제
			if(!targetPackage.contains(pkg) && !getPackageName().contains(pkg))  this.stopSelf();
		}
		// This is rescheduled even after stopSelf(). The loop ends only when onDestroy removes the
		// pending message.
		checkHandler.sendEmptyMessageDelayed(MSG_CHECK_TASK, CHECK_DELAY_MS);
	}
	/**
	 * @remarks
	 * @return void
	 */
	private void showFloatingView() {

		if(floatingView != null) windowManager.removeView(floatingView);

		floatingView = new FloatingHelpView(this, helpType);

		// The window wraps its content and is not focusable, so key input keeps going to the
		// window underneath.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				// FLAG_NOT_FOCUSABLE: 윈도우가 포커스를 받지 않도록 한다.
				WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT
				);
		// Anchored at bottom centre, with y as the offset up from the bottom edge: 48dp for
		// TYPE_ALT and 30dp for every other type.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		layoutParams.x = 0;

		if(helpType == TYPE_ALT) {
			layoutParams.y = AppActivationChecker.dipToPixel(this, 48.0F);
		}
		else {
			layoutParams.y = AppActivationChecker.dipToPixel(this, 30.0F);
		}

		// floatingView keeps only the most recently added view, and that is the one onDestroy
		// removes.
		windowManager.addView(floatingView, layoutParams);

	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Start-only service; binding returns no interface.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Both managers are fetched once here. onStartCommand and the polling tick assume they are
		// set.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// With START_STICKY a restart can deliver a null intent. In that case the service stops
		// instead of showing a view with no type or target.
		if( intent == null) this.stopSelf();
		else {
			// A missing type falls back to TYPE_DEFAULT. A missing package leaves targetPackage
			// null, which turns off the auto-close check.
			helpType = intent.getIntExtra(HELP_TYPE_EXTRA, TYPE_DEFAULT);

			targetPackage = intent.getStringExtra(HELP_PACKAGE_EXTRA);

			showFloatingView();

			checkHandler.sendEmptyMessageDelayed(MSG_CHECK_TASK, CHECK_DELAY_MS);
		}

		return START_STICKY;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Removing queued ticks ends the loop that checkTopActivity keeps rescheduling.
		checkHandler.removeMessages(MSG_CHECK_TASK);

		// Removes the view only if one was added. A service stopped on a null intent never created
		// one.
		if(windowManager != null && floatingView != null) windowManager.removeView(floatingView);

		super.onDestroy();
	}
}
