/*
 * Single-method callback receiving a Task2, taken by Task2.addOnCompleteListener.
 */
package com.naver.ads.deferred;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {

    void onComplete(@NonNull Task2<TResult> task);
}
