/*
 * Loads one day's install records from ReportDbHandler once, in the constructor, and shows them as
 * a list that can be expanded and collapsed: the first five rows are always shown and the rest are
 * added or removed on demand. showExtraItems and hideExtraItems change visibleItems and report the
 * inserted or removed range starting at position 5, which keeps getItemCount in step with the rows
 * on screen. Binding puts the label and install date into the view holder, falls back to
 * DeviceInfo when the record has no icon, and hands the drawable to Glide. totalCount and
 * unreadCount are set at construction and do not change when the list is expanded or collapsed.
 */
package com.telsarix.v3mobilesecurity.report.adapter;

import model2.InstallModel;

import androidx.annotation.NonNull;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 최근 보안 리포트 항목을 RecyclerView 형태로 표시하기 위한 어댑터 클래스
 */
public class RecentReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Left null when the query returns null; visibleItems is then null too, so getItemCount
	 * returns 0 and onBindViewHolder never reads this field.
	 */
	private DeviceInfo deviceInfo;
	private List<InstallModel> visibleItems;
	/**
	 * Rows after the fifth, held as a subList view of the query result; null when there are five
	 * records or fewer.
	 */
	private List<InstallModel> extraItems;
	/**
	 * Counts every record for the day, including rows that are currently hidden.
	 */
	private int totalCount = 0;
	private int unreadCount = 0;

	public RecentReportAdapter(long dayTime) {
		ReportDbHandler db = new ReportDbHandler();
		List<InstallModel> items = db.listDayRecords(dayTime);
		if (items == null) {
			return;
		}

		totalCount = items.size();
		if (totalCount > 0) {
			// Queried only when at least one record exists; otherwise unreadCount stays 0.
			unreadCount = db.countPrivacyEventsSince(dayTime);
		}

		// With 7 records, indices 0–4 are copied into a new list and extraItems views indices 5–6.
		// With 5 or fewer, the query list is shown as is and there is nothing to expand.
		if (totalCount > 5) {
			extraItems = items.subList(5, totalCount);
			visibleItems = new CopyOnWriteArrayList<>();
			visibleItems.addAll(items.subList(0, 5));
		} else {
			visibleItems = items;
		}

		deviceInfo = new DeviceInfo();
	}

	public void showExtraItems() {
		// Proceeds only in the collapsed state (five or fewer rows visible) and only when extras
		// exist, so a second call does not append them twice. With 7 records this inserts 2 rows,
		// at positions 5 and 6.
		if (visibleItems == null || visibleItems.isEmpty() || visibleItems.size() > 5 || extraItems == null || extraItems.isEmpty()) {
			return;
		}

		visibleItems.addAll(extraItems);
		notifyItemRangeInserted(5, extraItems.size());
	}

	public void hideExtraItems() {
		// The mirror of showExtraItems: proceeds only while expanded. removeAll drops every
		// visible element equal to an extra item, and the notified range starting at 5 matches the
		// rows that showExtraItems appended.
		if (visibleItems == null || visibleItems.isEmpty() || visibleItems.size() <= 5 || extraItems == null || extraItems.isEmpty()) {
			return;
		}

		visibleItems.removeAll(extraItems);
		notifyItemRangeRemoved(5, extraItems.size());
	}

	public InstallModel getItem(int position) {
		// Returns null when nothing is loaded; a position outside the list makes List.get throw.
		if (visibleItems == null || visibleItems.isEmpty()) {
			return null;
		}

		return visibleItems.get(position);
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		RecentItemViewHolder itemViewHolder = (RecentItemViewHolder) holder;
		InstallModel item = visibleItems.get(position);

		itemViewHolder.bindItem(item);
		Drawable icon = item.getIcon();
		// A stored icon is preferred; otherwise the icon is looked up on the device by package
		// name.
		if (icon == null) {
			icon = deviceInfo.getAppIcon(holder.itemView.getContext(), item.getPackageName());
		}
		itemViewHolder.loadIcon(icon);
		itemViewHolder.setStatus(item.getStatus());
	}

	@Override
	public int getItemCount() {
		if (visibleItems == null) {
			return 0;
		}
		return visibleItems.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_recent_app_item, parent, false);

		return new RecentItemViewHolder(convertView);
	}

	private static final class RecentItemViewHolder extends RecyclerView.ViewHolder {

		ImageView iconView;
		TextView statusView;
		TextView detailView;
		TextView titleView;
		ImageView highlightIcon;
		Resources resources;
		int highlightColor;
		int normalColor;

		RecentItemViewHolder(View itemView) {
			super(itemView);

			iconView = itemView.findViewById(R.id.item_icon);
			titleView = itemView.findViewById(R.id.item_title);
			detailView = itemView.findViewById(R.id.item_detail);
			statusView = itemView.findViewById(R.id.item_status);
			highlightIcon = itemView.findViewById(R.id.item_status_icon);
			resources = itemView.getResources();
			highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.recent_app_status_highlight_color);
			normalColor = ContextCompat.getColor(itemView.getContext(), R.color.recent_app_status_normal_color);
		}

		/**
		 * default_app_icon is shown as the placeholder until Glide puts the drawable into
		 * iconView.
		 */
		void loadIcon(@Nullable Drawable icon) {
			((RequestBuilder) Glide.with(iconView)
				.load(icon)
				.placeholder(R.drawable.default_app_icon))
				.into(iconView);
		}

		void setStatus(int status) {
			// Status 10 selects the highlighted text and colour and shows the marker icon. Any
			// other value selects the normal text and hides the marker while keeping its space.
			// Both branches set all three properties, so a recycled holder never keeps the
			// previous row's look.
			if (status == 10) {
				statusView.setText(R.string.recent_app_status_highlighted);
				statusView.setTextColor(highlightColor);
				highlightIcon.setVisibility(View.VISIBLE);
			} else {
				statusView.setText(R.string.recent_app_status_normal);
				statusView.setTextColor(normalColor);
				highlightIcon.setVisibility(View.INVISIBLE);
			}
		}

		void bindItem(InstallModel item) {
			titleView.setText(item.getLabel());
			AppHelper helper = new AppHelper();
			// Fills the recent_app_date_format resource with the install date, formatted by
			// AppHelper.formatMediumDate.
			String detailString = resources.getString(R.string.recent_app_date_format, helper.formatMediumDate(itemView.getContext(), item.getInstalledDate()));
			detailView.setText(detailString);
		}

	}

}
