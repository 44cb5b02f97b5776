package com.zenvitec.buzzad.benefit.presentation.interstitial.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.nativead.R;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdEventManager;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the ad InterstitialAdDialogHandler loaded for its unit; the close button or
 * InterstitialAdHandler.close ends it.
 */
public class InterstitialAdDialog extends AppCompatActivity {
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdDialog.EXTRA_UNIT_ID";

    private String unitId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitId = getIntent().getStringExtra(EXTRA_UNIT_ID);
        List<NativeAd> ads = InterstitialAdDataManager.getInstance().getNativeAds(unitId);
        InterstitialAdEventManager.onShown(this);
        if (ads == null || ads.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.bz_interstitial_ad_dialog);
        showAd(ads.get(0));
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());
    }

    private void showAd(NativeAd nativeAd) {
        Ad ad = nativeAd.getAd();
        MediaView mediaView = new MediaView(this);
        mediaView.setCreative(ad.getCreative());
        ((FrameLayout) findViewById(R.id.mediaViewContainer)).addView(mediaView);
        TextView title = findViewById(R.id.titleTextView);
        title.setText(ad.getTitle());
        TextView description = findViewById(R.id.descriptionTextView);
        description.setText(ad.getDescription());
        TextView cta = findViewById(R.id.ctaTextView);
        cta.setText(ad.getCallToAction());
        NativeAdView nativeAdView = findViewById(R.id.nativeAdView);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setClickableViews(Arrays.<View>asList(mediaView, title, description, cta));
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            InterstitialAdEventManager.onFinished(this, unitId);
        }
        super.onDestroy();
    }
}
