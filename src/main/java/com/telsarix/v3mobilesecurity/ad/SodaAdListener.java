/*
 * Callback through which an ad component reports its result.
 */
package com.telsarix.v3mobilesecurity.ad;

import androidx.annotation.NonNull;

public interface SodaAdListener {
    void onSodaAdCallback(@NonNull AdUtils.SodaAdResult sodaAdResult);
}
