/*
 * Binds LogModel rows into a single item layout, using each model's category as the view type.
 * Category 1 rows get file-scan details, category 3 rows get block details, and rows of any other
 * category stay as inflated. The list is held as given, and a null list counts as empty. Both
 * binders parse the model's time string with Long.parseLong and format it with AppHelper, so that
 * field must hold a whole number of milliseconds.
 */
package com.telsarix.v3mobilesecurity.main.log;

import model2.LogModel;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.callblock.CallBlockNames;
import com.telsarix.v3mobilesecurity.callblock.CallBlockSettings;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LogAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as is, not copied.
     */
    private List<LogModel> items;

    LogAdapter(List<LogModel> logItems) {
        items = logItems;
    }

    @Override
    public int getItemViewType(int I) {
        // Positions past the end report type 0, which onBindViewHolder leaves unbound.
        if (I < getItemCount()) {
            return items.get(I).getCategory();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * The title becomes "name(package)" when a description or display name is found, for example
     * "Unknown(com.example.app)", and the bare package name otherwise; the detail line is the
     * cause message for the mal type.
     */
    private void bindScanItem(LogViewHolder I, LogModel apkName) {
        I.icon.setImageResource(R.drawable.ic_log_block);
        I.timeText.setText(new AppHelper().formatDateTime(I.itemView.getContext(), Long.parseLong(apkName.getTime())));
        String DATA_DIRECTORY = apkName.getDescription();
        if (DATA_DIRECTORY == null) {
            // The display-name lookup runs only when the model has no description.
            DATA_DIRECTORY = CallBlockNames.getDisplayName(I.itemView.getContext(), apkName.getPackageName());
        }
        String geofence = apkName.getPackageName();
        if (DATA_DIRECTORY != null) {
            geofence = DATA_DIRECTORY + "(" + geofence + ")";
        }
        I.titleText.setText(geofence);
        I.detailText.setText(CallBlockSettings.getCauseMessage(I.itemView.getContext(), apkName.getMalType()));
    }

    /**
     * Builds a multi-line detail text in the order package, name, engine, result, path, where the
     * package line appears only when a package name is known.
     */
    private void bindFileItem(LogViewHolder params, LogModel item) {
        params.icon.setImageResource(R.drawable.ic_log_file);
        params.timeText.setText(new AppHelper().formatDateTime(params.itemView.getContext(), Long.parseLong(item.getTime())));
        StringBuilder I = new StringBuilder();
        Resources r = params.itemView.getResources();
        String realPath = item.getPackageName();
        String formatted;
        // A null package name or the literal text "null" counts as absent: the title becomes the
        // file name from the file path, no package line is added, and the text starts with the
        // newline below.
        if (realPath == null || realPath.equals("null")) {
            File file = new File(item.getFilePath());
            params.titleText.setText(file.getName());
        } else {
            String aesKey = item.getDescription();
            // The description wins, and the app label is looked up only when the description is
            // null.
            if (aesKey == null) {
                aesKey = new DeviceInfo().getAppLabel(params.itemView.getContext(), item.getPackageName());
            }
            params.titleText.setText(aesKey);
            formatted = r.getString(R.string.log_package_format, realPath);
            I.append(formatted);
        }
        I.append("\n");
        String variant = item.getMalName();
        // The same "null" check applies to the malware name, which falls back to the file name.
        if (variant == null || variant.equals("null")) {
            File file = new File(item.getFilePath());
            formatted = r.getString(R.string.log_name_format, file.getName());
            I.append(formatted);
        } else {
            formatted = r.getString(R.string.log_name_format, variant);
            I.append(formatted);
        }
        I.append("\n");
        formatted = r.getString(R.string.log_engine_format, item.getEngineVer());
        I.append(formatted);
        I.append("\n");
        int code = item.getStateCode();
        // State codes 11, 12, 14 and 15 each have their own result text, and every other code
        // shares the default text.
        switch (code) {
            case 11:
                variant = r.getString(R.string.log_result_11);
                break;
            case 12:
                variant = r.getString(R.string.log_result_12);
                break;
            case 14:
                variant = r.getString(R.string.log_result_14);
                break;
            case 15:
                variant = r.getString(R.string.log_result_15);
                break;
            default:
                variant = r.getString(R.string.log_result_default);
                break;
        }
        formatted = r.getString(R.string.log_result_format, variant);
        I.append(formatted);
        I.append("\n");
        formatted = r.getString(R.string.log_path_format, item.getFilePath());
        I.append(formatted);
        // trimToSize only shrinks the buffer capacity, so the text stays the same.
        I.trimToSize();
        params.detailText.setText(I.toString());
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        LogModel I = this.items.get(position);
        // The cast relies on onCreateViewHolder, which always returns a LogViewHolder.
        LogViewHolder logViewHolder = (LogViewHolder) holder;
        switch (getItemViewType(position)) {
            case 1:
                bindFileItem(logViewHolder, I);
                return;
            case 3:
                bindScanItem(logViewHolder, I);
                return;
            default:
                return;
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // One layout serves every view type because viewType is ignored; attachToRoot is false
        // since RecyclerView attaches the row itself.
        return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false));
    }

    /**
     * Looks up the four child views once per inflated row so that rebinding skips findViewById.
     */
    private static final class LogViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView timeText;
        private TextView titleText;
        private TextView detailText;

        private LogViewHolder(View v) {
            super(v);
            this.icon = v.findViewById(R.id.log_icon);
            this.timeText = v.findViewById(R.id.log_time);
            this.titleText = v.findViewById(R.id.log_title);
            this.detailText = v.findViewById(R.id.log_detail);
        }
    }
}
