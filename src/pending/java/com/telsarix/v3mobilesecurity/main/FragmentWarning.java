/*
 * Shows warning cards in a list under a status line that gives their count. Callers add items to
 * the public cardAdapter.cards list directly, then call refreshCards to sort the list with
 * cardOrder, update the status text and redraw. clearCards empties the list. Both methods lock on
 * the current rootView.
 */
package com.telsarix.v3mobilesecurity.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.model.WarningItem;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.v3mobilesecurity.view.WarningCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentWarning extends Fragment {

	// 타입 순으로 정렬하고, 같은 타입(또는 둘 다 103 초과)이면 시간 값의 내림차순으로 정렬한다
	private static final Comparator<WarningItem> cardOrder =  new Comparator<WarningItem>() {
		@Override
		public int compare(WarningItem lhs, WarningItem rhs) {
			int comp = 1;
            // Types above 103 are compared by time alone, for example type 104 at time 500 and
            // type 105 at time 900 put 105 first. Otherwise the lower type comes first, so 103
            // comes before 110. getTime is parsed as a long, so a non-numeric time throws
            // NumberFormatException.
            if (lhs.getType() > 103 && rhs.getType() > 103) {
                if (Long.parseLong(lhs.getTime()) < Long.parseLong(rhs.getTime())) comp = 1;
                else if (Long.parseLong(lhs.getTime()) > Long.parseLong(rhs.getTime())) comp = -1;
                else comp = 0;
            } else {
                if (lhs.getType() <= rhs.getType()) {
                    if (lhs.getType() < rhs.getType()) {
                        comp = -1;
                    } else {
                        if (Long.parseLong(lhs.getTime()) < Long.parseLong(rhs.getTime())) comp = 1;
                        else if (Long.parseLong(lhs.getTime()) > Long.parseLong(rhs.getTime())) comp = -1;
                        else comp = 0;
                    }
                } else {
                    comp = 1;
                }
            }

			return comp;
		}
	};

	/**
	 * Public so the owning code can add cards to cardAdapter directly.
	 */
	public View rootView = null;
	public WarningAdapter cardAdapter = null;
	private TextView statusText = null;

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
			rootView = inflater.inflate(R.layout.layout_main_warning, null);
			// A new adapter is created with each view, so cards added to an earlier view's adapter
			// are not kept.
			cardAdapter = new WarningAdapter( getActivity() );
			((ListView)rootView.findViewById(R.id.lvCards)).setAdapter( cardAdapter );
			statusText = (TextView)rootView.findViewById(R.id.tvStatus);
		} catch( InflateException e ) {
		}
		return rootView;
	}
	

	public void clearCards() { 
		// Locks on the root view so that clearing and sorting on the same view cannot interleave.
		synchronized( rootView ) {
			cardAdapter.cards.clear();
			cardAdapter.notifyDataSetChanged();			
		}
	}
	
	public int refreshCards() {
		synchronized( rootView ) {
			Collections.sort( cardAdapter.cards, cardOrder );
			// Formats the card count into the status resource string; the same count is returned
			// to the caller.
			statusText.setText( String.format(getResources().getString(R.string.MAIN_ALRT_MSG01), cardAdapter.cards.size()) );			
			cardAdapter.notifyDataSetChanged();
			return cardAdapter.cards.size();
		}
	}
	
	/**
	 * WarningAdapter class
	 */
	public class WarningAdapter extends BaseAdapter {
		public ArrayList<WarningItem> cards = new ArrayList<WarningItem>();
		private Context context = null;
		public WarningAdapter(Context context) {
			this.context = context;
		}
		public int getCount() {
			return cards != null? cards.size(): 0;
		}
		public Object getItem(int position) {
			// Positions past the end give null, and getView then returns convertView unchanged.
			return cards != null && cards.size() > position? cards.get(position): null;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			WarningItem card = (WarningItem)getItem( position );
			if( card != null ) {
				// A WarningCardView is created only when no recycled view is offered; a recycled
				// one is bound again to the new card.
				if( convertView == null )
					try {
						convertView = new WarningCardView(context);
					} catch( Exception e ) {
						return convertView;
					}
				// Errors from bind are swallowed, so the row keeps whatever it last showed.
				try {
					((WarningCardView)convertView).bind(card, position);
				} catch (Exception e) {
				}
			}
			return convertView;
		}
	}
	
}
