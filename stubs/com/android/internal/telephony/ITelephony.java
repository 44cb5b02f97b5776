// Stand-in for the platform's hidden com.android.internal.telephony.ITelephony binder interface
// (not in the public SDK nor in android-all). Only the member the call blocker uses.
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
