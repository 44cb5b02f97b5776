/*
 * Shows a push-consent screen with two check boxes, one for normal and one for ad notifications,
 * and registers for push when the user agrees. onCreate builds the views and wires the listeners.
 * The check boxes decide whether agree is enabled, and agree runs startConsent. startConsent
 * checks the network, locks the controls and calls GcmRegistrar with a GcmCallback. Success closes
 * the screen, while a failure unlocks the controls and shows a retry or error dialog. Besides the
 * view fields, the only shared state is the KEY_GCM_ENABLED preference, which initViews reads and
 * the ad registration success path writes.
 */
package com.telsarix.v3mobilesecurity.google.gcm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telsarix.mobilecommon.Util.NetworkUtil;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.google.gcm.callback.GcmCallback;
import com.telsarix.v3mobilesecurity.soda.R;

/**
 * Registers itself as the click listener for both buttons and both detail rows, and as the
 * checked-change listener for both check boxes, so onClick and onCheckedChanged receive every
 * event from these views.
 */
public class GcmSettingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These fields are set once in initViews. The lookups there are null-checked, but
     * onCheckedChanged, setControlsEnabled and startConsent use the fields directly, so those
     * methods expect the layout to contain every one of these views.
     */
    private RelativeLayout normalDetailLayout, adDetailLayout;
    private ProgressBar progressBar;
    private Button agreeButton, disagreeButton;
    private CheckBox checkBoxAd, checkBoxNormal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The enter animation is set before setContentView so the screen slides up from the
        // bottom; finish plays the matching slide-out.
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        setContentView(R.layout.activity_push_setting);

        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition replaces the default one. Every exit
        // path goes through here, including the disagree button, the dialog's no button and the
        // success callbacks in startConsent.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    private void initViews() {
        checkBoxNormal = (CheckBox) findViewById(R.id.ckb_push_setting_normal);
        if (checkBoxNormal != null) checkBoxNormal.setOnCheckedChangeListener(this);

        checkBoxAd = (CheckBox) findViewById(R.id.ckb_push_setting_ad);
        if (checkBoxAd != null) checkBoxAd.setOnCheckedChangeListener(this);

        agreeButton = (Button) findViewById(R.id.btn_push_setting_agree);
        if (agreeButton != null) agreeButton.setOnClickListener(this);

        disagreeButton = (Button) findViewById(R.id.btn_push_setting_disagree);
        if (disagreeButton != null) disagreeButton.setOnClickListener(this);

        normalDetailLayout = (RelativeLayout) findViewById(R.id.layout_push_setting_normal_detail);
        if (normalDetailLayout != null) normalDetailLayout.setOnClickListener(this);

        adDetailLayout = (RelativeLayout) findViewById(R.id.layout_push_setting_ad_detail);
        if (adDetailLayout != null) adDetailLayout.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_push_setting);

        // Reads the flag that the ad registration success path writes. A missing value counts as
        // false, so on first launch both rows stay visible.
        if (new PrefManager(this).getBoolean("KEY_GCM_ENABLED", false)) {
            // 이미 일반 알림이 켜져 있으면 일반형 항목을 숨기고 일반형 체크박스는 해제.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_push_setting_normal);
            if (layout != null) layout.setVisibility(View.GONE);
            if (checkBoxNormal != null) checkBoxNormal.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Disagree closes without registering, and agree starts registration. Each detail row
        // opens GcmSettingDetailActivity with a title and a body string resource id, which that
        // activity reads back as int extras.
        switch (v.getId()) {
            case R.id.btn_push_setting_disagree:
                finish();
                break;
            case R.id.btn_push_setting_agree:
                startConsent();
                break;
            case R.id.layout_push_setting_ad_detail: {
                Intent intent = new Intent(this, GcmSettingDetailActivity.class);
                intent.putExtra(GcmSettingDetailActivity.titleExtraKey, R.string.EULA_PUSH_SETT_TTL02);
                intent.putExtra(GcmSettingDetailActivity.contentsExtraKey, R.string.EULA_PUSH_SETT_DES02);
                startActivity(intent);
                break;
            }
            case R.id.layout_push_setting_normal_detail: {
                Intent intent = new Intent(this, GcmSettingDetailActivity.class);
                intent.putExtra(GcmSettingDetailActivity.titleExtraKey, R.string.EULA_PUSH_SETT_TTL01);
                intent.putExtra(GcmSettingDetailActivity.contentsExtraKey, R.string.EULA_PUSH_SETT_DES01);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Left empty so the back key does nothing; the user has to leave through agree, disagree or a
     * dialog button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Agree is enabled while at least one box is checked. For example, unchecking normal while
        // ad stays checked keeps it enabled, and unchecking both disables it.
        if ((!checkBoxNormal.isChecked()) && (!checkBoxAd.isChecked())) {
            agreeButton.setEnabled(false);
        } else {
            agreeButton.setEnabled(true);
        }
    }

    /**
     * Locks or unlocks every input while registration runs and shows the progress bar only while
     * locked. Each failure callback calls this with true to undo the lock set in startConsent.
     */
    private void setControlsEnabled(boolean enable) {
        agreeButton.setEnabled(enable);
        disagreeButton.setEnabled(enable);
        checkBoxNormal.setEnabled(enable);
        checkBoxAd.setEnabled(enable);
        normalDetailLayout.setClickable(enable);
        adDetailLayout.setClickable(enable);
        if (enable) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void startConsent() {
        // With no connection nothing is locked or sent. The retry dialog's retry button calls this
        // method again, so the network check repeats on every attempt.
        if (!NetworkUtil.isConnected(GcmSettingActivity.this)) {
            showRetryDialog();
        } else {
            //touch 발생하니까 커트
            setControlsEnabled(false);
            // When ad is checked, registerPush runs and its success path stores the normal flag
            // and opens the alert screen. In every other case registerNoticePush runs, and its
            // success path only closes the screen.
            if (checkBoxAd.isChecked()) {
                GcmRegistrar.registerPush(GcmSettingActivity.this, true, new GcmCallback() {
                    @Override
                    public void onSuccess() {
                        PrefManager pref = new PrefManager(GcmSettingActivity.this);
                        // The normal-enabled flag is stored only here, when both boxes were
                        // checked. initViews uses it on the next launch to hide the normal row.
                        if (checkBoxNormal.isChecked()) {
                            pref.setBoolean("KEY_GCM_ENABLED", true);
                        }
                        // Closes this screen first and then opens GcmAlertActivity with alert type
                        // 1.
                        finish();
                        Intent alertIntent = new Intent(GcmSettingActivity.this, GcmAlertActivity.class);
                        alertIntent.putExtra("KEY_ALERT_TYPE", 1);
                        startActivity(alertIntent);
                    }

                    @Override
                    public void onServerFailed() {
                        showRetryDialog();
                        //다시 touch 풀어줌
                        setControlsEnabled(true);
                    }

                    @Override
                    public void onGoogleFailed(String errorMsg) {
                        // A null message shows no dialog, but the controls are still unlocked.
                        if (errorMsg != null) showErrorDialog(errorMsg);
                        //다시 touch 풀어줌
                        setControlsEnabled(true);
                    }
                });
            } else {
                GcmRegistrar.registerNoticePush(GcmSettingActivity.this, new GcmCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onServerFailed() {
                        showRetryDialog();
                        //다시 touch 풀어줌
                        setControlsEnabled(true);
                    }

                    @Override
                    public void onGoogleFailed(String errorMsg) {
                        if (errorMsg != null) showErrorDialog(errorMsg);
                        //다시 touch 풀어줌
                        setControlsEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * The no button closes the screen, and retry reruns startConsent from the start, including the
     * network check. Touches outside the dialog do not dismiss it, and any exception thrown by
     * show is caught and ignored.
     */
    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GcmSettingActivity.this);
        builder.a(true)
                .a(R.string.COM_AMS_TTL_ALERT)
                .b(R.string.PUSH_SETT_POPU_DES02)
                .b(R.string.COM_BTN_NO, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .a(R.string.COM_BTN_RETRY, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startConsent();
                    }
                });
        AlertDialog dialog = builder.b();
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the registration error text with a close button and leaves this screen open, so the
     * user can change the boxes and agree again. As in showRetryDialog, touches outside are
     * ignored and exceptions from show are swallowed.
     */
    private void showErrorDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GcmSettingActivity.this);
        builder.a(true)
                .a(R.string.COM_AMS_TTL_ALERT)
                .b(errorMsg)
                .a(R.string.COM_BTN_CLOSE, null);
        AlertDialog dialog = builder.b();
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
