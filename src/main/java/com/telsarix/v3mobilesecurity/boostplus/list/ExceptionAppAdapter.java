package com.telsarix.v3mobilesecurity.boostplus.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/**
 * Apps of the booster's exception screens. In selection mode (the add screen) a row shows a checkbox for
 * its selection; otherwise (the exception list) a tap on a row removes the app from the list.
 */
public class ExceptionAppAdapter extends RecyclerView.Adapter<ExceptionAppAdapter.Holder> {
	private final boolean selectionMode;
	private final List<ExceptionAppItem> items = new ArrayList<>();
	private ItemClickListener listener;

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}

	public ExceptionAppAdapter(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void addItem(ExceptionAppItem item) {
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	public void removeItem(int position) {
		items.remove(position);
		notifyItemRemoved(position);
	}

	public List<ExceptionAppItem> getItems() {
		return items;
	}

	public String getPackageName(int position) {
		return items.get(position).packageName;
	}

	public void toggleSelection(int position) {
		items.get(position).selected = !items.get(position).selected;
		notifyItemChanged(position);
	}

	public boolean hasSelection() {
		for (ExceptionAppItem item : items) {
			if (item.selected) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_exception_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull final Holder holder, int position) {
		ExceptionAppItem item = items.get(position);
		((TextView) holder.itemView.findViewById(R.id.boost_exception_name)).setText(item.label);
		CheckBox check = holder.itemView.findViewById(R.id.boost_exception_check);
		check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		check.setChecked(item.selected);
		holder.itemView.setOnClickListener(v -> {
			if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
				listener.onItemClick(v, holder.getBindingAdapterPosition());
			}
		});
	}
}
