/*
 * Wraps four native auth functions behind a lazily created singleton. Each public method calls one
 * native method and turns any Throwable into a fallback result: null for keys and hashes, false
 * for verification, and nothing for initialize. If the library fails to load, this includes the
 * UnsatisfiedLinkError raised by later native calls.
 */
package com.telsarix.mobilecommon.AuthManager;

import android.content.Context;

public class AuthManager {
	private static AuthManager instance = null;
	
	private AuthManager()
	{
	}

	public static AuthManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (AuthManager.class)
			{
				if (instance == null)
				{
					instance = new AuthManager();
				}
			}
		}

		return instance;
	}

	public String getAuthKey() {

		String strRet;
		strRet = null;
		
		try  {
			strRet = createAuthKey();
		} catch(Throwable e) {}
		
		return strRet;
	}
	
	public boolean verifyAuthKey(String strAuthKey) {

		boolean bRet;
		bRet = false;
		
		try  {
			// Only a native result of exactly 0 counts as a valid key. Any other code leaves bRet
			// false.
			if (checkAuthKey(strAuthKey) == 0) bRet = true;
		} catch(Throwable e) {}
		
		return bRet;
	}
	
	public void initialize(String strAuthKey) {

		try {
			initAuth(strAuthKey);
		} catch( Throwable e) {}
	}
	
	public byte[] hashSha256( byte [] pszInputData ) {

		byte[] szRet;
		szRet = null;
		
		try  {
			szRet = hashSHA256(pszInputData);
		} catch(Throwable e) {}
		
		return szRet;
	}
	
	private native String createAuthKey();
	private native int checkAuthKey( String szAuthKey );
	private native int initAuth( String szAuthKey );
	private native byte[] hashSHA256( byte[] pszInputData );
	
	static {

		try {       
			// A load failure is swallowed here, so it shows up only as the fallback results of the
			// wrappers.
			System.loadLibrary("authmanager");
		} catch (Throwable e) {}
	}
}
