package com.telsarix.v3mobilesecurity.antivirus;

import com.telsarix.v3mobilesecurity.soda.R;

/**
 * @remarks 설치전 검사 설정 가이드: 설정 완료 단계
 */
public class FinishFragment extends StepFragment {

	public FinishFragment() {
		super(R.string.SCAN_APK_SET5_DES01);
	}
}
