/*
 * Wraps the Samsung Pass SDK so a caller can check for fingerprint support, open the SDK's
 * identify dialog, and receive a successful read through a FingerprintListener. The static check
 * and enableSamsungFingerprint each initialize their own Spass instance. The result reaches the
 * caller only through the listener stored by setOnFingerprintListener, which must be set before
 * the dialog finishes.
 */
package com.telsarix.v3mobilesecurity.fingerprint;

import android.content.Context;

import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class FingerprintSamsung
{
	private FingerprintListener mFPResultListener = null;
	private SpassFingerprint mSpassFingerprint = null;
	
	// 삼성 지문지원 기기 체크
	public static boolean isFingerprintSamsung( Context context )
	{
		Spass spass = new Spass();
		try
		{
			// Any initialization failure is reported as no support rather than thrown.
			spass.initialize( context );
		}
		catch ( Exception e )
		{
			return false;
		}
		
		if ( !spass.isFeatureEnabled( 0/*Spass.DEVICE_FINGERPRINT*/ ) )
		{
			// Spass.DEVICE_FINGERPRINT 미지원 디바이스
			return false;
		}
		
		// 등록 유무 체크
		SpassFingerprint spf = new SpassFingerprint( context );
		return spf.hasRegisteredFinger();
	}
	
	// 삼성 지문인식 활성화
	public void enableSamsungFingerprint( Context context )
	{
		Spass spass = new Spass();
		try
		{
			spass.initialize( context );
		}
		catch ( Exception e )
		{
		}
		
		if ( true == spass.isFeatureEnabled( 0/*Spass.DEVICE_FINGERPRINT*/ ))
		{
			mSpassFingerprint = new SpassFingerprint( context );
		}
		
		if ( true == mSpassFingerprint.hasRegisteredFinger() )
		{
			mSpassFingerprint.startIdentifyWithDialog( context, fplistener, true );
		}
	}
	
	private SpassFingerprint.IdentifyListener fplistener = new SpassFingerprint.IdentifyListener()
	{
		public void onFinished( int eventStatus )
		{
			// Only eventStatus 0 is forwarded, as flag 0; every other status is dropped without
			// notifying the listener.
			if ( eventStatus == 0 )
			{
				if ( mFPResultListener != null )
				{
					mFPResultListener.onFingerprintListener( 0 );
				}
			}
		}
		
		public void onStarted()
		{
		}
		
		public void onCompleted()
		{
		}
		
		public void onReady()
		{
		}
	};
	
	public void setOnFingerprintListener( FingerprintListener resultListener )
	{
		mFPResultListener = resultListener;
	}
}
