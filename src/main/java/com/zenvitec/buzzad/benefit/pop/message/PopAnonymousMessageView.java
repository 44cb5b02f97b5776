/*
 * Marker base for message views that render nothing beyond the countdown seconds.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

abstract public class PopAnonymousMessageView extends PopMessageView {
    public PopAnonymousMessageView(@NonNull Context context) {
        super(context);
    }
}
