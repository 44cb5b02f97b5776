/*
 * Default ad message that inflates its own layout, shows the reward in the title and the remaining
 * seconds in the description, and counts down from the base default.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.R;

public class DefaultPopAdMessageView extends PopAdMessageView {
    private TextView titleView;
    private TextView descriptionView;

    public DefaultPopAdMessageView(@NonNull Context context) {
        super(context);
        // Inflating with this as the root adds the layout's views as children, so the lookups
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.bz_view_ad_message, this);

        titleView = this.findViewById(R.id.textTitle);
        descriptionView = this.findViewById(R.id.textDescription);
    }

    @Override
    @NonNull
    public String getMessage() {
        // Returns whatever the title shows now, which is the reward text once updateView has run.
        return titleView.getText().toString();
    }

    @Override
    public void updateView(int reward, int remainingSeconds) {
        // Each tick rebuilds both strings, so the title is re-formatted with the same reward every
        // second.
        titleView.setText(this.getContext().getString(R.string.bz_pop_message_view_title, reward));
        descriptionView.setText(this.getContext().getString(R.string.bz_pop_message_view_description, remainingSeconds));
    }

    @Override
    public int getDurationInSeconds() {
        return DEFAULT_DURATION_IN_SECOND;
    }
}
