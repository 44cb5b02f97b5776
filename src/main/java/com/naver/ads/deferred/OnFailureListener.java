/*
 * Single-method callback receiving an Exception, taken by Task2.addOnFailureListener.
 */
package com.naver.ads.deferred;

import androidx.annotation.NonNull;

public interface OnFailureListener {

    void onFailure(@NonNull Exception e);
}
