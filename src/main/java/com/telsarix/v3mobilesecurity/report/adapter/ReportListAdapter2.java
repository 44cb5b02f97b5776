/*
 * Shows one of three kinds of report rows in the same report_log_item layout. The kind is fixed by
 * the mode given to the constructor: 1 for weak-point notices, 0 for detection log details, 3 for
 * call-block log entries. getItemViewType returns the mode for every position, so onBindViewHolder
 * sends each row to bindNoticeItem, bindDetailItem or bindCallLogItem, and getItemCount reads the
 * list that matches the mode. Notice rows use the context stored by setDisplayContext to format
 * their time and, for a new report, to tint the detail text. Any mode other than 0, 1 or 3 gives
 * an empty list.
 */
package com.telsarix.v3mobilesecurity.report.adapter;

import model2.LogModel;
import model2.WeakPointModel;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.callblock.CallBlockNames;
import com.telsarix.v3mobilesecurity.callblock.CallBlockSettings;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.main.AppHelper;

import java.io.File;
import java.util.List;

/**
 * 보안 리포트 기록을 RecyclerView의 형태로 표시해주기 위한 어댑터 클래스.
 */
public class ReportListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Backs modes 0 and 3; stays null when the notice constructor is used.
	 */
	private List<LogModel> callLogItems;
	private List<WeakPointModel> noticeItems;
	private int mode;
	/**
	 * Read only by notice rows, for formatting the time and colouring the detail text.
	 */
	private Context displayContext;
	private boolean isNewReport = false;

	private static final class LogViewHolder extends RecyclerView.ViewHolder {

		ImageView iconView;
		TextView timeView;
		TextView titleView;
		TextView detailView;

		LogViewHolder(View itemView) {
			super(itemView);

			iconView = itemView.findViewById(R.id.item_icon);
			timeView = itemView.findViewById(R.id.item_time);
			titleView = itemView.findViewById(R.id.item_title);
			detailView = itemView.findViewById(R.id.item_detail);
		}

	}

	/**
	 * The mode chooses both the list and the binding. Passing 1 here leaves noticeItems null, so
	 * getItemCount returns 0.
	 */
	public ReportListAdapter2(int mode, List<LogModel> callLogItems) {
		this.mode = mode;
		this.callLogItems = callLogItems;
	}

	public ReportListAdapter2(List<WeakPointModel> items) {
		mode = 1;
		noticeItems = items;
	}

	public void setDisplayContext(Context context, boolean isNewReport) {
		displayContext = context;
		this.isNewReport = isNewReport;
	}

	private void bindNoticeItem(LogViewHolder holder, WeakPointModel item) {
		// The type selects the icon, title and description. For a type not listed, those three
		// views keep whatever they already showed, and only the colour and time below are set.
		int type = item.getType();
		switch(type) {
		case 203:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_log_version);
			long lastDate = item.getWeakDate();
			holder.titleView.setText(R.string.weak_point_log_version_title);
			// For type 203, a positive weak date shows the fixed description. Zero or a negative
			// value fills weak_point_log_version_desc_format with the item's mal type value
			// instead.
			if (lastDate > 0) {
				holder.detailView.setText(R.string.weak_point_log_version_desc);
			} else {
				holder.detailView.setText(holder.itemView.getContext().getString(R.string.weak_point_log_version_desc_format, item.getMalType()));
			}
			break;
		case 111:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_device_root);
			holder.titleView.setText(R.string.weak_point_device_root_title);
			holder.detailView.setText(R.string.weak_point_device_root_desc);
			break;
		case 118:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_device_activity);
			holder.titleView.setText(R.string.weak_point_device_activity_title);
			holder.detailView.setText(R.string.weak_point_device_activity_desc);
			break;
		case 114:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_device_setting);
			holder.titleView.setText(R.string.weak_point_device_setting_title);
			holder.detailView.setText(R.string.weak_point_device_setting_desc);
			break;
		case 113:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_developer);
			holder.titleView.setText(R.string.weak_point_debugging_title);
			holder.detailView.setText(R.string.weak_point_debugging_desc);
			break;
		case 112:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_developer);
			holder.titleView.setText(R.string.weak_point_developer_title);
			holder.detailView.setText(R.string.weak_point_developer_desc);
			break;
		case 115:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_running_service);
			holder.titleView.setText(R.string.weak_point_running_service_title);
			holder.detailView.setText(R.string.weak_point_running_service_desc);
			break;
		case 110:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_unknown_app);
			holder.titleView.setText(R.string.weak_point_unknown_app_title);
			holder.detailView.setText(R.string.weak_point_unknown_app_desc);
			break;
		case 109:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_background_app);
			holder.titleView.setText(R.string.weak_point_background_app_title);
			holder.detailView.setText(R.string.weak_point_background_app_desc);
			break;
		case 116:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_additional_background_app);
			holder.titleView.setText(R.string.weak_point_additional_background_app_title);
			holder.detailView.setText(R.string.weak_point_additional_background_app_desc);
			break;
		case 117:
			holder.iconView.setImageResource(R.drawable.ic_weak_point_enhanced);
			holder.titleView.setText(R.string.weak_point_enhanced_title);
			holder.detailView.setText(R.string.weak_point_enhanced_desc);
			break;
		default:
			break;
		}
		// The colour is applied only for a new report with a context set; otherwise the detail
		// text colour is left unchanged.
		if (isNewReport && displayContext != null) {
			holder.detailView.setTextColor(ContextCompat.getColor(displayContext, R.color.new_report_detail_color));
		}
		// The time comes from the created date as a long, while both LogModel bindings parse a
		// string time instead.
		holder.timeView.setText(new AppHelper().formatDateTime(displayContext, item.getCreatedDate()));
	}

	private void bindCallLogItem(LogViewHolder holder, LogModel item) {
		holder.iconView.setImageResource(R.drawable.ic_report_call_block);
		// getTime must hold a decimal integer string; otherwise Long.parseLong throws
		// NumberFormatException.
		holder.timeView.setText(new AppHelper().formatDateTime(holder.itemView.getContext(), Long.parseLong(item.getTime())));
		String malName = item.getDescription();
		// The description is preferred; when it is null, CallBlockNames looks up a name from the
		// package name field.
		if (malName == null) {
			malName = CallBlockNames.findName(holder.itemView.getContext(), item.getPackageName());
		}
		String displayString = item.getPackageName();
		// When a name is found the title reads name(packageName); when none is found it is just
		// the package name field.
		if (malName != null) {
			displayString = malName + "(" + displayString + ")";
		}
		holder.titleView.setText(displayString);
		// The detail text is the cause message that CallBlockSettings gives for the entry's mal
		// type.
		holder.detailView.setText(CallBlockSettings.getCauseMessage(holder.itemView.getContext(), item.getMalType()));
	}

	private void bindDetailItem(LogViewHolder holder, LogModel item) {
		holder.iconView.setImageResource(R.drawable.ic_report_malware);
		holder.timeView.setText(new AppHelper().formatDateTime(holder.itemView.getContext(), Long.parseLong(item.getTime())));

		StringBuilder detail = new StringBuilder();
		Resources resources = holder.itemView.getResources();

		String pkgName = item.getPackageName();
		// The literal string "null" counts as a missing package name, as it does for malName
		// below. With a package, the title is the description or the installed app's label, and
		// the first detail line shows the package. Without one, the title is the file name from
		// the path and the first detail line stays empty.
		if (pkgName != null && !pkgName.equals("null")) {
			String name = item.getDescription();
			if (name == null) {
				name = new DeviceInfo().getAppLabel(holder.itemView.getContext(), item.getPackageName());
			}
			holder.titleView.setText(name);

			detail.append(resources.getString(R.string.report_log_package_format, pkgName));
		} else {
			holder.titleView.setText(new File(item.getFilePath()).getName());
		}

		// The detail text has five lines separated by newlines: package, malware name, engine
		// version, state, and file path.
		detail.append("\n");

		String malName = item.getMalName();
		// A missing or "null" malware name falls back to the file name of the path.
		if (malName != null && !malName.equals("null")) {
			detail.append(resources.getString(R.string.report_log_mal_name_format, malName));
		} else {
			detail.append(resources.getString(R.string.report_log_mal_name_format, new File(item.getFilePath()).getName()));
		}

		detail.append("\n");

		detail.append(resources.getString(R.string.report_log_engine_version_format, item.getEngineVer()));

		detail.append("\n");

		String virusType;
		// State kinds 11, 12, 14 and 15 each have their own string; any other value, including 13,
		// uses report_log_state_default.
		switch (item.getStateKind()) {
		case 11:
			virusType = resources.getString(R.string.report_log_state_11);
			break;
		case 12:
			virusType = resources.getString(R.string.report_log_state_12);
			break;
		case 14:
			virusType = resources.getString(R.string.report_log_state_14);
			break;
		case 15:
			virusType = resources.getString(R.string.report_log_state_15);
			break;
		default:
			virusType = resources.getString(R.string.report_log_state_default);
			break;
		}
		detail.append(resources.getString(R.string.report_log_state_format, virusType));

		detail.append("\n");

		detail.append(resources.getString(R.string.report_log_file_path_format, item.getFilePath()));
		detail.trimToSize();

		holder.detailView.setText(detail.toString());
	}

	@Override
	public int getItemCount() {
		if (mode < 0) {
			return 0;
		}

		// Modes 0 and 3 both count callLogItems, mode 1 counts noticeItems, and every other mode
		// counts as empty.
		switch (mode) {
		case 1:
			if (noticeItems == null) {
				return 0;
			}

			return noticeItems.size();
		case 0:
		case 3:
			if (callLogItems == null) {
				return 0;
			}

			return callLogItems.size();
		default:
			return 0;
		}
	}

	@Override
	public int getItemViewType(int pos) {
		// The same value is returned for every position, so all rows of one adapter use the same
		// binding. onCreateViewHolder ignores the value and always inflates report_log_item.
		return mode;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates LogViewHolder instances.
		LogViewHolder itemHolder = (LogViewHolder)holder;
		final int viewType = getItemViewType(position);

		switch (viewType) {
		case 1:
			final WeakPointModel noticeItem = noticeItems.get(position);
			bindNoticeItem(itemHolder, noticeItem);
			break;
		case 0:
			final LogModel detailItem = callLogItems.get(position);
			bindDetailItem(itemHolder, detailItem);
			break;
		case 3:
			final LogModel callLogItem = callLogItems.get(position);
			bindCallLogItem(itemHolder, callLogItem);
			break;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		View convertView = inflater.inflate(R.layout.report_log_item, parent, false);

		return new LogViewHolder(convertView);
	}

}
