package com.telsarix.v3mobilesecurity.donotdisturb;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telsarix.v3mobilesecurity.R;

import app.ui.binding.WarningDialogBinding;

/**
 * Shown by RingerModeController when the user leaves silent mode while do-not-disturb is on.
 * The setting button opens the do-not-disturb settings; either way the warning closes.
 */
public class DNDWarningDialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WarningDialogBinding binding = WarningDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.dialogTitle.setText(R.string.dnd_warning_title);
        binding.dialogContent.setText(R.string.dnd_warning_message);
        binding.settingButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, DNDSettingActivity.class);
            intent.setPackage(getPackageName());
            startActivity(intent);
            finish();
        });
    }
}
