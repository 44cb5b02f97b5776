// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): who sends events.
package com.iab.omid.library.navercorp.adsession;

public enum Owner { NATIVE, JAVASCRIPT, NONE }
