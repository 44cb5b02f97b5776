/*
 * Ad component variant that adds an explicit call to show an ending ad.
 */
package com.telsarix.v3mobilesecurity.ad.ending;

import com.telsarix.v3mobilesecurity.ad.SodaAdComponent;

public abstract class SodaEndingComponent extends SodaAdComponent {
    public abstract void showEndingAd();
}
