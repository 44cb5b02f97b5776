// Stand-in for Google Mobile Ads (play-services-ads; not served here): a request as an older custom event sees it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
