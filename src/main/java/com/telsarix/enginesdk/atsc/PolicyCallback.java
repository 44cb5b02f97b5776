package com.telsarix.enginesdk.atsc;

import androidx.annotation.Nullable;

/**
 * Policy 결과를 전달하기 위해 정의된 콜백
 */
public interface PolicyCallback {

    /**
     * Policy 결과 처리
     *
     * @param result 결과코드
     * @param policy Policy 수신 결과
     */
    void onPolicyResult(int result, @Nullable AtscPolicy policy);
}
