/*
 * Lets Google's custom-event banner mediation load an ad through a d instance. requestBannerAd
 * creates the d, passes it two fixed IDs plus the server parameter, attaches a MezoEventListener
 * wrapping the mediation listener, then calls f. onPause and onResume call e and f on that same
 * object, and onDestroy calls e and drops it.
 */
package com.telsarix.v3mobilesecurity.ad;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.dorretec.android.view.d;

public class MezoEventBanner implements CustomEventBanner {

	public static final String MEZO_PUBLISHER = "1309";
	public static final String MEZO_MEDIA = "30853";
	private d mBannerView;


	@Override
	public void requestBannerAd(final Context context,
								final CustomEventBannerListener customEventListener, final String serverParameter,
								final AdSize adSize, final MediationAdRequest mediationAdRequest, final Bundle customEventExtra) {

		mBannerView = new d(context, 0, 1, 1);


		mBannerView.a(MEZO_PUBLISHER, MEZO_MEDIA, serverParameter);

		mBannerView.setAdListner(new MezoEventListener(customEventListener));

		mBannerView.f();
	}

	@Override
	public void onDestroy() {
		// Only onDestroy guards against null and clears the field. onPause and onResume assume
		// requestBannerAd has already run and onDestroy has not.
		if (mBannerView != null) {
			mBannerView.e();
			mBannerView = null;
		}
	}

	@Override
	public void onPause() {
		mBannerView.e();
	}

	@Override
	public void onResume() {
		mBannerView.f();
	}

}
