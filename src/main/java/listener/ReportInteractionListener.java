package listener;

import model2.InstallModel;

/**
 * Implemented by the weekly report screens that host the report fragments: the fragments ask the
 * host to open the event list, the vulnerable items, the blocked (category) list or one app.
 */
public interface ReportInteractionListener {
    void onAllEventsClicked();

    void onUpdateItemsClicked();

    void onCategoryClicked();

    void onAppItemClicked(InstallModel item);
}
