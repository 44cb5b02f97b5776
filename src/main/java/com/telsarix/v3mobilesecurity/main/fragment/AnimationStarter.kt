package com.telsarix.v3mobilesecurity.main.fragment

import android.graphics.drawable.AnimatedVectorDrawable

/**
 * 애니메이션 시작
 */
fun startAnimation(drawable: android.graphics.drawable.Drawable?) {
    (drawable as AnimatedVectorDrawable?)?.start()
}
