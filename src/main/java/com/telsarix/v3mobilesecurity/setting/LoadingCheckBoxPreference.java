/*
 * Adds a progress indicator to a checkbox preference, turned on and off by callers while work is
 * pending. The loading flag holds the state, and each bind applies it to the row's progress view,
 * so a rebuilt row shows the same state.
 */
package com.telsarix.v3mobilesecurity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

public class LoadingCheckBoxPreference extends CheckBoxPreference {
    public LoadingCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LoadingCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingCheckBoxPreference(Context context) {
        super(context);
    }

    /**
     * Kept apart from the view so the state survives rebinds, when the progress view may be a
     * different instance.
     */
    private boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    /**
     * showLoading and hideLoading act on the progress view from the last bind, so onBindViewHolder
     * must have run first.
     */
    public void showLoading() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    private ProgressBar progressBar;
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The id comes from another module's R class, and the row layout is expected to hold a
        // ProgressBar with it.
        progressBar = (ProgressBar) holder.findViewById(com.zenvitec.adnadloader.R.id.progress);
        if(loading)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }
}
