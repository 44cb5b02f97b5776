package com.telsarix.v3mobilesecurity.callblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.data.BlockedNumber;
import com.telsarix.v3mobilesecurity.dbhandler.BlockListDatabase;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;

/**
 * Rows of the block list, each with a delete button that removes the entry from the list and the
 * database and tells the screen.
 */
public class DirectNumberAdapter extends BaseAdapter {

	public interface DirectNumberListener {
		void onListEmpty();

		void onListChanged();
	}

	private final Context context;
	private ArrayList<BlockedNumber> items;
	private final DirectNumberListener listener;

	public DirectNumberAdapter(Context context, ArrayList<BlockedNumber> items, DirectNumberListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	public void setItems(ArrayList<BlockedNumber> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public BlockedNumber getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_callblock_number, parent, false);
		BlockedNumber item = items.get(position);
		((TextView) row.findViewById(R.id.cb_number)).setText(item.getNumber());
		row.findViewById(R.id.cb_delete).setOnClickListener(v -> {
			new BlockListDatabase().delete(item);
			items.remove(item);
			notifyDataSetChanged();
			listener.onListChanged();
			if (items.isEmpty()) {
				listener.onListEmpty();
			}
		});
		return row;
	}
}
