package com.telsarix.enginesdk;

/**
 * 엔진 SDK 작업의 결과 전달을 위한 콜백 규약. 결과 값(int)을 전달받게 된다.
 */
public interface ResultCallback {
    /**
     * SDK 작업의 결과를 전달받는 메소드이다.
     *
     * @param errorCode SDK 실행 결과를 나타내는 에러코드.
     */
    void onResult(int errorCode);
}
