/*
 * Guides the user through four steps: intro, opening the current installer app's settings,
 * installing a test APK, and finish. All of them share one button and one fragment slot.
 * currentStep is the shared state: showStep sets it, swaps the fragment, disables the button and
 * posts a delayed message that re-enables it. onClick launches external screens for the settings
 * and install steps, and onResume reads the installer package from PreInstallManager on return to
 * decide whether to advance, go back or let the user retry. stepController is moved forward or
 * back alongside each step change, and backing out before the last step offers to turn the feature
 * off.
 */
package com.telsarix.v3mobilesecurity.antivirus;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.main.PagerController;
import com.telsarix.v3mobilesecurity.soda.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 설치전검사 진입시 모든 단계를 커버하는 액티비티
 * @remarks
 */
public class PreInstallScanSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * @remarks 소개 단계
     */
    private static final int STEP_INTRO = 1;
    /**
     * @remarks 설치관리자 앱 설정을 위해 설정 화면을 실행하는 단계
     */
    private static final int STEP_SETTINGS = 2;
    /**
     * @remarks 설치전 검사 방식의 확인을 위한 테스트 Apk를 설치하는 단계
     */
    private static final int STEP_INSTALL = 3;
    /**
     * @remarks 설치전 검사 설정 완료 단계
     */
    private static final int STEP_FINISH = 4;

    /**
     * Posted by showStep 300 ms after each step change, so the button stays disabled for that
     * period.
     */
    private final static int MSG_ENABLE_BUTTON = 1000;

    /**
     * Bundle key under which currentStep survives recreation of the activity.
     */
    private static final String KEY_CURRENT_FRAGMENT = "currentfragment";

    private final StepHandler uiHandler = new StepHandler(this);

    private static class StepHandler extends Handler {

        /**
         * @remarks 호출한 액티비티에 대한 약한참조 (메모리 누수 방지)
         */
        private final WeakReference<PreInstallScanSettingActivity> activityRef;

        /**
         * @param activity
         * @remarks
         */
        StepHandler(PreInstallScanSettingActivity activity) {
            // 약한 참조 객체 생성(메모리 누수 방지)
            activityRef = new WeakReference<>(activity);
        }

        /**
         * @param msg
         * @remarks 메세지 처리
         * @return void
         */
        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, a pending enable message is dropped.
            PreInstallScanSettingActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleUiMessage(msg);
            }
        }
    }

    /**
     * @param msg
     * @remarks UI 핸들러 처리
     * @return void
     */
    private void handleUiMessage(Message msg){
        switch(msg.what) {
            case MSG_ENABLE_BUTTON:
                processButton.setEnabled(true);
                break;
        }
    }

    private Button processButton;

    private PagerController stepController;

    private IntroFragment introFragment = null;
    private SettingsFragment settingsFragment = null;
    private InstallFragment installFragment = null;
    private FinishFragment finishFragment = null;

    /**
     * -1 means no step has been shown yet. It is written by showStep, by the increment in onClick
     * and by onRestoreInstanceState.
     */
    private int currentStep = -1;

    /**
     * Installer package captured when the settings step's button is pressed. onResume compares it
     * with the current installer to tell whether the user changed nothing.
     */
    private String targetPackage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_preinstall_setting);

        processButton = (Button)findViewById(R.id.btnProcess);
        if(processButton != null) processButton.setOnClickListener(this);

        // The pager indicator is advanced and moved back in step with currentStep and is never set
        // to an absolute position.
        stepController = new PagerController(this, 3);

        introFragment = new IntroFragment();
        settingsFragment = new SettingsFragment();
        installFragment = new InstallFragment();
        finishFragment = new FinishFragment();

        // Opens on the intro step, sliding in from the left. showStep touches processButton, so
        // the button must already be looked up.
        showStep(STEP_INTRO, true);

        // Touches outside the window do not close the guide.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 실행시 도움말 floating 서비스 종료
        stopService(new Intent(getApplicationContext(), FloatingHelpService.class));

        // 설치전 검사 설정가이드의 패키지 설정 단계에서 벗어났다가 복귀한경우
        if(currentStep == STEP_SETTINGS) {
            PreInstallManager pm = PreInstallManager.getInstance(this);
            // A null installer means there is nothing to change, so the guide moves straight on to
            // the test install.
            String pkg = pm.getInstallerPackage();

            // 설치관리자 패키지가 없는 경우 다음 단계로 진행
            if( pkg == null) {
                stepController.moveNext();
                showStep(STEP_INSTALL, true);
            }
            // 설치관리자 응용 변경이 되지 않음. 다시 버튼을 활성화
            else {
                // The toast appears only when the installer is still the one captured in onClick,
                // which means the user came back without changing it.
                if(targetPackage != null && targetPackage.equals(pkg))
                    Toast.makeText(this, getResources().getString(R.string.SCAN_APK_SET2_TOAST01), Toast.LENGTH_SHORT).show();
                // Re-enabled so that the user can open the settings again.
                processButton.setEnabled(true);
            }
        }

        // 설치전 검사 설정 가이드의 확인 단계 중 테스트 Apk를 설치하고 돌아왔을 경우
        else if(currentStep == STEP_INSTALL) {

            PreInstallManager pm = PreInstallManager.getInstance(this);
            String pkg = pm.getInstallerPackage();

            if( pkg == null) {
                // No installer package after the test install counts as a failed setup, and the
                // user may retry.
                Toast.makeText(this, getResources().getString(R.string.SCAN_APK_SET4_TOAST01), Toast.LENGTH_SHORT).show();
                processButton.setEnabled(true);
            }
            else {
                // 설치관리자 응용이 설치전 검사 응용인 경우
                if(pkg.equals(getPackageName())) {
                    // Being the installer package is not enough on its own. This app must also be
                    // the default installer before the guide finishes.
                    if(pm.isDefaultInstaller()) {
                        stepController.moveNext();
                        showStep(STEP_FINISH, true);
                    }
                    else {
                        Toast.makeText(this, getResources().getString(R.string.SCAN_APK_SET4_TOAST01), Toast.LENGTH_SHORT).show();
                        processButton.setEnabled(true);
                    }
                }
                // 설치관리자 응용이 설치전 검사 응용이 아닌경우 설정 단계로 복귀
                else {
                    Toast.makeText(this, getResources().getString(R.string.SCAN_APK_SET2_TOAST02), Toast.LENGTH_SHORT).show();
                    // Another installer is still in use, so the guide goes back one step and
                    // slides in from the opposite side.
                    stepController.movePrevious();
                    showStep(STEP_SETTINGS, false);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the step so that onRestoreInstanceState can rebuild the pager position and the
        // fragment.
        outState.putInt(KEY_CURRENT_FRAGMENT, currentStep);
        super.onSaveInstanceState(outState);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        currentStep = savedInstanceState.getInt(KEY_CURRENT_FRAGMENT);
        // The controller is freshly built in onCreate, so it is advanced once for each step before
        // the saved one. For example, a saved step of 3 calls moveNext twice, for i = 1 and 2.
        for(int i = STEP_INTRO; i < currentStep; i++) stepController.moveNext();
        showStep(currentStep, true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btnProcess:

                if(currentStep == STEP_SETTINGS) {
                    processButton.setEnabled(false);

                    PreInstallManager pm = PreInstallManager.getInstance(this);
                    // Kept in a field for the comparison in onResume after the user returns from
                    // the settings screen.
                    targetPackage = pm.getInstallerPackage();

                    // 설치관리자 패키지가 없거나 이미 설치전 검사 응용인 경우
                    if(targetPackage == null || targetPackage.equals(getPackageName())) {
                        // With no installer, or this app already being the installer, the settings
                        // screen is skipped.
                        stepController.moveNext();
                        showStep(STEP_INSTALL, true);
                    }
                    // 현재 설치관리자 앱의 설정을 보여줌
                    else {
                        // Opens the system app-details page of the current installer.
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + targetPackage)));

                        Intent intent = new Intent(getApplicationContext(), FloatingHelpService.class);
                        intent.putExtra(FloatingHelpService.HELP_TYPE_EXTRA, FloatingHelpService.TYPE_DEFAULT);
                        // Points the overlay at the settings package, so the help stays visible
                        // while that app is on top.
                        intent.putExtra(FloatingHelpService.HELP_PACKAGE_EXTRA, "com.android.settings");
                        startService(intent);
                    }
                }
                else if(currentStep == STEP_INSTALL) {
                    // Stays disabled until onResume judges the result of the install screen.
                    processButton.setEnabled(false);
                    // 테스트 Apk 설치를 위해 APK 설치화면 보여줌
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File("com.telsarix.test.apk")), "application/vnd.android.package-archive");
                    // Asks the system to open the APK with the package-archive MIME type. The
                    // installer that handles it is checked in onResume.
                    startActivity(intent);

                    Toast.makeText(this, getResources().getString(R.string.SCAN_APK_SET4_DES01), Toast.LENGTH_SHORT).show();
                }
                else if(currentStep < STEP_FINISH) {
                    currentStep++;
                    stepController.moveNext();
                    showStep(currentStep, true);
                }
                else {
                    // At the finish step the button closes the guide.
                    finish();
                }

                break;
        }
    }

    /**
     * @param step
     * @remarks 현재 진행 단꼐를 보여줌
     * @return void
     */
    public void showStep(int step, boolean nextSide) {
        // Disabled at every step change, and MSG_ENABLE_BUTTON turns it back on 300 ms later.
        processButton.setEnabled(false);

        currentStep = step;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // nextSide true slides the new fragment in from the left, and false uses the mirrored
        // animations for going back.
        if(nextSide) transaction.setCustomAnimations(
                R.animator.slide_in_from_left, R.animator.slide_out_to_right );
        else transaction.setCustomAnimations(
                R.animator.slide_in_from_right, R.animator.slide_out_to_left );


        // An unknown step replaces no fragment and leaves the button text unchanged, but the
        // transaction is still committed.
        switch(currentStep) {
            // intro
            case STEP_INTRO:
                transaction.replace(R.id.rlFragmentPlacehold, introFragment);
                processButton.setText(R.string.SCAN_APK_SET1_BTN01);
                break;

            // 설정을 위한 가이드 및 액션
            case STEP_SETTINGS:
                transaction.replace(R.id.rlFragmentPlacehold, settingsFragment);
                processButton.setText(R.string.SCAN_APK_SET2_BTN01);
                break;

            // 설정 성공 확인을 위한 테스트 위한 APK 설치단계
            case STEP_INSTALL:
                transaction.replace(R.id.rlFragmentPlacehold, installFragment);
                processButton.setText(R.string.SCAN_APK_SET4_BTN01);
                break;

            // 설치 성공시 완료 단계
            case STEP_FINISH:
                transaction.replace(R.id.rlFragmentPlacehold, finishFragment);
                processButton.setText(R.string.COM_BTN_FINISH);
                break;
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commit() is asynchronous, so the fragment swap happens after this method returns.
        transaction.commit();

        uiHandler.sendEmptyMessageDelayed(MSG_ENABLE_BUTTON, 300);
    }

    @Override
    public void onBackPressed() {
        // At the finish step back simply closes, and on every earlier step it asks whether to stop
        // using the feature.
        if(currentStep == STEP_FINISH) finish();
        else showExitDialog();
    }

    private void showExitDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setCancelable(true)
                .setTitle(R.string.COM_PRODUCT_SHORT_NAME).setMessage(R.string.SCAN_APK_SET2_DES02)
                .setPositiveButton(R.string.COM_BTN_USE_NOT,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 설치전 검사 사용 안 함 적용
                                PrefManager pref = new PrefManager(PreInstallScanSettingActivity.this);

                                // PreInstallScan checks this flag and skips scanning while it is
                                // false.
                                pref.setBoolean("preinstallscan", false);

                                PreInstallManager pm = PreInstallManager.getInstance(PreInstallScanSettingActivity.this);
                                pm.disable();

                                finish();
                            }
                        })
                .setNegativeButton(R.string.COM_BTN_CANCEL, new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog and leaves the guide on its current step.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alertDialog = alert.create();
        // Outside touches do not dismiss the dialog, though setCancelable(true) still lets the
        // back key cancel it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface diaInterface) {
            }
        });

        alertDialog.show();
    }
}
