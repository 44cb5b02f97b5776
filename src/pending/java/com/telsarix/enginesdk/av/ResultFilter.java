/*
 * Copies a ScanResult2 and removes the entries the caller allows, using a map from package name to
 * an integer list value. applyFilterOptions consults AppCategoryResolver. When app filtering is
 * on, it drops removable detected apps and recounts them; when item filtering is on, it drops
 * detected items with a matching prefix and recounts those. With completelyExclude every candidate
 * is removed whatever the map says; otherwise only packages whose map value is an allowed one are
 * removed. The filters build new lists instead of editing the ones copied from the source result.
 */
package com.telsarix.enginesdk.av;

import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.AppCategoryResolver;
import com.telsarix.enginesdk.mdti.DetectedApp;

import java.util.ArrayList;
import java.util.Map;

public class ResultFilter extends ScanResult2 {
    private static final String TAG = "p";

    /**
     * Default construction always throws, so an instance can only come from a ScanResult2 through
     * the copying constructor.
     */
    public ResultFilter() {
        throw new IllegalStateException("Unable to create instance from default constructor");
    }

    /**
     * Categories 4 and 10 are always candidates for removal and 2, 11, 12 and 13 never are; any
     * other category is a candidate only when its severity is 1 or lower.
     */
    private boolean isSubtractable(DetectedApp app) {
        switch (app.category) {
            case 4:
            case 10:
                return true;
            case 2:
            case 11:
            case 12:
            case 13:
                return false;
            default:
                return app.severity <= 1;
        }
    }

    private boolean isPermittedItem(ScanItem item, Map<String, Integer> virtualListMap) {
        Integer value = virtualListMap.get(item.getPackageName());
        // Map values 0 and 2 allow the item to be removed; any other value keeps it.
        if(ContextHelper.isEqual(value, 0) || ContextHelper.isEqual(value, 2)) {
            return true;
        }
        return false;
    }

    private boolean isPermittedPackage(DetectedApp app, Map<String, Integer> virtualListMap) {
        Integer value = virtualListMap.get(app.packageName);
        // Category 4 accepts map value 0 or 2, while every other category accepts only 0; an app
        // mapped to 2 is removed if its category is 4 but kept if its category is 10.
        if(app.category == 4) {
            if(ContextHelper.isEqual(value, 0) || ContextHelper.isEqual(value, 2)) {
                return true;
            }
        }
        else if(ContextHelper.isEqual(value, 0))  {
            return true;
        }
        return false;
    }

    private void subtractPackages(Map<String, Integer> virtualListMap, boolean completelyExclude) {
        if(detectedApps == null || detectedApps.isEmpty()) {
            return;
        }

        ArrayList<DetectedApp> updatedDetectedApps = new ArrayList<>();
        for(int i=0; i<detectedApps.size(); i++) {
            DetectedApp app = detectedApps.get(i);
            // Non-candidates are kept without consulting either the map or completelyExclude.
            if(!isSubtractable(app)) {
                updatedDetectedApps.add(app);
                continue;
            }

            if(completelyExclude || isPermittedPackage(app, virtualListMap)) {
                SDKLogger.debug(TAG, "Subtract package with name : " + app.packageName);
            }
            else {
                updatedDetectedApps.add(app);
            }
        }

        // The count is rebuilt from the kept apps, skipping excluded ones and those with
        // detectType 2, so it can be smaller than the list size.
        int detectCount = 0;
        for(DetectedApp detectedApp : updatedDetectedApps) {
            if(!detectedApp.isExcluded() && detectedApp.detectType != 2) {
                ++detectCount;
            }
        }

        detectedAppCount = detectCount;
        detectedApps = updatedDetectedApps;
    }

    private void subtractByPrefix(Map<String, Integer> virtualListMap, boolean completelyExclude, String prefix) {
        if(detectedItems == null || detectedItems.isEmpty()) {
            return;
        }

        ArrayList<ScanItem> updatedDetectedItems = new ArrayList<>();
        for(int i=0; i<detectedItems.size(); i++) {
            ScanItem item = detectedItems.get(i);
            // Items without the prefix are kept untouched; only prefixed items are checked against
            // the map.
            if(!item.hasPrefix(prefix)) {
                updatedDetectedItems.add(item);
                continue;
            }

            if(completelyExclude || isPermittedItem(item, virtualListMap)) {
                SDKLogger.debug(TAG, "Subtract package with name : " + item.getPackageName());
            }
            else {
                updatedDetectedItems.add(item);
            }
        }

        detectedItemCount = updatedDetectedItems.size(); // update threat scan items
        detectedItems = updatedDetectedItems;
    }

    public void applyFilter(Map<String, Integer> virtualListMap) {
        applyFilterOptions(virtualListMap, false);
    }

    public void applyFilterOptions(Map<String, Integer> virtualListMap, boolean completelyExclude) {
        // With no map entries there is nothing to allow, so the copy stays as it was unless
        // completelyExclude is set. A null map then passes on safely, because the short-circuit in
        // the subtract loops never reads it.
        if((virtualListMap == null || virtualListMap.isEmpty()) && !completelyExclude) {
            return;
        }

        AppCategoryResolver resolver = AppCategoryResolver.getInstance();
        if(resolver == null) {
            return;
        }

        if(resolver.isAppFilterEnabled()) {
            subtractPackages(virtualListMap, completelyExclude);
        }

        if(resolver.isItemFilterEnabled()) {
            // Falls back to the "Prevention" prefix when the resolver supplies none.
            String prefix = resolver.getItemPrefix() != null ? resolver.getItemPrefix() : "Prevention";
            subtractByPrefix(virtualListMap, completelyExclude, prefix);
        }
    }

    /**
     * Copies the counts, the time and the list references; the filters later swap in new lists, so
     * the source result's lists stay unchanged.
     */
    public ResultFilter(ScanResult2 result) {
        this.resultCode = result.getResultCode();
        this.scannedCount = result.getScannedCount();
        this.detectedItemCount = result.getDetectedItemCount();
        this.detectedItems = result.getDetectedItems();
        this.detectedAppCount = result.getDetectedAppCount();
        this.scanTime = result.getScanTime();
        this.detectedApps = result.detectedApps;
    }
}
