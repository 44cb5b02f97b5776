package com.telsarix.v3mobilesecurity.antivirus;

import com.telsarix.v3mobilesecurity.soda.R;

/**
 * @remarks 설치전 검사 설정 가이드: 테스트 Apk 설치 단계
 */
public class InstallFragment extends StepFragment {

	public InstallFragment() {
		super(R.string.SCAN_APK_SET4_DES01);
	}
}
