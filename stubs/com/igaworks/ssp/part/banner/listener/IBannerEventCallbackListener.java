// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): banner ad events.
package com.igaworks.ssp.part.banner.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IBannerEventCallbackListener {
    void OnBannerAdReceiveSuccess();
    void OnBannerAdReceiveFailed(SSPErrorCode errorCode);
    void OnBannerAdClicked();
}
