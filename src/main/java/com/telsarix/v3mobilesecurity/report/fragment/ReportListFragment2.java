package com.telsarix.v3mobilesecurity.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import listener.ReportInteractionListener;
import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.report.adapter.RecentReportAdapter;
import model2.InstallModel;
import model2.ReportModel;

/**
 * 기록 항목 목록을 보여주는 화면.
 */
public class ReportListFragment2 extends Fragment implements
        RecyclerView.OnItemTouchListener,
        View.OnClickListener {

    /**
     * Argument key for the end time. It is the only value this screen keeps; the adapter is built
     * from it in onCreateView.
     */
    private static final String END_TIME_KEY = "EXTRA_END_TIME";

    /**
     * 기록 객체를 기반으로 하는 목록 화면 객체를 생성한다.
     * @param item 기록 객체.
     * @return 목록 화면 객체.
     */
    public static ReportListFragment2 newInstance(ReportModel item) {
        // Only the end time goes into the arguments. The framework restores arguments when it
        // recreates the fragment with its no-arg constructor, so the screen can be rebuilt from
        // them.
        ReportListFragment2 fragment = new ReportListFragment2();
        Bundle bundle = new Bundle();
        bundle.putLong(END_TIME_KEY, item.getEndDate());
        fragment.setArguments(bundle);
        return fragment;
    }

    private long endTime;
    /**
     * The list starts collapsed. This flag flips in onClick, only when the adapter exists, and
     * returns to collapsed whenever onCreateView builds a new adapter.
     */
    private boolean expanded = false;
    /**
     * Adapter position of the row under the last ACTION_DOWN that hit a row. It is never reset, so
     * a later down outside every row keeps the previous value.
     */
    private int selectedPosition = -1;
    /**
     * These two views are assigned only when there are more than five items. That is also the only
     * case where the toggle layout gets a click listener, so onClick reaches them only then.
     */
    private TextView toggleText;
    private ImageView toggleIcon;
    private ReportInteractionListener listener;
    private RecentReportAdapter adapter;

    /**
     * A child's request to stop interception is ignored; interception never happens anyway.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv,
                             @NonNull MotionEvent e) {
        // 터치 이벤트는 onInterceptTouchEvent 에서만 확인한다.
    }

    /**
     * A tap is a down and an up on the same adapter position. This method always returns false, so
     * the RecyclerView still scrolls and its children still get every event.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
        boolean isIntercept = false;

        // getAction() is compared directly. ACTION_CANCEL and multi-touch actions are ignored, and
        // selectedPosition stays as it was.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 사용자가 기기의 화면에 터치를 시작하면 선택 항목 번호를 갱신한다.
                View itemDown = rv.findChildViewUnder(e.getX(), e.getY());
                if (itemDown != null) {
                    selectedPosition = rv.getChildAdapterPosition(itemDown);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 사용자가 기기의 화면에서 터치를 뗀다.
                View itemUp = rv.findChildViewUnder(e.getX(), e.getY());
                if (itemUp != null) {
                    // 터치를 시작할 때 항목과 떼는 시점의 항목이 일치해야 한다.
                    int position = rv.getChildAdapterPosition(itemUp);
                    // A drag that starts on position 2 and ends on position 4 fails this check and
                    // fires no click.
                    if (selectedPosition == position) {
                        // This local adapter shadows the field and is read from rv itself.
                        RecentReportAdapter adapter = (RecentReportAdapter) rv.getAdapter();
                        if (adapter != null) {
                            InstallModel itemData = adapter.getItem(position);
                            if (itemData != null && listener != null) {
                                // 해당 항목의 객체를 전달하며 리스너를 호출한다.
                                listener.onAppItemClicked(itemData);
                            }
                        }
                    }
                }
                break;
        }

        return isIntercept;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity becomes the listener for item taps.
        if (context instanceof ReportInteractionListener) {
            listener = (ReportInteractionListener) context;
        } else {
            // 부모 화면은 반드시 ReportInteractionListener 를 구현해야 한다.
            throw new RuntimeException(context + " must implement OnReportInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toggle_layout) {
            if (expanded) {
                // If no adapter exists yet, the click changes nothing, including the expanded
                // flag.
                if (adapter != null) {
                    // 목록이 펼쳐진 상태이므로 추가 항목을 숨긴다.
                    adapter.hideExtraItems();
                    expanded = false;
                    toggleText.setText(R.string.toggle_collapsed);
                    toggleIcon.setImageResource(R.drawable.ic_toggle_collapsed);
                }
            } else {
                if (adapter != null) {
                    // 목록이 접혀있는 상태이므로 추가 항목을 펼친다.
                    adapter.showExtraItems();
                    expanded = true;
                    toggleText.setText(R.string.toggle_expanded);
                    toggleIcon.setImageResource(R.drawable.ic_toggle_expanded);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, endTime stays 0.
        if (getArguments() != null) {
            endTime = getArguments().getLong(END_TIME_KEY);
        }
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);

        // 목록을 보여주기 위한 recycler view 에 각종 설정을 적용한다.
        RecyclerView recyclerView = view.findViewById(R.id.report_list);
        // The adapter is created even when the list view is missing. The counts below are read
        // only when the list view exists.
        adapter = new RecentReportAdapter(endTime);
        expanded = false;
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Taps are detected by this fragment's onInterceptTouchEvent, not by listeners on each
            // item.
            recyclerView.addOnItemTouchListener(this);
            recyclerView.setNestedScrollingEnabled(false);

            // There are three bands. With 0 or fewer items, the empty text is shown. With 1 to 5,
            // the toggle is hidden and the line is shown. With 6 or more, the toggle is clickable.
            // For example, 3 items give no toggle and 8 items give one.
            int total = adapter.getTotalCount();
            if (total <= 0) {
                // 항목이 하나도 없다면 이를 알리는 텍스트를 보여준다.
                recyclerView.setVisibility(View.GONE);
                ConstraintLayout toggleLayout = view.findViewById(
                        R.id.toggle_layout);
                if (toggleLayout != null) {
                    toggleLayout.setVisibility(View.GONE);
                }
                TextView noneView = view.findViewById(R.id.empty_text);
                if (noneView != null) {
                    noneView.setVisibility(View.VISIBLE);
                }
            } else if (total <= 5) {
                // 항목이 다섯개 이하라면 목록을 토글할 필요가 없으므로 토글 영역을 숨긴다.
                ConstraintLayout toggleLayout = view.findViewById(
                        R.id.toggle_layout);
                if (toggleLayout != null) {
                    toggleLayout.setVisibility(View.GONE);
                }
                View lineView = view.findViewById(R.id.line_view);
                if (lineView != null) {
                    lineView.setVisibility(View.VISIBLE);
                }
            } else {
                // 목록을 토글하는 영역을 클릭할 수 있도록 설정하고 글자 등 화면이 변경될 수 있도록 객체를 저장한다.
                ConstraintLayout toggleLayout = view.findViewById(
                        R.id.toggle_layout);
                if (toggleLayout != null) {
                    toggleLayout.setOnClickListener(this);
                }
                toggleText = view.findViewById(R.id.toggle_text);
                toggleIcon = view.findViewById(R.id.toggle_icon);
            }

            if (total > 0) {
                // 전체 항목 개수를 문장으로 보여주기 위한 텍스트를 만들어준다.
                TextView totalView = view.findViewById(R.id.description_text);
                if (totalView != null) {
                    // Format arguments are total, total minus unused, and unused. For example, 8
                    // and 3 give 8, 5, 3.
                    int unused = adapter.getUnreadCount();
                    totalView.setText(getString(R.string.list_count_format, total, total - unused, unused));
                }
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes a tap after detach call nothing on the old host.
        listener = null;
    }
}
