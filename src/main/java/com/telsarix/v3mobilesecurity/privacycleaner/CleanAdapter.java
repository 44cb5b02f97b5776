package com.telsarix.v3mobilesecurity.privacycleaner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.privacycleaner.AppItem.CheckState;
import com.telsarix.v3mobilesecurity.privacycleaner.ScanTask.CleanCategory;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The clean list: one group per category, with the category's items as children. It shares the
 * group list and the item map with CleanActivity. Row animations are timed here, and the item
 * listener is told when each one ends.
 */
public class CleanAdapter extends BaseExpandableListAdapter {
	private static final long SLIDE_STEP_MS = 100;

	private final Context context;
	private final HashMap<CleanCategory, ArrayList<AppItem>> items;
	private final HashMap<CleanCategory, Long> groupSizes = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<CleanGroup> groups;
	private ItemCheckListener itemListener;
	private ItemCheckCallback itemCheckCallback;
	private ItemCheckCallback groupCheckCallback;
	private View.OnClickListener groupClickListener;
	private AdapterView.OnItemSelectedListener sortListener;
	private SlideDirection animation = SlideDirection.NONE;
	private long animationDelay = 0;
	private boolean scanFinished = false;

	public CleanAdapter(Context context, ArrayList<CleanGroup> groups, HashMap<CleanCategory, ArrayList<AppItem>> items) {
		this.context = context;
		this.groups = groups;
		this.items = items;
	}

	public void reset() {
		handler.removeCallbacksAndMessages(null);
		groupSizes.clear();
		animationDelay = 0;
		scanFinished = false;
		notifyDataSetChanged();
	}

	public void setItemListener(ItemCheckListener listener) {
		this.itemListener = listener;
	}

	public void setItemCheckCallback(ItemCheckCallback callback) {
		this.itemCheckCallback = callback;
	}

	public void setGroupCheckCallback(ItemCheckCallback callback) {
		this.groupCheckCallback = callback;
	}

	public void setGroupClickListener(View.OnClickListener listener) {
		this.groupClickListener = listener;
	}

	public void setOnSortSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.sortListener = listener;
		notifyDataSetChanged();
	}

	public void setScanFinished(boolean finished) {
		this.scanFinished = finished;
		notifyDataSetChanged();
	}

	public void setAnimationDelay(long delay) {
		this.animationDelay = delay;
	}

	/**
	 * SLIDE_FROM_LEFT slides the rows out from position up to the first row, one step apart, and tells
	 * the listener of each; SLIDE_OUT takes the group at position out of the list.
	 */
	public void setAnimation(SlideDirection direction, int position) {
		this.animation = direction;
		if (direction == SlideDirection.SLIDE_FROM_LEFT) {
			int last = Math.max(position, 0);
			for (int p = last; p >= 0; p--) {
				postSlide(direction, p, animationDelay + (last - p + 1) * SLIDE_STEP_MS);
			}
		} else if (direction == SlideDirection.SLIDE_OUT) {
			postSlide(direction, position, SLIDE_STEP_MS);
		}
	}

	private void postSlide(final SlideDirection direction, final int position, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (itemListener != null) {
					itemListener.onSlide(direction, position);
				}
			}
		}, delay);
	}

	public void setGroups(ArrayList<CleanGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public void setItems(CleanCategory category, ArrayList<AppItem> list) {
		items.put(category, list);
		notifyDataSetChanged();
	}

	/** The activity has already put the items into the shared map; a category not yet there is added. */
	public void addItems(CleanCategory category, ArrayList<AppItem> list) {
		if (items.get(category) == null) {
			items.put(category, new ArrayList<>(list));
		}
		notifyDataSetChanged();
	}

	public void setGroupSize(CleanCategory category, long size) {
		Long old = groupSizes.get(category);
		groupSizes.put(category, (old == null ? 0 : old) + size);
	}

	public void refreshGroup(CleanCategory category) {
		notifyDataSetChanged();
	}

	private ArrayList<AppItem> childrenOf(int groupPosition) {
		return items.get(groups.get(groupPosition).getCategory());
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<AppItem> children = childrenOf(groupPosition);
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childrenOf(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.privacy_clean_group, parent, false);
		final CleanGroup group = groups.get(groupPosition);
		Long size = groupSizes.get(group.getCategory());
		final long groupSize = size == null ? 0 : size;

		view.setTag(groupPosition);
		view.setOnClickListener(groupClickListener);
		((TextView) view.findViewById(R.id.clean_group_title)).setText(group.getTitle());
		((TextView) view.findViewById(R.id.clean_group_size)).setText(PrivacyCleanerUtils.formatSize(groupSize));
		view.findViewById(R.id.clean_group_title).setSelected(group.isHighlighted());

		final CheckBox check = view.findViewById(R.id.clean_group_check);
		check.setTag(groupPosition);
		check.setEnabled(scanFinished);
		check.setChecked(group.getCheckState() == CheckState.CHECKED);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupCheckCallback != null) {
					groupCheckCallback.onItemChecked(check, groupSize, check.isChecked());
				}
			}
		});

		Spinner sort = view.findViewById(R.id.clean_group_sort);
		boolean sortable = scanFinished && sortListener != null && group.getCategory() == CleanCategory.DOWNLOAD_FOLDER;
		sort.setVisibility(sortable ? View.VISIBLE : View.GONE);
		if (sortable && sort.getAdapter() == null) {
			sort.setAdapter(ArrayAdapter.createFromResource(context, R.array.privacy_cleaner_sort, android.R.layout.simple_spinner_item));
			sort.setOnItemSelectedListener(sortListener);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.privacy_clean_item, parent, false);
		final AppItem item = childrenOf(groupPosition).get(childPosition);

		((TextView) view.findViewById(R.id.clean_item_name)).setText(item.getFile() == null ? "" : item.getFile().getName());
		((TextView) view.findViewById(R.id.clean_item_size)).setText(PrivacyCleanerUtils.formatSize(item.getSize()));

		final CheckBox check = view.findViewById(R.id.clean_item_check);
		check.setTag(groupPosition);
		check.setEnabled(scanFinished);
		check.setChecked(item.getCheckState() == CheckState.CHECKED);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setCheckState(check.isChecked() ? CheckState.CHECKED : CheckState.UNCHECKED);
				if (itemCheckCallback != null) {
					itemCheckCallback.onItemChecked(check, item.getSize(), check.isChecked());
				}
			}
		});
		return view;
	}
}
