/*
 * Click command that logs its execution under the ClickCommand tag and then hands control to the
 * listener's onContinue callback.
 */
package com.zenvitec.buzzad.benefit.presentation.click;

import androidx.annotation.NonNull;

import com.zenvitec.lib.BuzzLog;

public class ContinueCommand implements ClickCommand {
    @NonNull
    private final ContinueListener listener;

    public ContinueCommand(@NonNull ContinueListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        BuzzLog.d("ClickCommand", "ContinueCommand is executed");
        listener.onContinue();
    }
}
