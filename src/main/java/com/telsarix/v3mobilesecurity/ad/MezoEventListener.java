/*
 * Translates the ad SDK's single result callback into Google mediation callbacks. It serves either
 * a banner listener or an interstitial listener, chosen once at construction from the listener's
 * runtime type.
 */
package com.telsarix.v3mobilesecurity.ad;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventListener;
import com.dorretec.android.listener.AdListener;

public class MezoEventListener implements AdListener {  
	
	enum EventType {
		Banner,
		Interstitial
	}
	 
	private EventType type;
	
	private CustomEventBannerListener customBannerListener;
	private CustomEventInterstitialListener customInterstitialListener;
	
	@SuppressWarnings("deprecation")
	MezoEventListener(CustomEventListener listener)
	{
		// A listener that is neither kind leaves type and both listener fields null, and a later
		// callback then takes the interstitial branch on a null field.
		if (listener instanceof CustomEventBannerListener) {
			type = EventType.Banner;
			customBannerListener = (CustomEventBannerListener) listener;
			
		} else if (listener instanceof CustomEventInterstitialListener) {
			type = EventType.Interstitial;
			customInterstitialListener = (CustomEventInterstitialListener) listener;
		}
	}
	
	@Override
	public void onChargeableBannerType(View banner, boolean chargeable) {}

	@Override
	public void onFailedToReceive(View banner, int result) {
		
		Log.d("J DOE", "Fail : " + result);
	
		// The result code alone decides success or failure here, whatever the callback's name
		// suggests.
		switch (result) {
		//광고제공 성공
		case 0:
			if (type == EventType.Banner) {
				customBannerListener.onAdLoaded(banner);
			} else {
				// Interstitial listeners are told of a load without a view, unlike banners.
				customInterstitialListener.onAdLoaded();
			}
			break;
			
		default:
			if (type == EventType.Banner) {
				// Every nonzero SDK result maps to 3, which AdRequest defines as the no-fill error
				// code, so the specific cause is lost.
				customBannerListener.onAdFailedToLoad(3);
			} else {
				customInterstitialListener.onAdFailedToLoad(3);
			}
			
			break;
		}
	}
}
