/*
 * A search panel over a list of apps that shows those whose name contains the keyword, each with
 * its lock toggle. setSearchableData keeps the given list and sorts it by name with a locale
 * collator. search filters that list without regard to case, stores an HTML label with the matches
 * highlighted on each hit, and hands the hits to ResultAdapter. Filtering writes label on the
 * shared AppItem objects and clears it on the ones that miss. A tap on a row's toggle goes to the
 * listener from setLockChangeListener with the opposite of the item's current lock state.
 */
package com.telsarix.v3mobilesecurity.applock;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.applock.AppLockActivity.AppItem;
import com.telsarix.v3mobilesecurity.soda.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class AppLockSearchView extends LinearLayout {

    private ResultAdapter adapter;
    /**
     * Starts empty, so a search before setSearchableData finds nothing; afterwards it is the
     * caller's own list, sorted in place.
     */
    private ArrayList<AppItem> appList;
    private Context context;
    /**
     * onClick calls this without a null check, so it must be set before any result is tapped.
     */
    private CompoundButton.OnCheckedChangeListener lockChangeListener;
    private Comparator<AppItem> sortComparator;


    public AppLockSearchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppLockSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AppLockSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Returns the matching items in the order of appItems and clears label on all the others.
     */
    private ArrayList<AppItem> filterApps(ArrayList<AppItem> appItems, String str) {
        String lowerStr = lowerChars(str);
        ArrayList<AppItem> filteredList = new ArrayList<>();
        Iterator<AppItem> it = appItems.iterator();

        while(it.hasNext()) {
            AppItem item = it.next();
            String name = lowerChars(item.name);

            // Both strings are lowered by lowerChars, so the match ignores case and its index is
            // valid in the original name.
            int startPos = indexOfMatch(name, lowerStr);
            if (startPos != -1 && str.length() > 0) {
                // Cuts the matched text from the original name so the highlight keeps its case:
                // name "MailBox" with keyword "box" matches at 4, so t is "Box".
                String t = item.name.substring(startPos, startPos + str.length());
                // Every occurrence of that text in the name is highlighted, not only the
                // first.
                item.label = highlight(item.name, t);
                filteredList.add(item);
            } else {
                item.label = null;
            }
        }
        return filteredList;
    }

    /**
     * Lowers one char at a time, so the result has exactly the input's length; String.toLowerCase
     * may change the length for some characters, which would misalign the shared indexes.
     */
    private static String lowerChars(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            sb.append(Character.toLowerCase(s.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Escapes the text around and inside each match and wraps every non-overlapping,
     * case-sensitive occurrence of t. For "Box boxBox" and t "Box", both "Box" parts are wrapped
     * but "box" is not.
     */
    private static String highlight(String name, String t) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int at;
        while ((at = name.indexOf(t, from)) != -1) {
            sb.append(Html.escapeHtml(name.substring(from, at)));
            sb.append("<font color='#1792ec'>").append(Html.escapeHtml(t)).append("</font>");
            // Continuing after the match keeps occurrences from overlapping; t is never empty
            // here, so the loop ends.
            from = at + t.length();
        }
        sb.append(Html.escapeHtml(name.substring(from)));
        return sb.toString();
    }

    /**
     * A plain first-occurrence substring search that returns -1 for an empty pattern. For target
     * "aab" and "ab": index 0 matches 'a' and index 1 fails against 'b', so the search restarts at
     * 1 and returns 1.
     */
    private int indexOfMatch(String target, String str) {
        if (str.length() == 0) {
            return -1;
        }

        int startPos = -1;
        int matchCount = 0;
        for (int i = 0; i < target.length(); i++) {
            if (target.charAt(i) == str.charAt(matchCount)) {
                matchCount++;
                if (startPos == -1) {
                    startPos = i;
                }
                if ( matchCount == str.length()) {
                    return startPos;
                }

            } else {
                // restart the comparison right after the previous start position
                if (startPos != -1) {
                    // With i set to startPos, the loop's increment resumes at startPos + 1, so a
                    // match that starts inside a failed partial match is not skipped.
                    i = startPos;
                }
                matchCount = 0;
                startPos = -1;
            }
        }
        return -1;
    }

    public void initView() {
        // Inflating with this view as root attaches the layout to it, so v is this view itself.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_applock_search_view, this);
        appList = new ArrayList<>();

        RecyclerView resultList = (RecyclerView) v.findViewById(R.id.resultList);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ResultAdapter(context);
        resultList.setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void search(String keyword) {
        ArrayList<AppItem> apps = null;
        // An empty keyword sends null, which setItems turns into an empty result list.
        if (keyword.length() != 0) {
            apps = filterApps(appList, keyword);
        }
        adapter.setItems(apps);
    }


    public void setLockChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        lockChangeListener = listener;
    }


    public void setSearchableData(ArrayList<AppItem> apps) {
        appList = apps;

        // The comparator is built once, so its collator keeps the locale in use at the first call.
        if (sortComparator == null) {
            class SortComparator implements Comparator<AppItem> {
                Collator collator = null;

                public SortComparator() {
                    this.collator = Collator.getInstance(context.getResources().getConfiguration().locale);
                }

                public int compare(AppItem appItem1, AppItem appItem2) {
                    return this.collator.compare(appItem1.name, appItem2.name);
                }
            }
            sortComparator = new SortComparator();
        }
        // Collections.sort reorders the caller's list itself, since appList is that same list.
        Collections.sort(appList, sortComparator);
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultViewHolder> implements View.OnClickListener {

        private PackageManager packageManager = null;
        private ArrayList<AppItem> items = new ArrayList<>();


        ResultAdapter(Context context) {
            packageManager = context.getPackageManager();
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            // label is the HTML built by filterApps, which sets it on every item that search
            // passes in.
            holder.appName.setText(Html.fromHtml(items.get(position).label));
            holder.lockToggle.setChecked(items.get(position).locked);
            holder.lockToggle.setOnClickListener(this);
            // The position tag lets the single shared click listener find the row's item.
            holder.lockToggle.setTag(position);
            try {
                // A cached icon is used first; otherwise the icon is loaded from the package
                // manager by package name.
                if (items.get(position).icon != null) {
                    holder.appIcon.setImageDrawable(items.get(position).icon);

                } else {
                    // If the package is not found, the image view is cleared.
                    Drawable icon = packageManager.getApplicationIcon(items.get(position).packageName);
                    holder.appIcon.setImageDrawable(icon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                holder.appIcon.setImageDrawable(null);
            }
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_applock_search, parent, false);
            return new ResultViewHolder(view);
        }

        public void setItems(ArrayList<AppItem> result) {
            items.clear();
            if (result != null) {
                items.addAll(result);
            }
            notifyDataSetChanged();
        }


        public void onClick(View v) {
            int pos = (int) v.getTag();
            boolean isLocked = items.get(pos).locked;
            ((ViewGroup) v.getParent()).setTag(items.get(pos));
            if (v instanceof CompoundButton) {
                // The listener gets the opposite of the stored lock state, whatever the checkbox
                // now shows.
                lockChangeListener.onCheckedChanged((CompoundButton) v, !isLocked);
            }

        }
    }


    private class ResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView appIcon;
        private TextView appName;
        private CheckBox lockToggle;


        public ResultViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.appIcon);
            appName = (TextView) itemView.findViewById(R.id.appName);
            lockToggle = (CheckBox) itemView.findViewById(R.id.lockToggle);
        }

    }
}
