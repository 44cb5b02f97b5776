/*
 * Shows a read-only preview of up to six quick items inside one preference row. On bind it loads
 * the saved items, and updatePreview refills the same row from an item string the caller passes.
 * Both paths end in fillItems, which writes icons and titles into the slots in order and hides the
 * unused slots.
 */
package com.telsarix.v3mobilesecurity.setting;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity;
import com.telsarix.v3mobilesecurity.setting.quick.QuickItem;
import com.telsarix.v3mobilesecurity.soda.R;

public class QuickPreviewPreference extends Preference {
    public QuickPreviewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public QuickPreviewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuickPreviewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickPreviewPreference(Context context) {
        super(context);
    }

    // Each row: container button, icon image, label text
    private int[][] itemViewIds = {
            {R.id.btn_notification_quick_0, R.id.image_notification_quick_0, R.id.text_notification_quick_0},
            {R.id.btn_notification_quick_1, R.id.image_notification_quick_1, R.id.text_notification_quick_1},
            {R.id.btn_notification_quick_2, R.id.image_notification_quick_2, R.id.text_notification_quick_2},
            {R.id.btn_notification_quick_3, R.id.image_notification_quick_3, R.id.text_notification_quick_3},
            {R.id.btn_notification_quick_4, R.id.image_notification_quick_4, R.id.text_notification_quick_4},
            {R.id.btn_notification_quick_5, R.id.image_notification_quick_5, R.id.text_notification_quick_5}
    };

    /**
     * Holder from the last bind, reused by updatePreview; it stays null until the row has been
     * bound once.
     */
    private PreferenceViewHolder holder = null;

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.holder = holder;
        bindItems(holder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }
    }

    private void bindItems(PreferenceViewHolder holder) {
        QuickItem[] items = QuickEditActivity.getSavedQuickItems(i());
        fillItems(holder, items);
    }

    /**
     * Item n goes into row n of itemViewIds: column 1 gets its icon, column 2 its title, and the
     * column 0 container is made visible. For example, with three items, rows 0 to 2 are shown and
     * the while loop hides rows 3 to 5.
     */
    private void fillItems(PreferenceViewHolder holder, QuickItem[] items) {
        int i = 0;
        for (QuickItem item : items) {
            ImageView iv = (ImageView) holder.findViewById(itemViewIds[i][1]);
            iv.setImageResource(item.getIconResId());

            TextView tv = (TextView) holder.findViewById(itemViewIds[i][2]);
            tv.setText(item.getTitle());

            holder.findViewById(itemViewIds[i][0]).setVisibility(View.VISIBLE);

            i++;
        }

        // Hiding the leftover rows on every fill clears slots left over from an earlier, longer
        // list.
        while (i < itemViewIds.length) {
            holder.findViewById(itemViewIds[i][0]).setVisibility(View.GONE);
            i++;
        }
    }

    /**
     * Lets a caller preview an item string right away without waiting for a rebind, using the
     * holder kept from the last bind.
     */
    public void updatePreview(String quickItems)
    {
        QuickItem[] items = QuickEditActivity.getQuickItemsFrom(i(), quickItems);
        fillItems(holder, items);
    }
}
