package com.telsarix.v3mobilesecurity.antivirus;

import com.telsarix.v3mobilesecurity.soda.R;

/**
 * @remarks 설치전 검사 설정 가이드: 설치관리자 앱 설정 단계
 */
public class SettingsFragment extends StepFragment {

	public SettingsFragment() {
		super(R.string.SCAN_APK_SET2_DES01);
	}
}
