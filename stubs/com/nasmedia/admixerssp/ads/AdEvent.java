// Stand-in for the NASMedia AdMixer SSP SDK (not served here): ad events.
package com.nasmedia.admixerssp.ads;

public enum AdEvent { CLICK, CLOSE, IMPRESSION }
