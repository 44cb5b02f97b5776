// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): when an impression counts.
package com.iab.omid.library.navercorp.adsession;

public enum ImpressionType { DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER }
