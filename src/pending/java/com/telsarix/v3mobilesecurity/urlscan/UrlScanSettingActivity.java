/*
 * Walks the user through making this app the default browser as a wizard whose ViewFlipper
 * children are indexed by the STEP_ constants: intro, clearing another default, setting always,
 * picking a browser profile, done. The next button advances through onNextClicked and, at the
 * always step, opens the system browser settings. Because any click sets returnedFromSettings, the
 * following onResume calls detectScanState and, based on pendingStep, moves forward, stays with a
 * toast, or falls back to the clear step. Leaving from step 3 or 4 turns KEY_URL_SCAN on; leaving
 * earlier asks for confirmation and keeps the stored setting. Guide images and texts vary with
 * Samsung detection and API level.
 */
package com.telsarix.v3mobilesecurity.urlscan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.main.AppLabelResolver;
import com.telsarix.v3mobilesecurity.main.PreferenceHelper;
import com.telsarix.v3mobilesecurity.main.StepNavigator;
import com.telsarix.v3mobilesecurity.soda.R;

//URL 검사 설정 화면
public class UrlScanSettingActivity extends AppCompatActivity implements View.OnClickListener {

    // Animation step
    private static final int STEP_INTRO = 0;
    /**
     * Step values double as ViewFlipper child indices: goToStep passes them to setDisplayedChild,
     * and onNextClicked and updateNextButton compare them with getDisplayedChild, so the flipper's
     * children must stay in this order.
     */
    private static final int STEP_CLEAR = 1;
    private static final int STEP_ALWAYS = 2;
    private static final int STEP_BROWSER = 3;
    private static final int STEP_DONE = 4;
    /**
     * Boolean extra read in initViews; when true the intro text becomes URL_SET_DES02.
     */
    public static final String EXTRA_IS_CHANGED = "PARAM_IS_CHANGED";
    //다이얼로그 타입
    private static final int LAYOUT_LEGACY = 0; // 삼성폰 아님, OS < 8.0
    /**
     * Returned by getLayoutVariant and used only as switch keys in updateStepImages.
     */
    private static final int LAYOUT_DEFAULT = 2; // 삼성폰, OS < 8.0 (7.x 제외)
    private static final int LAYOUT_NOUGAT = 4; // 삼성폰, OS 7.0 ~ 7.x.x
    private static final int LAYOUT_ANDROID9 = 10; // OS 8.0 ~
    private static final int LAYOUT_SAMSUNG9 = 12; // 삼성폰, OS 8.0 ~

