/*
 * Shows a screen offering to email the new PIN code as a backup, or to skip that step. The PIN
 * arrives as the "pincode" intent extra and is formatted into the body of an ACTION_SEND intent,
 * which is shown through a chooser. Skip, back, Up and return from the chooser all end in
 * finishWithResult. That method notifies PinCodeListenerHolder with true, sets result 100 and
 * closes the screen. When the PincodeSettingActivity.typeExternal extra is true, the screen also
 * closes itself as soon as it stops.
 */
package com.telsarix.v3mobilesecurity.pincode;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.telsarix.v3mobilesecurity.soda.R;

import junit.framework.Assert;

public class PincodeBackupActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key for the PIN; buildEmailBody needs it to hold a string whose length
     * PinStore.validateLength accepts.
     */
    public static final String EXTRA_PINCODE = "pincode";
    private static final int REQUEST_SEND_EMAIL =101;
    /**
     * Read once in readIntentExtras. When true, onStop calls finish() directly, so that exit skips
     * finishWithResult: the listener is not invoked and no result code is set here.
     */
    private boolean finishOnStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in from the right; finish() plays the mirrored slide-out so entering and leaving
        // look symmetric.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        setContentView(R.layout.activity_pincode_newbackup);
        setupButtons();
        readIntentExtras();
        setupActionBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (finishOnStop) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Both buttons end up on the same paths as onClickIgnoreButton and onClickSendButton;
        // setupButtons wires them to this listener.
        case R.id.skipbtn:
            finishWithResult(100);
            break;
        case R.id.sendbtn:
            sendBackupEmail();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;
        default:
            break;
        }
        // True is returned for every item, so items other than Up are also reported as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_SEND_EMAIL:
            // Any result from the chooser, including a cancel, closes this screen with result 100;
            // the mail app's outcome is not checked.
            finishWithResult(100);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back behaves exactly like skip and the listener is still
        // notified.
        finishWithResult(100);
    }

    public void onClickIgnoreButton(View view) {
        finishWithResult(100);
    }

    public void onClickSendButton(View view) {
        sendBackupEmail();
    }

    private void setupButtons() {
        Button btn_ignore = (Button)findViewById(R.id.skipbtn);
        if (btn_ignore != null) {
            btn_ignore.setOnClickListener(this);
        }
        Button btn_send = (Button)findViewById(R.id.sendbtn);
        if (btn_send != null) {
            btn_send.setOnClickListener(this);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extra or a null intent leaves finishOnStop false.
            finishOnStop = intent.getBooleanExtra(PincodeSettingActivity.typeExternal, false);
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.PASW_EMAIL_TTL01));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void sendBackupEmail() {
        String subject = getString(R.string.PASW_EMAIL_MSG01);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to apps that handle mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, buildEmailBody());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only on versions before Lollipop the flag is added, so the mail activity is cleared
            // from the task when the task is reset.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        // The chooser has no title; REQUEST_SEND_EMAIL routes its return to onActivityResult.
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_SEND_EMAIL);

        // GA logger
        new AnalyticsLabels().getPinCode().getPinCodeSetting().getPinCodeEmailBackup().getPlainEvent().send(this);
    }

    private String buildEmailBody() {
        String pincode = getIntent().getStringExtra(EXTRA_PINCODE);
        // A null PIN or one of a length PinStore rejects makes the JUnit assertion throw
        // AssertionFailedError, so no email is sent.
        if (pincode == null || !new PinStore().validateLength(this, pincode)) {
            Assert.assertTrue(false);
        }
        // The PIN fills the placeholder in the body template string.
        return String.format(getString(R.string.PASW_EMAIL_MSG02), pincode);
    }

    private void finishWithResult(int resultCode) {
        // Every exit through here notifies the listener with true before setting the result and
        // finishing.
        PinCodeListenerHolder.INSTANCE.invokeListener(true);
        setResult(resultCode);
        finish();
    }
}
