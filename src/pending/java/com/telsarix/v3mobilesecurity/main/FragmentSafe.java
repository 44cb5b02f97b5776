/*
 * Main safe-state screen: onCreateView inflates the layout and keeps references to its buttons,
 * texts and lock icons. The owning code then drives those views through setClickListeners,
 * setSizes, setLockState and refreshLabels, which use the stored fields. onDestroyView detaches
 * the root and clears rootView. The two sizes are stored so that refreshLabels can format them
 * again after it reloads the other labels from resources.
 */
package com.telsarix.v3mobilesecurity.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.soda.R;

import java.util.Locale;

public class FragmentSafe extends Fragment {

	private View rootView = null;
	/**
	 * Values formatted by refreshSizeTexts, kept here so a label refresh can redraw them.
	 */
	private long firstSize = 0;
	private long secondSize = 0;
	private RelativeLayout scanBtn = null;
	private RelativeLayout boostBtn = null;
	private RelativeLayout galleryBtn = null;
	private RelativeLayout applockBtn = null;
	private RelativeLayout appLockCntLayout = null;
	private TextView lastUpdateText = null;
	private TextView lastScanText = null;
	private TextView appLockCountText = null;
    private TextView updateBtn = null;
    private ImageView lockIcon = null;
    private ImageView lockIconOff = null;


    /**
     * Detaches the root view from its parent and drops the reference, so the next onCreateView
     * inflates a new one.
     */
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
  		if( rootView != null ) {
		    ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
		    if( parentViewGroup != null ) {
		    	parentViewGroup.removeView(rootView);
		    }
		    rootView = null;
		}
    }  	

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		try {
			// Inflated without a parent, so the fragment framework attaches it to the container.
			// If an InflateException is thrown, it is swallowed and the current rootView is
			// returned.
			rootView = inflater.inflate(R.layout.layout_main_safe, null);		
			scanBtn = (RelativeLayout)rootView.findViewById(R.id.rlScanBtn);
			boostBtn = (RelativeLayout)rootView.findViewById(R.id.rlBoostBtn);
			galleryBtn = (RelativeLayout)rootView.findViewById(R.id.rlGalleryBtn);
			applockBtn = (RelativeLayout)rootView.findViewById(R.id.rlApplockBtn);
			appLockCntLayout = (RelativeLayout) rootView.findViewById(R.id.rlAppLockCnt);
			
			lastUpdateText = (TextView)rootView.findViewById(R.id.tvLastUpdate);
			lastScanText = (TextView)rootView.findViewById(R.id.tvLastScan);
			appLockCountText = (TextView) rootView.findViewById(R.id.tvAppLockCnt);
            updateBtn = (TextView) rootView.findViewById(R.id.btn_update);

            lockIcon = (ImageView) rootView.findViewById(R.id.iconL) ;

            lockIconOff = (ImageView) rootView.findViewById(R.id.iconLOFF) ;

            //일본어 설정일 경우 각 버튼 상태를 표시해주는 텍스트뷰의 텍스트 크기를 줄여준다
            if(Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage())){
                TextView appLockBtnTV = (TextView)rootView.findViewById(R.id.tvUpdateBtn);
                appLockBtnTV.setTextSize(12f);
                appLockBtnTV = (TextView)rootView.findViewById(R.id.tvAppLockBtn);
                appLockBtnTV.setTextSize(12f);
                appLockBtnTV = (TextView)rootView.findViewById(R.id.tvGalleryBtn);
                appLockBtnTV.setTextSize(12f);
            }
		} catch( InflateException e ) {
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}




	/**
	 * The same listener receives clicks from all five buttons and has to tell them apart by view
	 * id.
	 */
	public void setClickListeners(View.OnClickListener listener) {
		scanBtn.setOnClickListener( listener );
		galleryBtn.setOnClickListener(  listener );
		applockBtn.setOnClickListener(  listener );
        updateBtn.setOnClickListener(  listener );
        boostBtn.setOnClickListener(  listener );
	}
	
	public void setSizes( long firstSize, long secondSize ) {
		this.firstSize = firstSize;
		this.secondSize = secondSize;
		refreshSizeTexts();
	}
	private void refreshSizeTexts() {
		// Each line is a resource label, a space, then the size as formatted by
		// AppActivationChecker.formatSize; getResources needs the fragment attached to an
		// activity.
		String firstUnit = getResources().getString(R.string.MAIN_SAFE_TXT01) + " " + AppActivationChecker.formatSize(firstSize, getActivity());
		String secondUnit = getResources().getString(R.string.MAIN_SAFE_TXT02) + " " + AppActivationChecker.formatSize(secondSize, getActivity());
		lastUpdateText.setText(firstUnit);
		lastScanText.setText(secondUnit);
	}

	/**
	 * On: shows the lock icon, hides the off icon and shows the count. Off: swaps both icons and
	 * hides the count, so the count argument is ignored and the hidden text keeps its last value.
	 */
	public void setLockState( boolean bOn, int count ) {
		if (bOn) {
            lockIcon.setBackgroundResource(R.drawable.icon_lock_main);
            lockIconOff.setVisibility(View.GONE);
            appLockCntLayout.setVisibility(View.VISIBLE);
			appLockCountText.setText(String.valueOf(count));
		} else {
            lockIcon.setBackgroundResource(R.drawable.icon_lock_main_off);
			lockIconOff.setVisibility(View.VISIBLE);
            appLockCntLayout.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * Reloads every label from the string resources so they follow the current resource
	 * configuration, then rebuilds the size texts, which also start with resource strings.
	 */
	public void refreshLabels() {
		TextView text = null;
		text = (TextView)rootView.findViewById(R.id.tvStatus); text.setText( R.string.MAIN_SAFE_MSG01 );
        text = (TextView)rootView.findViewById(R.id.tvUpdateBtn); text.setText( R.string.MAIN_SAFE_BTN05 );
		text = (TextView)rootView.findViewById(R.id.tvAppLockBtn); text.setText( R.string.MAIN_SAFE_BTN02 );
		text = (TextView)rootView.findViewById(R.id.tvGalleryBtn); text.setText( R.string.MAIN_SAFE_BTN03 );
		text = (TextView)rootView.findViewById(R.id.tvScanBtn); text.setText( R.string.MAIN_SAFE_BTN04 );
        text = (TextView)rootView.findViewById(R.id.btn_update); text.setText( R.string.MAIN_SAFE_BTN01 );


		refreshSizeTexts();
	}

}
