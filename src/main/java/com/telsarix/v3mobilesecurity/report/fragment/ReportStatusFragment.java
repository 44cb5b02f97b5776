/*
 * Shows one report's status card, built from a type code and a date taken from a report object.
 * newInstance copies the type and date into the fragment arguments, onCreate reads them back into
 * fields, and onCreateView uses the type to pick the icon and the texts. Types 0 and 1 colour a
 * highlight phrase inside a formatted message and show the recorded date. Type 2 shows fixed
 * message and description texts and does not show the date. Any other type hides both texts and
 * shows the empty text instead.
 */
package com.telsarix.v3mobilesecurity.report.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import model2.ReportModel;

/**
 * 기록의 상태를 보여주는 화면.
 */
public class ReportStatusFragment extends Fragment {

    /**
     * Argument keys: newInstance writes them and onCreate reads them back, so both sides must use
     * the same constants.
     */
    private static final String TYPE_KEY = "EXTRA_TYPE";
    private static final String DATE_KEY = "EXTRA_DATE";

    /**
     * 기록 객체를 기반으로 하는 상태 화면 객체를 생성한다.
     * @param item 기록 객체.
     * @return 상태 화면 객체.
     */
    public static ReportStatusFragment newInstance(ReportModel item) {
        ReportStatusFragment fragment = new ReportStatusFragment();

        Bundle bundle = new Bundle();
        // 상태 타입과 날짜를 함께 전달한다.
        bundle.putInt(TYPE_KEY, item.getAdType());
        bundle.putLong(DATE_KEY, item.getAdDate());
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Both stay 0 when no arguments are set or a key is missing. A fragment built without
     * newInstance therefore takes the type 0 branch with a date of 0.
     */
    private int type;
    private long date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept when the fragment is recreated, so reading them here
        // restores type and date after a configuration change, without any saved instance state.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE_KEY);
            date = getArguments().getLong(DATE_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_status, container, false);

        // Every branch looks up the same three or four view ids and null-checks each one, so a
        // layout that lacks any of them still inflates and returns.
        switch (type) {
            case 1:
                ImageView accessIcon = view.findViewById(
                        R.id.status_icon);
                if (accessIcon != null) {
                    accessIcon.setImageResource(R.drawable.ic_status);
                }
                TextView accessMessageText = view.findViewById(
                        R.id.message_text);
                if (accessMessageText != null) {
                    // 메세지 안의 해당 문구에 강조 색상을 적용한다.
                    String originString = getString(R.string.status_message_format,
                            getString(R.string.status_highlight_type1));
                    // The phrase is searched for after formatting, so the span follows it wherever
                    // the format string places it. For example, a 4-character phrase found at
                    // index 10 is coloured from 10 up to, but not including, 14.
                    int findIndex = originString.indexOf(getString(R.string.status_highlight_type1));

                    SpannableStringBuilder builder = new SpannableStringBuilder(originString);
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(
                            requireContext(), R.color.highlight_color));
                    // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the
                    // phrase does not take on the highlight colour. The end offset is the start
                    // plus the phrase length, and that end is exclusive.
                    builder.setSpan(span, findIndex,
                            findIndex + getString(R.string.status_highlight_type1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    accessMessageText.setText(builder);
                }
                TextView accessUpdateText = view.findViewById(
                        R.id.description_text);
                if (accessUpdateText != null) {
                    // 기록된 시간을 표시한다.
                    accessUpdateText.setText(getString(R.string.status_date_format,
                            new AppHelper().formatMediumDate(getContext(), date)));
                }
                break;
            // Case 0 matches case 1 step for step, except that the highlight phrase comes from the
            // type0 string resource.
            case 0:
                ImageView internetIcon = view.findViewById(
                        R.id.status_icon);
                if (internetIcon != null) {
                    internetIcon.setImageResource(R.drawable.ic_status);
                }
                TextView internetMessageText = view.findViewById(
                        R.id.message_text);
                if (internetMessageText != null) {
                    // 메세지 안의 해당 문구에 강조 색상을 적용한다.
                    String originString = getString(R.string.status_message_format,
                            getString(R.string.status_highlight_type0));
                    int findIndex = originString.indexOf(getString(R.string.status_highlight_type0));

                    SpannableStringBuilder builder = new SpannableStringBuilder(originString);
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(
                            requireContext(), R.color.highlight_color));
                    builder.setSpan(span, findIndex,
                            findIndex + getString(R.string.status_highlight_type0).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    internetMessageText.setText(builder);
                }
                TextView internetUpdateText = view.findViewById(
                        R.id.description_text);
                if (internetUpdateText != null) {
                    // 기록된 시간을 표시한다.
                    internetUpdateText.setText(getString(R.string.status_date_format,
                            new AppHelper().formatMediumDate(getContext(), date)));
                }
                break;
            // Both texts come from fixed resources here, so the stored date is read in onCreate
            // but not displayed for this type.
            case 2:
                ImageView resultIcon = view.findViewById(
                        R.id.status_icon);
                if (resultIcon != null) {
                    resultIcon.setImageResource(R.drawable.ic_status);
                }
                TextView resultMessageText = view.findViewById(
                        R.id.message_text);
                if (resultMessageText != null) {
                    resultMessageText.setText(R.string.status_message_type2);
                }
                TextView resultUpdateText = view.findViewById(
                        R.id.description_text);
                if (resultUpdateText != null) {
                    resultUpdateText.setText(R.string.status_description_type2);
                }
                break;
            default:
                // 그 외의 타입은 메세지를 숨기고 안내 텍스트를 보여준다.
                ImageView itemIcon = view.findViewById(
                        R.id.status_icon);
                if (itemIcon != null) {
                    itemIcon.setImageResource(R.drawable.ic_status_default);
                }
                TextView itemMessageText = view.findViewById(
                        R.id.message_text);
                if (itemMessageText != null) {
                    itemMessageText.setVisibility(View.GONE);
                }
                TextView itemUpdateText = view.findViewById(
                        R.id.description_text);
                if (itemUpdateText != null) {
                    itemUpdateText.setVisibility(View.GONE);
                }
                // Only this branch touches empty_text, so for types 0, 1 and 2 it keeps whatever
                // visibility the layout gives it.
                TextView itemNoneText = view.findViewById(
                        R.id.empty_text);
                if (itemNoneText != null) {
                    itemNoneText.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The inflated view is returned in every case, including the default branch, so the host
        // always gets a card to show.
        return view;
    }
}
