/*
 * Default message for users without reward details: a fixed title and a description that counts
 * down the remaining seconds from the base default.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.R;

public class DefaultPopAnonymousMessageView extends PopAnonymousMessageView {
    private TextView titleView;
    private TextView descriptionView;

    public DefaultPopAnonymousMessageView(@NonNull Context context) {
        super(context);
        // Inflating into this attaches the layout as children, so the title and description
        // lookups below search it.
        LayoutInflater.from(context).inflate(R.layout.bz_view_anonymous_message, this);

        titleView = this.findViewById(R.id.textTitle);
        descriptionView = this.findViewById(R.id.textDescription);
    }

    @Override
    @NonNull
    public String getMessage() {
        return titleView.getText().toString();
    }

    @Override
    public void updateView(int remainingSeconds) {
        // The title ignores the count and is identical on every tick; only the description
        // changes.
        titleView.setText(this.getContext().getString(R.string.bz_pop_anonymous_message_view_title));
        descriptionView.setText(this.getContext().getString(R.string.bz_pop_message_view_description, remainingSeconds));
    }

    @Override
    public int getDurationInSeconds() {
        return DEFAULT_DURATION_IN_SECOND;
    }
}
