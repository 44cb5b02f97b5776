package com.telsarix.v3mobilesecurity.antivirus;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A step of the pre-install scan's setup guide (PreInstallScanSettingActivity): shows what the step asks of
 * the user.
 */
public abstract class StepFragment extends Fragment {

	private final int textId;

	StepFragment(int textId) {
		this.textId = textId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(inflater.getContext());
		text.setText(textId);
		return text;
	}
}
