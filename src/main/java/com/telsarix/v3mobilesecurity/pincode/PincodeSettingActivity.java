/*
 * Runs a two-step PIN setup screen: the user types a PIN on an on-screen keypad, presses done,
 * then types it again to confirm. A matching pair of a length PinStore accepts leads to an
 * optional fingerprint prompt when the device check passes. It then saves through PinStore and
 * shows a backup dialog that can mail the PIN through a chooser. inputState and firstInput carry
 * the first entry between the two done presses, and mailPendingCount keeps onStop from closing the
 * screen while the chooser is open. Finishing setup returns result 10 and notifies
 * PinCodeListenerHolder with true; backing out returns 20 and notifies false.
 */
package com.telsarix.v3mobilesecurity.pincode;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telsarix.v3mobilesecurity.fingerprint.FingerprintHandler;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.pincode.customview.PincodeEditText;
import com.telsarix.v3mobilesecurity.soda.R;
import com.google.android.material.button.MaterialButton;

import junit.framework.Assert;

/**
 * Serves as the click listener for the keypad and buttons, the text watcher for the PIN field and
 * the field's back-key listener, so all input events reach this one object.
 */
public class PincodeSettingActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher,
     PincodeEditText.KeyEventListener {

    /**
     * Intent extra key; when the launching intent sets it to true, onStop finishes the activity
     * even while a mail chooser is still pending.
     */
    public static String typeExternal = "TYPE_EXTERNAL";
    /**
     * Request code for the backup mail chooser; onActivityResult treats its return as the end of
     * setup whatever the chooser's result code.
     */
    private static final int REQUEST_BACKUP_MAIL = 101;

    // Number of backup mail choosers still open; the activity finishes on stop only when none is pending.
    private int mailPendingCount;
    private boolean finishOnStop = false;
    private int requestId = 0;

    private PincodeEditText pincodeInput = null;
    private Button doneButton    = null;
    private TextView infoText    = null;

    /**
     * Holds the PIN from the first done press so the confirm press can compare against it; it is
     * set to null on a mismatch and always set again before the next confirm, because the state
     * goes back to PASSWORD_INPUT.
     */
    private String firstInput = "";

    /**
     * The two phases of entry; the done branch of onClick chooses its behavior by which one is
     * current.
     */
    enum InputState {
        PASSWORD_INPUT,
        PASSWROD_CONFIRM_INPUT
    }

    private InputState inputState = InputState.PASSWORD_INPUT;

    /**
     * Only launches the mail chooser here; the activity is finished later from onActivityResult
     * when the chooser returns.
     */
    private void onBackupConfirmClicked(Dialog dialog, View v) {
        sendBackupMail();
        dialog.dismiss();
    }

    /**
     * Skipping the backup still counts as a finished setup: the listener gets true and the result
     * is 10, the same as after mailing.
     */
    private void onBackupCancelClicked(Dialog dialog, View v) {
        dialog.dismiss();
        PinCodeListenerHolder.INSTANCE.invokeListener(true);
        setResult(10);
        finish();
    }

    /**
     * Uses ACTION_SEND with an RFC 822 type so mail apps are offered, and raises mailPendingCount
     * so onStop does not finish the activity while the chooser covers it.
     */
    private void sendBackupMail()
    {
        String subject = getString(R.string.PASW_SET_BACKUP_MSG01);
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT,  buildBackupMessage());
        startActivityForResult(Intent.createChooser(mailIntent, null),REQUEST_BACKUP_MAIL);
        mailPendingCount++;
        new AnalyticsLabels().getPinCode().getPinCodeSetting().getPinCodeEmailBackup().getPlainEvent().send(this);
    }

    private void setInputState(InputState inputState)
    {
        this.inputState = inputState;
    }

    /**
     * Clearing the field also disables the done button through afterTextChanged. A color or
     * background of 0 keeps the current one; callers pass 0 for the background, so only the text
     * color changes.
     */
    private void showInfo(String info, int color, int bgColor)
    {
        infoText.setText(info);

        if (color != 0){
            infoText.setTextColor(getColor(color));
        }

        if (bgColor != 0){
            infoText.setBackgroundColor(getColor(bgColor));
        }

        pincodeInput.setText("");
    }

    /**
     * Both buttons record the fingerprint choice and then save the PIN, so the PIN is saved
     * whichever is pressed. The dialog is not cancelable, and any exception from show is ignored.
     */
    private void showFingerprintDialog()
    {
        Dialog dialog = new Dialog(this, R.style.SodaDialogStyle);
        View view = View.inflate(this, R.layout.fingerprint_dialog_use, null);
        view.setClipToOutline(true);
        dialog.setContentView(view);

        MaterialButton cancel_btn = view.findViewById(R.id.cancel_button);
        MaterialButton ok_btn = view.findViewById(R.id.confirm_button);

        ok_btn.setOnClickListener((v) ->{
            onFingerprintUseClicked(dialog, v);
        });

        cancel_btn.setOnClickListener((v) ->{
            onFingerprintSkipClicked(dialog, v);
        });

        dialog.setCancelable(false);
        try{
            dialog.show();
        }catch (Exception ignored){}
    }

    /**
     * Not cancelable, so the user must pick mail or skip; both paths end the activity with result
     * 10. Any exception from show is ignored.
     */
    private void showBackupDialog()
    {
        Dialog dialog = new Dialog(this, R.style.SodaDialogStyle);
        View view = View.inflate(this, R.layout.dialog_pincode_backup, null);
        view.setClipToOutline(true);
        dialog.setContentView(view);
        MaterialButton cancel_btn = view.findViewById(R.id.cancel_button);
        MaterialButton ok_btn = view.findViewById(R.id.confirm_button);

        ok_btn.setOnClickListener((v)->{
            onBackupConfirmClicked(dialog, v);
        });

        cancel_btn.setOnClickListener((v)->{
            onBackupCancelClicked(dialog, v);
        });

        dialog.setCancelable(false);
        try{
            dialog.show();
        } catch (Exception ignored){}
    }

    /**
     * Each digit key appends its view tag, so every key's tag must hold its digit as a string. The
     * PIN field is not focusable, so text comes only from this keypad, and done starts disabled
     * until the field has text.
     */
    private void initViews() {
        findViewById(R.id.key0).setOnClickListener(this);
        findViewById(R.id.key1).setOnClickListener(this);
        findViewById(R.id.key2).setOnClickListener(this);
        findViewById(R.id.key3).setOnClickListener(this);
        findViewById(R.id.key4).setOnClickListener(this);
        findViewById(R.id.key5).setOnClickListener(this);
        findViewById(R.id.key6).setOnClickListener(this);
        findViewById(R.id.key7).setOnClickListener(this);
        findViewById(R.id.key8).setOnClickListener(this);
        findViewById(R.id.key9).setOnClickListener(this);
        findViewById(R.id.key_delete).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // done
        doneButton = findViewById(R.id.input_done);
        doneButton.setOnClickListener(this);
        doneButton.setEnabled(false);

        // input pincode.
        pincodeInput = findViewById(R.id.pincode_input);
        pincodeInput.setFocusable(false);
        pincodeInput.addTextChangedListener(this);
        pincodeInput.setOnKeyEventListener(this);

        infoText = findViewById(R.id.pincode_info);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if(ab != null) {
            Resources res = getResources();
            ab.setTitle(res.getString(R.string.PASW_SET_TTL01));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void clearTouchListener() {
        pincodeInput.setOnTouchListener(null);
    }

    /**
     * Reads the PIN from the field, which still holds the confirmed entry here because the success
     * path does not clear it. An existing PIN only adds a change notice; it is overwritten all the
     * same before the backup dialog opens.
     */
    private void savePincode()
    {
        String inputPass =  pincodeInput.getText().toString();
        if(new PinStore().hasPin(PincodeSettingActivity.this))
        {
            Toast.makeText(PincodeSettingActivity.this, getString(R.string.PASW_CHNG_TOAST01), Toast.LENGTH_LONG).show();
        }

        new PinStore().savePin(PincodeSettingActivity.this, inputPass);
        showBackupDialog();
    }

    /**
     * Fails with a junit AssertionFailedError when the field text is null or PinStore rejects its
     * length; otherwise formats the PIN into the backup text resource.
     */
    private String buildBackupMessage()
    {
        String passwd = pincodeInput.getText().toString();

        if (passwd == null || !new PinStore().validateLength(this, passwd))
        {
            Assert.assertTrue(false);
        }
        return String.format(getString(R.string.PASW_SET_BACKUP_MSG02), passwd);
    }

    /**
     * A nonzero pin.req.id with a known name, for example 3, gives the prompt naming that feature;
     * 0, a missing extra, or an unmapped id such as 5 falls back to the generic prompt.
     */
    private void handleIntent()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }

        if (intent.getIntExtra("pin.req.id", 0) != 0)
        {
            requestId = intent.getIntExtra("pin.req.id",0);
            String pinCodeName = getPinRequestName(requestId);
            if (!pinCodeName.contentEquals(""))
            {
                infoText.setText(String.format(getString(R.string.PASW_SET_TXT01), getPinRequestName(requestId)));
            }
            else
            {
                infoText.setText(R.string.PASW_SET_TXT03);
            }
        }
        else
        {
            infoText.setText(R.string.PASW_SET_TXT03);
        }

        finishOnStop = intent.getBooleanExtra(typeExternal,false);
    }

    /**
     * True when getSupportManufacture returns 1 or 0; any other value or an exception gives false,
     * and setup then saves the PIN without the fingerprint dialog.
     */
    private boolean isFingerprintSupported()
    {
        boolean isIt = false;
        try {
            if ( 1 == FingerprintHandler.getSupportManufacture(this) ||
                    0 == FingerprintHandler.getSupportManufacture(this))
            {
                isIt = true;
            }
        }catch (Exception e)
        {

        }
        return isIt;
    }

    private void onFingerprintUseClicked(Dialog dialog, View v)
    {
        // The fingerprint choice is stored under SODA_FP before saving, so it is recorded before
        // the backup dialog appears.
        PreferenceStore.putBoolean(this, "SODA_FP", true);
        new AnalyticsLabels().getPinCode().getPinCodeSetting().getPinCodeFingerprintSelect().getPlainEvent().send(this);
        dialog.dismiss();
        savePincode();
    }

    private void onFingerprintSkipClicked(Dialog dialog, View v)
    {
        PreferenceStore.putBoolean(this, "SODA_FP", false);
        dialog.dismiss();
        savePincode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        setContentView(R.layout.activity_pincode_number_setting);
        // initViews must run before handleIntent, which writes to infoText.
        initViews();
        handleIntent();
        initToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id== android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    /**
     * With no chooser pending, any stop finishes the screen; an external launch finishes it even
     * while the chooser is open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mailPendingCount <= 0) {
            finish();
        }
        if (finishOnStop) {
            finish();
        }
    }

    /**
     * Plays the reverse slide so closing mirrors the opening transition set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * mailPendingCount drops for every returned result, not only the mail request. For other
     * requests, result 10 is passed up, 100 leaves through onBackPressed with result 20, and any
     * other code just finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mailPendingCount--;
        if (requestCode == REQUEST_BACKUP_MAIL){
            PinCodeListenerHolder.INSTANCE.invokeListener(true);
            setResult(10);
            finish();
            return;
        }
        if (resultCode == 10) {
            setResult(resultCode);
            finish();
        }  else if (resultCode == 100) {
            onBackPressed();
        }  else {
            finish();
        }
    }

    /**
     * Ids 1 and 8 share one label; any unlisted id gives an empty string, which handleIntent
     * treats as no name.
     */
    public String getPinRequestName(int requestId) {
        Resources res = getResources();
        String str = "";

        switch (requestId) {
            case 11:
                str = res.getString(R.string.MENU_NOTISCAN);
                break;
            case 10:
                str = res.getString(R.string.MENU_IMGSCAN);
                break;
            case 3:
                str = res.getString(R.string.MENU_GALL);
                break;
            case 1:
            case 8:
                str = res.getString(R.string.MENU_APPLOCK);
                break;

            default:
                break;
        }
        return str;
    }

    /**
     * Result 20 is set before super so it is the one delivered when the activity closes; the
     * listener is told false after super.
     */
    @Override
    public void onBackPressed() {
        setResult(20);
        super.onBackPressed();
        PinCodeListenerHolder.INSTANCE.invokeListener(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.input_done:
                // First press: a PIN PinStore accepts is kept in firstInput and the field is
                // cleared for the second entry. Trace: 1234 then done moves to confirm; 1234 again
                // then done saves, while 1235 returns to the first step with a mismatch warning.
                if(inputState == InputState.PASSWORD_INPUT)
                {
                    String pincode = pincodeInput.getText().toString();

                    if (new PinStore().validateLength(this, pincode))
                    {
                        setInputState(InputState.PASSWROD_CONFIRM_INPUT);
                        firstInput = pincode;
                        showInfo(getString(R.string.PASW_SET_TXT02), R.color.Des01, 0);
                    }
                    else
                    {
                       showInfo(getString(R.string.PASW_SET_TXT03), R.color.Text_Orange, 0);
                    }
                }
                else if(inputState == InputState.PASSWROD_CONFIRM_INPUT)
                {
                    String pincode = pincodeInput.getText().toString();

                    if (new PinStore().validateLength(this, pincode))
                    {
                        if (firstInput.length() == pincode.length() && firstInput.equals(pincode))
                        {
                            if (isFingerprintSupported())
                            {
                                showFingerprintDialog();
                            }
                            else
                            {
                                savePincode();
                            }
                        }
                        else
                        {
                            setInputState(InputState.PASSWORD_INPUT);
                            showInfo(getString(R.string.PASW_SET_TXT04), R.color.Text_Orange, 0);
                            firstInput = null;
                        }
                    }
                    else
                    {
                        // A confirm entry of rejected length restarts at the first step and leaves
                        // firstInput as it was; the next accepted first entry overwrites it.
                        setInputState(InputState.PASSWORD_INPUT);
                        showInfo(getString(R.string.PASW_SET_TXT04), R.color.Text_Orange, 0);
                    }
                }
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
                String key = (String) view.getTag();
                pincodeInput.append(key);
                break;
            case R.id.key_delete:
                // Removes the last digit; an empty field is left unchanged.
                String input = pincodeInput.getText().toString();
                if(!input.isEmpty()) {
                    pincodeInput.setText(input.substring(0, input.length() - 1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every change, including the clear done by showInfo, so done is enabled only while
     * the field holds at least one character and an empty entry never reaches the done branch. The
     * field's touch listener is removed each time.
     */
    @Override
    public void afterTextChanged(Editable s) {
        clearTouchListener();
        if(s == null || s.length() <= 0) {
            doneButton.setEnabled(false);
        }
        else {
            doneButton.setEnabled(true);
        }
    }
}
