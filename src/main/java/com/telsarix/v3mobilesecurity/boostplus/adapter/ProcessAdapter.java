package com.telsarix.v3mobilesecurity.boostplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/** The running apps of the booster screen; a tap on a row toggles whether the boost stops the app. */
public class ProcessAdapter extends RecyclerView.Adapter<ProcessAdapter.Holder> {
	private final List<ExceptionAppItem> items = new ArrayList<>();
	private ItemClickListener listener;
	private boolean loading = true;

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void addItem(ExceptionAppItem item) {
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	/** Rows can be toggled once the scan is complete. */
	public void completeLoading() {
		loading = false;
	}

	public void refreshList() {
		notifyDataSetChanged();
	}

	public List<ExceptionAppItem> getItems() {
		return items;
	}

	/** Returns the item's new checked state. */
	public boolean toggleItem(int position) {
		ExceptionAppItem item = items.get(position);
		item.checked = !item.checked;
		notifyItemChanged(position);
		return item.checked;
	}

	public String getPackageNameAt(int position) {
		return items.get(position).packageName;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_process_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull final Holder holder, int position) {
		ExceptionAppItem item = items.get(position);
		((TextView) holder.itemView.findViewById(R.id.boost_item_name)).setText(item.label);
		((TextView) holder.itemView.findViewById(R.id.boost_item_size)).setText(new DeviceInfo().formatFileSize(item.memorySize));
		((CheckBox) holder.itemView.findViewById(R.id.boost_item_check)).setChecked(item.checked);
		holder.itemView.setOnClickListener(v -> {
			if (!loading && listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
				listener.onItemClick(v, holder.getBindingAdapterPosition());
			}
		});
	}
}
