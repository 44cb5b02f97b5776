package com.naver.ads.video

import android.os.Parcelable

/** Where the ads of a VideoAdsRequest come from. */
abstract class VideoAdsRequestSource : Parcelable
