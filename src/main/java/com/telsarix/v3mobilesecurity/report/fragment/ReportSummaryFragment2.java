/*
 * Builds a report summary card showing scan, update, log and weak-item counts, where the log and
 * weak areas open further lists through the host activity. newInstance copies the scan count, scan
 * date, update count and update version from the report. It also asks ReportDbHandler for two
 * counts keyed by the report's end date and stores everything as arguments. onCreate restores
 * these into fields, and onCreateView fills texts, colours and icons from them. The host is bound
 * as ReportInteractionListener in onAttach and released in onDetach, so the open methods can only
 * reach it while the fragment is attached.
 */
package com.telsarix.v3mobilesecurity.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import listener.ReportInteractionListener;
import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.report.ReportUtils;
import model2.ReportModel;

/**
 * 기록 요약 화면.
 */
public class ReportSummaryFragment2 extends Fragment implements
        View.OnClickListener {

    private static final String SCAN_COUNT_KEY = "EXTRA_SCAN_COUNT";
    private static final String SCAN_DATE_KEY = "EXTRA_SCAN_DATE";
    private static final String UPDATE_COUNT_KEY = "EXTRA_UPDATE_COUNT";
    private static final String UPDATE_VERSION_KEY = "EXTRA_UPDATE_VERSION";
    private static final String LOG_COUNT_KEY = "EXTRA_LOG_COUNT";
    private static final String WEAK_COUNT_KEY = "EXTRA_WEAK_COUNT";

    /**
     * 기록 객체를 기반으로 하는 요약 화면 객체를 생성한다.
     * @param item 기록 객체.
     * @return 요약 화면 객체.
     */
    public static ReportSummaryFragment2 newInstance(ReportModel item) {
        ReportSummaryFragment2 fragment = new ReportSummaryFragment2();

        Bundle bundle = new Bundle();
        // 기록 정보를 전달한다.
        bundle.putInt(SCAN_COUNT_KEY, item.getScanCount());
        bundle.putLong(SCAN_DATE_KEY, item.getScanDate());
        bundle.putInt(UPDATE_COUNT_KEY, item.getUpdateCount());
        bundle.putString(UPDATE_VERSION_KEY, item.getUpdateVersion());
        // Both database counts are fetched once, synchronously, while the fragment is being
        // created. The card shows the numbers from that moment, and nothing in this class
        // refreshes them later.
        ReportDbHandler dbHandler = new ReportDbHandler();
        // 로그 개수와 취약 항목 개수는 데이터베이스에서 조회한다.
        bundle.putInt(LOG_COUNT_KEY, dbHandler.countScanEventsInWeek(item.getEndDate()));
        bundle.putInt(WEAK_COUNT_KEY, dbHandler.countImageScansSince(item.getEndDate()));
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * These are set only from the arguments in onCreate. Without arguments they stay 0 and null,
     * which onCreateView renders as no scans, no updates, no logs and no weak items, with "-" as
     * the version.
     */
    private int scanCount;
    private long scanDate;
    private int updateCount;
    private String updateVersion;
    private int logCount;
    private int weakCount;
    private ReportInteractionListener listener;

    /**
     * 로그 내역을 보여주는 화면을 연다.
     */
    public void openLogs() {
        // A zero or negative count shows a short toast and returns early, so this method never
        // asks the host to open an empty log list.
        if (logCount <= 0) {
            Toast.makeText(getActivity(), R.string.no_log_message,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onAllEventsClicked();
        }
    }

    /**
     * 취약 항목 내역을 보여주는 화면을 연다.
     */
    public void openWeakItems() {
        // Uses the same guard as openLogs. When the weak count is positive, the host is notified
        // through onUpdateItemsClicked.
        if (weakCount <= 0) {
            Toast.makeText(getActivity(), R.string.no_weak_message,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onUpdateItemsClicked();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throwing here fails as soon as the fragment attaches to a host that lacks the interface,
        // instead of later when a click finds no listener.
        if (context instanceof ReportInteractionListener) {
            listener = (ReportInteractionListener) context;
        } else {
            // 부모 화면은 반드시 ReportInteractionListener 를 구현해야 한다
            throw new RuntimeException(context + " must implement OnReportInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked in separate if statements. A view has only one id, so at most
        // one of the open methods runs per click.
        if (v.getId() == R.id.log_layout) {
            openLogs();
        }
        if (v.getId() == R.id.weak_layout) {
            openWeakItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read with the type it was written with in newInstance. Changing a put call
        // there without changing the matching get here would silently yield 0 or null.
        if (getArguments() != null) {
            scanCount = getArguments().getInt(SCAN_COUNT_KEY);
            scanDate = getArguments().getLong(SCAN_DATE_KEY);
            updateCount = getArguments().getInt(UPDATE_COUNT_KEY);
            updateVersion = getArguments().getString(UPDATE_VERSION_KEY);
            logCount = getArguments().getInt(LOG_COUNT_KEY);
            weakCount = getArguments().getInt(WEAK_COUNT_KEY);
        }
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_report_summary, container, false);

        // Click handlers are attached whatever the counts are. For zero counts, the guards in
        // openLogs and openWeakItems respond with a toast instead.
        View logLayout = view.findViewById(R.id.log_layout);
        if (logLayout != null) {
            logLayout.setOnClickListener(this);
        }
        View weakLayout = view.findViewById(R.id.weak_layout);
        if (weakLayout != null) {
            weakLayout.setOnClickListener(this);
        }

        // When a count is zero, its views keep the layout defaults. For example, a scanCount of 0
        // leaves both the scan count text and the scan date text untouched, even if scanDate holds
        // a value.
        if (scanCount > 0) {
            TextView scanCountText = view.findViewById(R.id.scan_count_text);
            if (scanCountText != null) {
                // 개수를 보여줌과 동시에 글자 색상을 바꿔준다.
                scanCountText.setText(ReportUtils.formatCount(scanCount));
                scanCountText.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.count_highlight));
            }
            TextView scanDateText = view.findViewById(R.id.scan_date_text);
            if (scanDateText != null) {
                scanDateText.setText(getString(R.string.scan_date_format,
                        new AppHelper().formatMediumDate(getContext(), scanDate)));
            }
        }

        if (updateCount > 0) {
            TextView updateCountText = view.findViewById(R.id.update_count_text);
            if (updateCountText != null) {
                // 개수를 보여줌과 동시에 글자 색상을 바꿔준다.
                updateCountText.setText(ReportUtils.formatCount(updateCount));
                updateCountText.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.count_highlight));
            }
        }

        // message_text shows the update version through version_format, whatever the value of
        // updateCount.
        TextView updateVersionText = view.findViewById(R.id.message_text);
        if (updateVersionText != null) {
            // 버전 정보가 없으면 "-" 를 보여준다.
            if (updateVersion == null || updateVersion.isEmpty()) {
                updateVersionText.setText(getString(R.string.version_format, "-"));
            } else {
                updateVersionText.setText(getString(R.string.version_format, updateVersion));
            }
        }

        // Log and weak counts use count_alert and switch their icon to ic_item_found. Scan and
        // update counts only change their colour to count_highlight and keep their icons.
        if (logCount > 0) {
            // 로그가 있다면 글자 색상을 바꾸고 아이콘을 다른 모양으로 변경해준다.
            TextView logCountText = view.findViewById(R.id.log_count_text);
            if (logCountText != null) {
                logCountText.setText(ReportUtils.formatCount(logCount));
                logCountText.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.count_alert));
            }
            ImageView logImageView = view.findViewById(R.id.log_icon);
            if (logImageView != null) {
                logImageView.setImageResource(R.drawable.ic_item_found);
            }
        }

        if (weakCount > 0) {
            // 취약한 항목이 있다면 글자 색상을 바꾸고 아이콘을 다른 모양으로 변경해준다.
            TextView weakCountText = view.findViewById(R.id.weak_count_text);
            if (weakCountText != null) {
                weakCountText.setText(ReportUtils.formatCount(weakCount));
                weakCountText.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.count_alert));
            }
            ImageView weakImageView = view.findViewById(R.id.weak_icon);
            if (weakImageView != null) {
                weakImageView.setImageResource(R.drawable.ic_item_found);
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the listener is cleared, openLogs and openWeakItems do nothing for positive counts,
        // because they only call back when the listener is not null.
        listener = null;
    }
}