    /**
     * Set to this at the end of initViews; showBrowserInfo and openBrowserSettings read it, so
     * they rely on initViews having run.
     */
    private Context context;
    /**
     * Started as null in initViews; dismissDialog closes and clears it before the exit dialog is
     * shown.
     */
    private Dialog dialog;
    private StepNavigator stepNavigator;
    private ViewFlipper flipper;
    private ImageView stepOneImage;
    private ImageView stepTwoImage;
    private ConstraintLayout browserStepLayout;
    private ImageView browserIconView;
    private TextView browserNameView;
    private Button nextButton;
    /**
     * Refreshed from UrlScanUtils.getBrowserPackage at the intro next step and inside
     * detectScanState.
     */
    private String browserPackage;
    /**
     * Step the wizard was on when the user last acted, read by onResume to judge the state found
     * on return; starts at STEP_INTRO.
     */
    private int pendingStep;
    /**
     * Set by every onClick and consumed by the next onResume, so state checks run only after a
     * user action and not on the first resume after creation.
     */
    private boolean returnedFromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_setting);
        // initViews comes first because setClickListeners and updateStepImages use the views it
        // looks up.
        initViews();
        setClickListeners();
        updateStepImages();
        pendingStep = STEP_INTRO;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 뒤로 가기 시 설정 종료 처리
     */
    @Override
    public void onBackPressed() {
        // Back goes through exitSetting so the back key follows the same confirmation rules as the
        // button.
        exitSetting();
    }

    //URL 검사 보안 설정 화면 종료
    private void exitSetting() {
        //마지막단계인 스텝파일립인 경우 또는 브라우저 설정변경한경우 대화상자띄우지 않음
        if(4== flipper.getDisplayedChild() || 3 == flipper.getDisplayedChild() ){
            // At the browser or done step the screen closes through the superclass back handling
            // and the feature is turned on; calling this class's onBackPressed here would re-enter
            // exitSetting.
            super.onBackPressed();
            PreferenceHelper.setBoolean(this, "KEY_URL_SCAN", true);
        } else {
            // Any earlier step closes a tracked dialog first, then asks for confirmation; only
            // confirming leaves.
            dismissDialog();
            UrlScanUtils.showExitDialog(this, (dialog, which) -> UrlScanSettingActivity.this.onBackConfirmed(dialog, which));
        }
    }

    private void setClickListeners() {
        this.browserStepLayout.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    //intro 화면에서 다음을 선택하였을때 브라우저 설치상태 확인
    private int detectScanState(){
        //default browser
        browserPackage = UrlScanUtils.getBrowserPackage(this);
        //default browser package
        String defaultBrowserPackage = UrlScanUtils.getDefaultBrowserPackage(this);
        // Returns 2 when no default browser is set, 3 when this app is the default, and 1 when
        // another app is; browserPackage is refreshed as a side effect.
        if (defaultBrowserPackage == null) { //don't set default,일단 브라우저만 선택한 상태임. 아직 고정설정할 상태 아님.
            return 2;
        } else if (defaultBrowserPackage.equals(getPackageName())) { //consider scan-always  //설정 적용함
            return 3;
        }
        // 다른 브라우저가 기본으로 설정됨
        return 1;
    }

    //토스트띄움
    private void showSettingToast() {
        Toast.makeText(this, R.string.URL_SET2_TOAST02, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Set for every click, including ones that never leave the app, so the next onResume
        // re-evaluates even then.
        returnedFromSettings = true;
        switch (view.getId()) {
            case R.id.layout_urlscan_set_browser_step3: // Setting > app.browser optional step
                // default browser; show dialog
                ViewGroup anchor = (ViewGroup)findViewById(R.id.layout_us_setting);
                String defaultBrowserPackage = UrlScanUtils.getSelectedBrowserPackage(this);
                if(defaultBrowserPackage != null) {
                    // Closing the dialog refreshes the browser name and icon shown on the browser
                    // step.
                    UrlScanUtils.showBrowserDialog(this, anchor, dialog -> UrlScanSettingActivity.this.showBrowserInfo(), defaultBrowserPackage);
                }
                break;
            case R.id.btn_urlscan_set:
                onNextClicked();
                break;
            default:
                // Any other clicked view exits under the same rules as back.
                exitSetting();
                break;
        }
    }

    //확인 선택한후(경고메시지팝업) 설정종료
    private void onBackConfirmed(DialogInterface dialog, int which) {
        //현재세팅된값을 유지
        super.onBackPressed();
    }

    //선택된 브라우저 이름과 아이콘 표시
    private void showBrowserInfo(){
        String defaultBrowserPackage= UrlScanUtils.getSelectedBrowserPackage(this);
        if (defaultBrowserPackage == null) {
            return;
        }
        AppLabelResolver appLabelResolver= new AppLabelResolver();
        // Uses the context field from initViews; name and icon are applied together only when an
        // icon resolved, so a missing icon leaves both views unchanged.
        String appName = appLabelResolver.getAppName(context, defaultBrowserPackage);
        Drawable icon = appLabelResolver.getAppIcon(context, defaultBrowserPackage);
        if (icon != null) {
            this.browserNameView.setText(appName);
            this.browserIconView.setImageDrawable(icon);
        }
    }

    //다음단계로 넘어갈때 단계에 따라 버튼텍스트 변경함
    private void updateNextButton() {
        // The label depends on the child shown, so callers change the flipper first: step 2 reads
        // URL_SET2_BTN01, steps 3 and 4 read complete, steps 0 and 1 read next.
        switch(flipper.getDisplayedChild()) {
            case STEP_ALWAYS:
                this.nextButton.setText(R.string.URL_SET2_BTN01);
                break;
            case STEP_BROWSER:
                this.nextButton.setText(getString(R.string.COM_COMPLETE)); //완료
                break;
            case STEP_DONE:
                this.nextButton.setText(getString(R.string.COM_COMPLETE)); //완료
                break;
            default:
                this.nextButton.setText(getString(R.string.COM_BTN_NEXT));
                break;
        }
    }

    private void updateStepImages() {
        // Picks the guide images for the clear and always steps; unmatched values fall to the
        // generic pair.
        int viewMode=getLayoutVariant();
        switch(viewMode){
              case LAYOUT_ANDROID9:
                stepOneImage.setImageResource(R.drawable.android9_set_6_step1);
                stepTwoImage.setImageResource(R.drawable.android9_set_6_step2);
                break;
            case LAYOUT_SAMSUNG9:
                stepOneImage.setImageResource(R.drawable.android9_set_6_samsung_step1);
                stepTwoImage.setImageResource(R.drawable.android9_set_6_samsung_step2);
                break;
            case LAYOUT_NOUGAT:
                stepOneImage.setImageResource(R.drawable.android_set_7_samsung_step1);
                stepTwoImage.setImageResource(R.drawable.android_set_6_samsung_step2);
                break;
            case LAYOUT_DEFAULT:
                stepOneImage.setImageResource(R.drawable.android_set_6_samsung_step1);
                stepTwoImage.setImageResource(R.drawable.android_set_6_samsung_step2);
                break;
            case LAYOUT_LEGACY:
            default:
                stepOneImage.setImageResource(R.drawable.android_set_6_step1);
                stepTwoImage.setImageResource(R.drawable.android_set_6_step2);
                break;
        }
    }

    //안드로이드 버전에 따른 다이얼로그 viewmode 조정
    private int getLayoutVariant(){
        //OS API
        int apiVersion = Build.VERSION.SDK_INT;
        // OS 8.0 미만
        if ( apiVersion < 26) {
            // 삼성폰
            if (UrlScanUtils.isSamsungDevice()) {
                // Examples: a Samsung device on API 25 gets LAYOUT_NOUGAT and on API 23
                // LAYOUT_DEFAULT; a non-Samsung device on API 23 gets LAYOUT_LEGACY; from API 26
                // only Samsung detection decides.
                if (apiVersion == 24 || apiVersion == 25) {
                    return LAYOUT_NOUGAT; // OS 7.0 ~ 7.1
                }
                return LAYOUT_DEFAULT;
            }else{
                return LAYOUT_LEGACY;
            }
        // OS 8.0 이상
        } else {
            // 삼성폰 이고 OS버전 8.0 ~
            if (UrlScanUtils.isSamsungDevice()) {
                return LAYOUT_SAMSUNG9;
            // 삼성폰이 아니고 OS버전 8.0 ~
            } else {
                return LAYOUT_ANDROID9;
            }
        }
    }

    private void initViews() {

        // Setup views
        boolean isChanged = getIntent().getBooleanExtra(EXTRA_IS_CHANGED, false);
        // Make activity frame rounded
        ConstraintLayout settingLayout = (ConstraintLayout) findViewById(R.id.layout_us_setting);
        settingLayout.setClipToOutline(true);
        // Guide animation
        stepNavigator = new StepNavigator(this, 3);
        // Every flipper change, backward jumps from goToStep included, uses the slide-from-right
        // pair set below.
        flipper = (ViewFlipper)findViewById(R.id.flipper_urlscan_set);

        //단계별 안내 이미지
        stepOneImage = (ImageView)findViewById(R.id.image_urlscan_set_clear_step1);
        stepTwoImage = (ImageView)findViewById(R.id.image_urlscan_set_always_step2);
        // 브라우저 단계 뷰와 하단 버튼
        browserStepLayout = (ConstraintLayout)findViewById(R.id.layout_urlscan_set_browser_step3);
        browserIconView = (ImageView)findViewById(R.id.image_urlscan_set_browser_icon_step3);
        browserNameView = (TextView)findViewById(R.id.text_urlscan_set_browser_name_step3);
        nextButton = (Button)findViewById(R.id.btn_urlscan_set);

        //animation 셋팅
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left));

        // 설정이 해제되어 들어온 경우 안내 문구 변경
        TextView tv = (TextView)findViewById(R.id.text_des_init);
        if(tv!=null && isChanged){
            tv.setText(getString(R.string.URL_SET_DES02));
        }

        TextView title = (TextView)findViewById(R.id.text_us_setting_release_ttl);
        if(title != null){
            title.setText(R.string.URL_SET1_TXT02);
        }

        TextView subTitle  = (TextView)findViewById(R.id.text_us_setting_release_des);
        // Release-step subtitle: Samsung below API 24 gets DES01, API 24 or 25 gets DES02, later
        // levels DES011; other devices get DES021 at any level.
        if(UrlScanUtils.isSamsungDevice()) {
            if (subTitle != null) {
                if (Build.VERSION.SDK_INT < 24) {
                    subTitle.setText(R.string.URL_SET1_DES01); // 7.0 미만
                }else if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25 ){
                    subTitle.setText(R.string.URL_SET1_DES02); // 7.0 ~ 7.1
                }else{
                    subTitle.setText(R.string.URL_SET1_DES011); // 8.0 이상
                }
            }
        }else{
            if (subTitle != null) {
                subTitle.setText(R.string.URL_SET1_DES021);
            }
        }

        title = (TextView)findViewById(R.id.text_us_setting_always_ttl);
        if(title != null){
            title.setText(R.string.URL_SET_TXT03);
        }

        subTitle  = (TextView)findViewById(R.id.text_us_setting_always_des);
        // The always-step subtitle differs only by Samsung detection.
        if(UrlScanUtils.isSamsungDevice()) {
            if (subTitle != null) {
                subTitle.setText(R.string.URL_SET2_DES02);
            }
        }else{
            if (subTitle != null) {
                subTitle.setText(R.string.URL_SET2_DES01);
            }
        }

        //Disable dialog dismiss other area
        setFinishOnTouchOutside(false);
        this.context=this;
        dialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume after creation and whenever no click happened since the last
        // check.
        if(returnedFromSettings) {
            returnedFromSettings = false;
            int scanState = detectScanState();
            switch (pendingStep) {
                case STEP_INTRO: // confirming clear step
                    break;
                case STEP_CLEAR: // clear step
                    // From the clear step: no default leads to the always step, another default
                    // still set stays with a long toast, and this app as default skips ahead to
                    // the browser step.
                    if (scanState==2) { // 기본 브라우저 해제됨
                        this.pendingStep = STEP_ALWAYS;
                        goToStep(STEP_ALWAYS);
                    } else if (scanState==1) { // 다른 브라우저가 아직 기본으로 설정됨
                        this.pendingStep = STEP_CLEAR;
                        Toast.makeText(this, R.string.URL_SET2_TOAST02, Toast.LENGTH_LONG).show();
                    } else {
                        this.pendingStep = STEP_BROWSER;
                        goToStep(STEP_BROWSER);
                    }
                    break;
                case STEP_ALWAYS: // always step
                    // From the always step: this app as default moves on, no default yet stays
                    // with a short toast, and another default sends the user back to the clear
                    // step. For example, picking this app in system settings and returning yields
                    // state 3, and pendingStep becomes STEP_BROWSER.
                    if (scanState==3) { // 이 앱이 기본으로 설정됨
                        this.pendingStep = STEP_BROWSER;
                        goToStep(STEP_BROWSER);
                    } else if (scanState==2) { // stuck at always step
                        this.pendingStep = STEP_ALWAYS;
                        showSettingToast();
                    } else {
                        Toast.makeText(this, R.string.URL_SET2_TOAST02, Toast.LENGTH_LONG).show();
                        this.pendingStep = STEP_CLEAR;
                        goToStep(STEP_CLEAR);
                    }
                    break;
                case STEP_BROWSER: // browser step
                    // Re-showing the browser step reloads the selected browser's name and icon.
                    goToStep(STEP_BROWSER);
                    break;
                case STEP_DONE: // don't put on stack after done
                default:
                    break;
            }
        }
    }

    // 지정한 설정 단계로 이동
    private void goToStep(int step) {
        flipper.setDisplayedChild(step);
        // A forward move calls next() once per step of distance, e.g. twice from clear (1) to
        // browser (3). A backward or same-step move sets the step directly.
        if (step > stepNavigator.getCurrentStep()) {
            for (int i = stepNavigator.getCurrentStep(); i < step; i++) {
                stepNavigator.next();
            }
        } else {
            stepNavigator.setStep(step);
        }
        updateNextButton();
        // Browser info is loaded only when the browser step is shown.
        if (step == STEP_BROWSER) { // browser step 에서 
            showBrowserInfo();
        }
    }

    //다음 버튼을 눌렀을때,
    private void onNextClicked() {
        switch(flipper.getDisplayedChild()) {
            case STEP_INTRO: //intro 화면 --> 설정가이드 화면으로 넘어감
                // Intro: captures the browser package, records clear as pending and advances
                // flipper and navigator; goToStep then re-sets child 1 and aligns the button text.
                this.browserPackage = UrlScanUtils.getBrowserPackage(this);
                this.pendingStep = STEP_CLEAR;
                flipper.showNext();
                updateNextButton();
                stepNavigator.next();
                goToStep(STEP_CLEAR);
                break;
            case STEP_CLEAR: // in urlscan clear setting step 
                this.pendingStep = STEP_ALWAYS;
                goToStep(STEP_ALWAYS);
                break;
            case STEP_ALWAYS: // in urlscan always setting step
                // A scan state other than 2 opens system browser settings with a Samsung or
                // generic hint, leaving onResume to pick the step from what the user changed;
                // state 2 advances directly.
                if (UrlScanUtils.getScanState(this) != 2) {
                    UrlScanUtils.openBrowserSettings(context);
                    if (UrlScanUtils.isSamsungDevice()) { // samsung device
                        Toast.makeText(this, R.string.URL_SET2_TOAST03,
                                Toast.LENGTH_SHORT).show();
                    } else { // other devices
                        Toast.makeText(this, R.string.URL_SET2_TOAST01,
                                Toast.LENGTH_SHORT).show();
                    }
                } else { //during step is done
                    pendingStep = STEP_BROWSER;
                    goToStep(STEP_BROWSER);
                }
                break;
            case STEP_BROWSER: // browser step
                // Finishing from the browser step exits at a step that turns KEY_URL_SCAN on.
                exitSetting();
                break;
            default:
                exitSetting();
                break;

        }
    }

    //alert dialog 창 닫기
    private void dismissDialog() {
        // Does nothing when no dialog is tracked; the reference is cleared afterwards so a later
        // call also does nothing.
        if(dialog == null){
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
