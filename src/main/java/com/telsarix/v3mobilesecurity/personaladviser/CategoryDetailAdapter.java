/*
 * Lists package names as rows, each showing the app's label and icon and a count taken from the
 * shared AppAnalysis map. Each row's top layout can be swiped left to reveal info and delete
 * buttons lying beneath it. getView binds each row and tags its top layout with a DataTag holding
 * its position and expanded flag. onTouch reads and rewrites that tag while tracking the drag in
 * originX, moveX and totalMoved, and expandedView remembers the last row opened, so opening
 * another row or pressing a button slides it back. Button taps and taps on closed rows go to the
 * registered OnCategoryItemClickListener, and showGuideAnimation slides the first row out and back
 * as a hint.
 */
package com.telsarix.v3mobilesecurity.personaladviser;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryDetailAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener{
	/**
	 * Distance in touch pixels that the first move must reach to the left of the touch-down before
	 * the row starts following the finger.
	 */
	private final float MINIMUM_MOVEMENT = 10;
	/**
	 * Total leftward drag in pixels that, when exceeded on release, opens the row; anything
	 * shorter snaps it back.
	 */
	private final float THRESHOLD_MOVEMENT = 100;
	
	private LayoutInflater mInflater;
	private ArrayList<String> mPkgArray;
	
	/**
	 * Tag set on every row's top layout; expanded is true while that row is slid open.
	 */
	class DataTag{
		public int position;
		public boolean expanded = false;
		
		DataTag(int position, boolean expanded){
			this.position = position;
			this.expanded = expanded;
		}
	}
	/**
	 * Cached on the row's root view so that a recycled row skips the findViewById lookups for
	 * these three views.
	 */
	class ViewHolder{
		ImageView icon;
		TextView appName;
		TextView info;
		
		ViewHolder(ImageView icon, TextView appName, TextView info){
			this.icon = icon;
			this.appName = appName;
			this.info = info;
		}
	}

	/**
	 * The button views passed here carry their Integer position as the tag, while the row view
	 * passed to the item callback carries its DataTag.
	 */
	public interface OnCategoryItemClickListener{
		void onCategoryInfoClickListener(View view);
		void onCategoryDelClickListener(View view);
		void onCategoryItemClickListener(View view);
	}
	
	interface OnGuideAnimationFinish{
		void onAnimationFinish();
	}
	
	private Context context;
	private PackageManager mPkgMgr;
	
	/**
	 * originX is the x of the touch-down, moveX is the x of the last accepted move, and totalMoved
	 * is the sum of accepted leftward steps; all three return to 0 on up or cancel.
	 */
	private float originX = 0;
	private float moveX = 0;
	private float totalMoved = 0; 
	/**
	 * Distance the row slides left to expose the buttons: 126dp in pixels, for example 252 px at a
	 * display density of 2.0.
	 */
	private float underBtnPix = 0;
	
	/**
	 * Package name to info list, read once at construction; only the size of each list is used
	 * here.
	 */
	private HashMap<String, ArrayList<String>> mAppInfoMap; 

	
	/**
	 * Top layout of the last row opened by a swipe. The reference is kept after that row closes,
	 * so later closes only animate it back to 0 again.
	 */
	private View expandedView = null;
	/**
	 * Root view currently bound to position 0, used by showGuideAnimation; it becomes null when
	 * that view is rebound to another position.
	 */
	private View firstView = null;
	private OnCategoryItemClickListener mListener = null;
	
	
    public CategoryDetailAdapter(Context context, ArrayList<String> pkgArray)
    {
		this.context = context;
		mPkgMgr = context.getPackageManager();
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Copied so that later changes to the caller's list do not change the rows.
        mPkgArray = new ArrayList<String>(pkgArray); 
		mAppInfoMap = AppAnalysis.getInstance(context).getApplicationInfo();

		underBtnPix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, context.getResources().getDisplayMetrics());

	}
    
    /**
     * A null argument leaves the list empty. No notifyDataSetChanged call is made here, so the
     * caller must make one for the list to redraw.
     */
    public void updateArray(ArrayList<String> pkgArray){
    	mPkgArray.clear();
    	if (pkgArray != null)
    		mPkgArray.addAll(pkgArray);
    }
    
    public void setOnCategoryItemClickListener(OnCategoryItemClickListener listener){
    	mListener = listener;
    }
    
    public int getCount() {
        return mPkgArray.size();
    }

    public Object getItem(int position) {
        return mPkgArray.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction(); 
		switch(action){
		case MotionEvent.ACTION_MOVE :
			// The first move must be at least MINIMUM_MOVEMENT to the left of the touch-down; once
			// a step has been accepted, moveX differs from originX and every later move is
			// considered.
			if (moveX != originX || originX - event.getX() >= MINIMUM_MOVEMENT){
				float dx = moveX - event.getX();
				// Only follows moves that lie left of both the start and the last accepted point.
				// For example, with originX 300, moveX 280 and event x 260, dx is 20, so the view
				// shifts 20 px left and totalMoved grows by 20.
				if (originX > event.getX() && moveX > event.getX()){
					view.setX(view.getX() - dx);
					moveX = event.getX();
					totalMoved += dx; 
				}
			}
			break;
		case MotionEvent.ACTION_DOWN :
			originX = event.getX(); 
			moveX = originX;
			break;
		case MotionEvent.ACTION_UP : 
		case MotionEvent.ACTION_CANCEL :
			DataTag tag = (DataTag)view.getTag();
			// moveX differs from originX only after an accepted step, so this branch handles a
			// swipe and the else branch handles a tap.
			if (originX != moveX){ 
				// A swipe longer than 100 px on a closed row first closes the previously opened
				// row and then slides this one to -underBtnPix. Any other swipe snaps this row
				// back to 0.
				if (totalMoved > THRESHOLD_MOVEMENT && tag.expanded == false){
					if (expandedView != null){ 
						expandedView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0).setDuration(200);
						DataTag tag_expandedView = (DataTag)expandedView.getTag();
						tag_expandedView.expanded = false;
						expandedView.setTag(tag_expandedView);
					}

					View top_layout = view; 
					top_layout.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(-underBtnPix).setDuration(200);
					tag.expanded = true;
					
					expandedView = view;
					view.setTag(tag);
				}else{
					view.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0).setDuration(200);
					tag.expanded = false;
					view.setTag(tag);
				}
			}else{
				// A tap on a closed row reports a click only on a real ACTION_UP, not on a cancel.
				// A tap on an open row closes it. With no listener, or on a cancel, the last
				// opened row is closed instead.
				if (tag.expanded == false && mListener != null && action == MotionEvent.ACTION_UP){
					mListener.onCategoryItemClickListener(view);
				}else if (tag.expanded){
					view.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0).setDuration(200);
					tag.expanded = false;
					view.setTag(tag);				
				}else if (expandedView != null){					
					expandedView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0).setDuration(200);
					DataTag tag_expandedView = (DataTag)expandedView.getTag();
					tag_expandedView.expanded = false;
					expandedView.setTag(tag_expandedView);
				}
			}
			originX = 0;
			moveX = 0;
			totalMoved = 0;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	/**
	 * Waits 200 ms, slides the top layout of the row bound to position 0 left by underBtnPix over
	 * 400 ms, slides it back, then calls finish. If no such row is bound, nothing runs and finish
	 * is never called.
	 */
	public void showGuideAnimation(OnGuideAnimationFinish finish){
		if (firstView != null){
			final View layout = firstView.findViewById(R.id.top_layout);
			layout.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(200).translationX(-underBtnPix).setDuration(400)
					.setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
							}
							@Override
							public void onAnimationRepeat(Animator animation) {
							}
							@Override
							public void onAnimationEnd(Animator animation) {
								layout.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0f).setDuration(400);
								// The return slide reuses the same ViewPropertyAnimator, so the
								// listener is cleared to keep its end from re-entering this
								// callback.
								layout.animate().setListener(null);
								
								if (finish != null)
									finish.onAnimationFinish();
							}
							@Override
							public void onAnimationCancel(Animator animation) {
							}
						});
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView icon = null;
		TextView appName = null;
		TextView info = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_categorydetail, parent, false);
			convertView.setTag(new ViewHolder((ImageView) convertView.findViewById(R.id.icon), 
											  (TextView) convertView.findViewById(R.id.app_name), 
											  (TextView) convertView.findViewById(R.id.info)));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		icon = holder.icon;
		appName = holder.appName;
		info = holder.info;

		String pkg = mPkgArray.get(position);
		
		try {
			// If the package is not found, the exception skips the rest of this block, so the
			// label, icon and info keep what this view last showed.
			appName.setText(mPkgMgr.getApplicationInfo(pkg, 0).loadLabel(mPkgMgr));
			icon.setImageDrawable(mPkgMgr.getApplicationIcon(pkg));
			ArrayList<String> infoArray = mAppInfoMap.get(pkg);
			info.setText("");
			if (infoArray != null){
				// The first entry in the info list is not counted. For example, 4 entries show 3,
				// while 1 entry leaves the info text empty.
				int count = infoArray.size() - 1; 
				if (count > 0)
					info.setText(String.format(context.getString(R.string.ADV_CATE_TXT02), count));
			}
		} catch (PackageManager.NameNotFoundException e) { 
		}
		
		// The position tag lets the listener look up the package through getItem.
		ImageView infoBtn = (ImageView) convertView.findViewById(R.id.btn_info);
		infoBtn.setOnClickListener(this);
		infoBtn.setTag(position);

		ImageView delBtn = (ImageView) convertView.findViewById(R.id.btn_del);
		delBtn.setOnClickListener(this);
		delBtn.setTag(position);
		
		View top_layout = convertView.findViewById(R.id.top_layout);
		top_layout.setOnTouchListener(this);
		// A recycled row may still be open or mid-animation; cancelling the animation, zeroing the
		// translation and setting a fresh DataTag makes every bound row start closed.
		top_layout.animate().cancel();
		top_layout.setTranslationX(0);
		top_layout.setTag(new DataTag(position, false));
		
		// Tracks which view shows position 0 and forgets it once that view is recycled for another
		// row.
		if (position == 0)
			firstView = convertView; 
		else if (firstView == convertView)
			firstView = null;
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each button is reported to the listener first, then the last opened row is slid closed.
		switch(v.getId()){
		case R.id.btn_info : 
			mListener.onCategoryInfoClickListener(v);
			if (expandedView != null){
				expandedView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0).setDuration(200);
				DataTag tag_expandedView = (DataTag)expandedView.getTag();
				tag_expandedView.expanded = false;
				expandedView.setTag(tag_expandedView);
			}
			break;
		case R.id.btn_del : 
			mListener.onCategoryDelClickListener(v);
			if (expandedView != null){
				expandedView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationX(0).setDuration(200);
				DataTag tag_expandedView = (DataTag)expandedView.getTag();
				tag_expandedView.expanded = false;
				expandedView.setTag(tag_expandedView);
			}
			break;
		}
	}
}
