package com.telsarix.v3mobilesecurity.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import app.core.common.R;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;

/**
 * Holds a banner for the main screen spots. Its height comes from AdUtils.getPixel for the spot.
 */
public class SodaAdView extends LinearLayout {

    /** 광고 로드 성공 **/
    public static final int LOAD_SUCESS = 0;
    /** 광고 로드 실패 **/
    public static final int LOAD_FAIL = -1;

    private AdUtils.AD_SPOT_TYPE mSpot = AdUtils.AD_SPOT_TYPE.MAIN_BOTTOM;
    private boolean mIsAdOn = false;
    private Context mCtx;
    private boolean alreadyAddView = false;
    private SodaAdListener mListener = null;

    private AdView mGoogleBanner = null;

    /**
     * 광고뷰를 생성한다.
     * @param context The app's main Context
     * @param spot Ad spot
     */
    public SodaAdView(Context context, AdUtils.AD_SPOT_TYPE spot) {
        super(context);
        this.mCtx = context;

        this.mSpot = spot;
        int size = AdUtils.getPixel(mCtx, mSpot.getType());

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, size);

        this.setLayoutParams(lllp);
    }

    /**
     * 광고뷰를 생성한다. <br>
     * 광고위치를 정하려면 {@link com.telsarix.v3mobilesecurity.ad.AdUtils.AD_SPOT_TYPE} 를 이용해 {@link #drawAdView(boolean, AdUtils.AD_SPOT_TYPE)} 를 호출하면 된다. <br>
     * xml 속성 값이 1이면 MAIN_BOTTOM, 그 외에는 MAIN_BOTTOM2의 높이가 적용된다.<br>
     *
     * @param context 부모 Context
     * @param attrs 타입
     */
    public SodaAdView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;

        TypedArray ta = mCtx.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SodaAdView, 0, 0);
        // A value of 1 gives MAIN_BOTTOM. Any other value, or a missing attribute (default 0),
        // gives MAIN_BOTTOM2.
        int type = ta.getInt(0, 0);
        if (type == 1)
            mSpot = AdUtils.AD_SPOT_TYPE.MAIN_BOTTOM;
        else
            mSpot = AdUtils.AD_SPOT_TYPE.MAIN_BOTTOM2;
        // The TypedArray must be recycled once it has been read.
        ta.recycle();

        int size = AdUtils.getPixel(mCtx, mSpot.getType());

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, size);

        this.setLayoutParams(lllp);
    }

    /**
     * 광고를 그리거나 제거한다. <br>
     *
     * @param isAdOn 광고를 그릴 것인지 말 것인지
     * @param spot   광고를 그릴 영역
     * @return true 처리 완료, false 광고 로드 요청
     */
    public boolean drawAdView(boolean isAdOn, AdUtils.AD_SPOT_TYPE spot) {

        // If the state is unchanged, there is nothing to do.
        if (isAdOn == mIsAdOn) return true;
        mIsAdOn = isAdOn;
        mSpot = spot;

        // If ads are turned off before the banner was added, only the flag is cleared. A later
        // load is then not shown, because onAdLoaded checks mIsAdOn.
        if (isAdOn == false && alreadyAddView == true) {
            this.removeView(mGoogleBanner);
            mGoogleBanner.destroy();
            mGoogleBanner = null;
            alreadyAddView = false;
            this.setPadding(0, 0, 0, 0);
            return true;
        } else if (isAdOn == true) {
            try {
                // MAIN_BOTTOM is reported as "메인화면1", and every other spot as "메인화면2".
                String spotName = (mSpot == AdUtils.AD_SPOT_TYPE.MAIN_BOTTOM) ? "메인화면1" : "메인화면2";
                // The banner and its listener are created only when none exists. Later calls with another spot
                // do not rebuild it.
                if (mGoogleBanner == null)
                    mGoogleBanner = AdUtils.setGoogleBanner(mCtx, spot, new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (mIsAdOn == true) {
                                if (alreadyAddView == false) {
                                    SodaAdView.this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                                    SodaAdView.this.addView(mGoogleBanner);
                                    alreadyAddView = true;
                                    SodaAdView.this.setVisibility(View.VISIBLE);
                                }
                            }
                            // The listener is told about every load, even when ads are off and
                            // nothing was added.
                            if (mListener != null)
                                mListener.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            SodaAdView.this.setPadding(0, 0, 0, 0);
                            // A failed load hides the whole view.
                            SodaAdView.this.setVisibility(View.GONE);
                            if (mListener != null)
                                mListener.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL);
                        }
                    });
                AnalyticsLogger.INSTANCE.logSelectContent(mCtx, "메인", "광고", spotName, "");
            } catch (Exception ex) {
            }
        } else
            return true;
        // false means a load was requested, and the result arrives through SodaAdListener. This is
        // also reached when creating the banner throws.
        return false;
    }

    /**
     * 일시정지 기능을 수행한다. <br>
     */
    public void pauseSodaAd() {
        // This is forwarded only while ads are on. After drawAdView(false), pause and
        // resume do nothing.
        if (mIsAdOn) {
            if (mGoogleBanner != null)
                mGoogleBanner.pause();
        }
    }

    /**
     * 광고를 복귀 시킨다. <br>
     */
    public void resumeSodaAd() {
        if (mIsAdOn) {
            if (mGoogleBanner != null)
                mGoogleBanner.resume();
        }
    }

    /**
     * 광고를 파기한다. <br>
     */
    public void destroySodaAd() {
        if (mGoogleBanner != null)
            mGoogleBanner.destroy();
    }


    /**
     * 광고 로드 결과 콜백을 받기 위한 리스너 설정
     *
     * @param listener 콜백 리스너
     * @see SodaAdListener
     */
    public void setSodaAdListener(SodaAdListener listener) {
        mListener = listener;
    }


}
