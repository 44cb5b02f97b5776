/*
 * Shows a banner ad inside an activity's own layout, attached to the bottom of a root view that
 * subclasses hand in. Loading and attaching can happen in either order: onCreate starts the banner
 * load, addADView stores the root, and whichever step finishes last calls addView. The static
 * isAdOn flag gates all of it and is shared by every instance, so a subclass must call
 * setBannerSpot before super.onCreate for its own spot to decide whether loading starts. Pause,
 * resume and destroy reach the banner only while that flag is on.
 */
package com.telsarix.v3mobilesecurity.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telsarix.v3mobilesecurity.soda.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdActivity extends AppCompatActivity {

	/**
	 * Static, so a value set or cleared by one activity carries over to the next.
	 */
	private static boolean isAdOn;
	private boolean isAdSuccess = false;
	/**
	 * Keeps addView from attaching the container twice. It is reset whenever a new root view is
	 * given.
	 */
	private boolean alreadyAddView = false;

	protected View mMainView; 

	private AdView mGoogleBanner;
	private View mBannerContainer;

	private static final int BACKGROUND_TRANSPARENT = 0;
	private static final int BACKGROUND_WHITE = 1;

	/**
	 * A value of 1 (BACKGROUND_WHITE) gives the container a white background. Any other value
	 * leaves the inflated default.
	 */
	private int mBackgroudType = 0;
	private AdUtils.AD_SPOT_TYPE mSpotType = AdUtils.AD_SPOT_TYPE.UPDATE_COMPLETE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without ads on, no banner is built, so mGoogleBanner stays null.
		if (!isAdOn)
			return;

		alreadyAddView = false;
		try {
			mGoogleBanner = AdUtils.setGoogleBanner(this, mSpotType, new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					isAdSuccess = true;
					// If the root view is not set yet, nothing is attached here. A later addADView
					// sees isAdSuccess and attaches the banner then.
					if(mMainView != null)
						if (isAdOn)
							addView();
				}



			});
		} catch (Exception e) { //구글 에드뷰 생성 오류시 광고 미노출
			// Clearing the shared flag turns ads off for later activities too, until setBannerSpot
			// sets it again.
			isAdOn = false;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isAdOn) {
			if (mGoogleBanner != null)
				mGoogleBanner.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isAdOn) {
			if (mGoogleBanner != null)
				mGoogleBanner.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isAdOn) {
			if (mGoogleBanner != null)
				mGoogleBanner.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isAdOn)
			return;
	}
	

	/**
	 * 광고를 추가한다(광고 로드가 완료된 경우에만 추가된다). <br>
	 * @param rootview 기존 광고를 포함한 화면을 가지고 있는 layout
	 */
	protected void addADView(View rootview) {
		
		// Detaches the container from the old root before switching, so one container never has
		// two parents.
		if(mMainView != null)
			((ViewGroup) mMainView).removeView(mBannerContainer);

		mMainView = rootview;
		alreadyAddView = false;

		if (isAdSuccess) {
			if (isAdOn) {
				addView();
			}
		}
	}

	/**
	 * 기본 광고를 추가한다.<br>
	 *
	 * @param rootview 기존 광고를 포함한 화면을 가지고 있는 layout
	 */
	protected void addADViewDefault(View rootview) {

		if(mMainView != null) {
			((ViewGroup) mMainView).removeView(mBannerContainer);
		}
		mMainView = rootview;
		alreadyAddView = false;
		// Attaches at once, without waiting for onAdLoaded.
		isAdSuccess = true;
		if (isAdOn) {
			addView();
		}
	}

	protected void setBackgroundType(int type) {
		this.mBackgroudType = type;
	}

	protected void setBannerSpot(AdUtils.AD_SPOT_TYPE spot) {
		this.mSpotType = spot;
		// Also updates the shared on/off flag for this spot.
		isAdOn = AdUtils.getAdStatus(this, spot);
	}

	private void addView() {
		// Banner height in pixels for the spot. It sizes both the container and the space kept
		// free above it.
		int size = AdUtils.getPixel(this, mSpotType.getType());

		// Inflated once and reused when the root view changes.
		if(mBannerContainer == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mBannerContainer = inflater.inflate(R.layout.activity_ad_container, null);
			if(mBackgroudType == 1) {
				mBannerContainer.setBackgroundResource(R.color.W);
			}
		}

		if (mMainView != null  && !alreadyAddView) {

			((ViewGroup)mBannerContainer).removeAllViews();
			((LinearLayout)mBannerContainer.findViewById(R.id.ad_container)).addView(mGoogleBanner);

			// 마지막 뷰 다음에 추가
			int lastindex = ((ViewGroup) mMainView).getChildCount() - 1;
			// Relies on the root having at least one child.
			View lastview = ((ViewGroup) mMainView).getChildAt(lastindex);
			ViewGroup.LayoutParams params = lastview.getLayoutParams();

			// 마지막 채우기 뷰일 경우 간격 추가
			if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				((ViewGroup.MarginLayoutParams) params).bottomMargin = size;
				((ViewGroup) mMainView).getChildAt(lastindex).setLayoutParams(params);
			}

			// Linearlayout Parent 일 경우
			if (mMainView instanceof LinearLayout) {
				LinearLayout.LayoutParams lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, size);
				lllp2.gravity = Gravity.BOTTOM;

				// Appended right after the last child. With three children, lastindex is 2 and the
				// banner goes in at index 3.
				mBannerContainer.setLayoutParams(lllp2);
				((ViewGroup) mMainView).addView(mBannerContainer, lastindex + 1);

			} 
			// Relativelayout Parent 일 경우
			else if (mMainView instanceof RelativeLayout) {
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, size);
				rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				((ViewGroup) mMainView).addView(mBannerContainer, rllp);
				
			} 
			// Constraintlayout Parent 일 경우
			else if (mMainView instanceof ConstraintLayout) {
				ConstraintLayout.LayoutParams c_lp = new ConstraintLayout.LayoutParams(
						ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, size);
				c_lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
				c_lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
				c_lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

				Guideline view = mMainView.findViewById(R.id.guide_ad_bottom);
				if(view != null){
					ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					// Moves the bottom guideline up by the banner height, so views tied to it stay
					// above the banner.
					constraintParams.guideEnd = size;
					view.setLayoutParams(constraintParams);
				}

				((ViewGroup) mMainView).addView(mBannerContainer, c_lp);
			}

			// Set even when the root is none of the three layout types, in which case nothing was
			// attached.
			alreadyAddView = true;
		}
	}
}
