/*
 * Shows a one-button dialog when the flashlight cannot be used (torch state 2) and closes itself
 * once the dialog is answered or the screen is left. The dialog is created in onCreate and kept in
 * a field so that both the button handler and onStop can dismiss it.
 */
package com.telsarix.v3mobilesecurity.flashlight;

import android.os.Bundle;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.DialogHelper;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;
import com.telsarix.v3mobilesecurity.view.common.BaseDialog;

@TrackedScreen(name = "22_03_01 TORC_POPU")
public class FLErrorActivity extends BaseActivity {
    private BaseDialog dialog;

    @Override
    public void finish() {
        super.finish();

        AndroidExtensionsKt.overrideEnterTransition(this, -1, R.anim.FINISH_EXIT_ANIM, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidExtensionsKt.overrideExitTransition(this, R.anim.ENTER_ANIM, R.anim.EXIT_ANIM, null);


        dialog = new DialogHelper().showSimpleDialog(this, getString(R.string.TITLE),
                getString(R.string.MESSAGE),
                getString(R.string.BUTTON_TEXT),
                view -> {
                    // The dialog is dismissed before finishing, and the null return satisfies the
                    // callback's function type.
                    dialog.dismiss();
                    finish();
                    return null;
                }
                );
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(dialog != null) {
            dialog.dismiss();
        }

        // Finishing on every stop means the screen never stays in the back stack after it is
        // hidden.
        finish();
    }
}
