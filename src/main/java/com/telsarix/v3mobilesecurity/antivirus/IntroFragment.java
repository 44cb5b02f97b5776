package com.telsarix.v3mobilesecurity.antivirus;

import com.telsarix.v3mobilesecurity.soda.R;

/**
 * @remarks 설치전 검사 설정 가이드: 소개 단계
 */
public class IntroFragment extends StepFragment {

	public IntroFragment() {
		super(R.string.SCAN_APK_SET1_DES01);
	}
}
