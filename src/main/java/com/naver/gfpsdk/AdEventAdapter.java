package com.naver.gfpsdk;

/**
 * {@link AdController} 이벤트 콜백의 빈 구현을 제공하는 어댑터 클래스입니다.
 */
public class AdEventAdapter {

    /**
     * Every callback is a no-op; subclasses override only the ones they need.
     */
    public void onAdStarted(AdController adPlayer) {}

    public void onAdStopped(AdController adPlayer) {}

    public void onAdPlayed(AdController adPlayer) {}

    public void onAdPaused(AdController adPlayer) {}

    public void onAdCompleted(AdController adPlayer) {}

    public void onAdFailed(AdController adPlayer, GfpError error) {}
}
