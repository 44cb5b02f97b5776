/*
 * Reads the saved report list from ReportDbHandler once, drops its first entry, and shows the
 * remaining entries under a single header row. The header is a placeholder ReportModel with row id
 * -1. getItemViewType recognises it by its negative row id, and onCreateViewHolder then inflates
 * either the header layout or the item layout. Item rows share the click listener passed to the
 * constructor; callers map a clicked position back to a report with getReport, and change the list
 * with markItemRead or removeHeader, both of which notify the view.
 */
package com.telsarix.v3mobilesecurity.report.adapter;

import model2.ReportModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.report.ReportUtils;

import java.util.List;

/**
 * 보안 리포트 기록을 RecyclerView의 형태로 표시해주기 위한 어댑터 클래스.
 */
public class ReportHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Returned by getItemViewType and matched in onCreateViewHolder and onBindViewHolder. These
	 * are final ints with constant initialisers, which is what lets them serve as switch case
	 * labels.
	 */
	private final int viewTypeHeader = 0;
	private final int viewTypeItem = 1;
	private View.OnClickListener clickListener;
	private List<ReportModel> reports;

	private static final class ReportItemViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;
		TextView timeView;
		ImageView iconView;
		Resources resources;

		ReportItemViewHolder(View itemView) {
			super(itemView);

			titleView = itemView.findViewById(R.id.item_title);
			timeView = itemView.findViewById(R.id.item_detail);
			iconView = itemView.findViewById(R.id.item_new_badge);
			resources = itemView.getResources();
		}

		void bind(ReportModel report) {
			long endDate = report.getEndDate();
			titleView.setText(ReportUtils.formatDate(endDate, resources));
			timeView.setText(ReportUtils.formatWeekRange(itemView.getContext(), endDate, resources));
			// Status 0 shows the badge; any other status hides it while keeping its space.
			if (report.getStatus() == 0) {
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.INVISIBLE);
			}

		}

	}

	private static final class HeaderViewHolder extends RecyclerView.ViewHolder {

		HeaderViewHolder(View itemView) {
			super(itemView);
		}

	}

	public ReportHistoryAdapter(View.OnClickListener listener) {
		clickListener = listener;

		ReportDbHandler database = new ReportDbHandler();
		reports = database.getReportList();
		// With 4 reports from the database, the first is removed and a header is inserted, leaving
		// 4 rows: the header plus 3 reports. With exactly one report the list ends up empty and no
		// header is added.
		if (reports != null && !reports.isEmpty()) {
			reports.remove(0);

			if (reports.size() > 0) {
				ReportModel header = new ReportModel();
				header.setRowId(-1L);
				reports.add(0, header);
			}
		}
	}

	@Nullable
	public ReportModel getReport(int position) {
		// The position counts the header row, so index 0 returns the header placeholder while it
		// is present.
		return reports.get(position);
	}

	@Override
	public int getItemCount() {
		if (reports == null) {
			return 0;
		}

		return reports.size();
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 when there are no rows; otherwise returns the end date of the report at that
		// position.
		if (reports == null || reports.isEmpty()) {
			return -1;
		}
		ReportModel dayReport = reports.get(position);
		return dayReport.getEndDate();
	}

	@Override
	public int getItemViewType(int pos) {
		ReportModel report = reports.get(pos);
		if (report.getRowId() < 0) {
			return viewTypeHeader;	// 헤더 데이터의 _id 값을 -1, 0 이하의 값으로 설정함.
		}
		return viewTypeItem;
	}

	public void removeHeader() {
		if (reports == null || reports.isEmpty()) {
			return;
		}
		// Removes whatever is at index 0 and notifies the removal of that row. Every later
		// position shifts down by one, so positions that callers are holding change.
		reports.remove(0);
		notifyItemRemoved(0);
	}

	public void markItemRead(int pos) {
		if (reports == null || reports.isEmpty() || reports.size() <= pos) return;

		ReportModel model = reports.get(pos);
		// Setting status 1 makes the rebind triggered by notifyItemChanged hide the badge, because
		// bind shows it only for status 0.
		model.setStatus(1);
		notifyItemChanged(pos);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		final int viewType = getItemViewType(position);

		switch (viewType) {
		case viewTypeHeader:
			return;	// 일단 헤더는 별도의 기능이 필요 없기 때문에 특별한 처리를 하지 않는다.
		case viewTypeItem:
			ReportItemViewHolder reportItemHolder = (ReportItemViewHolder)holder;
			ReportModel report = reports.get(position);
			reportItemHolder.bind(report);
			break;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		View convertView;

		if (viewType == viewTypeHeader) {
			convertView = inflater.inflate(R.layout.report_history_header, parent, false);
			return new HeaderViewHolder(convertView);
		}

		convertView = inflater.inflate(R.layout.report_history_item, parent, false);
		// Only item rows get the click listener; the header row is not made clickable here.
		convertView.setOnClickListener(clickListener);

		return new ReportItemViewHolder(convertView);
	}

}
