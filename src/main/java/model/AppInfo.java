package model;

import android.content.pm.PackageManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A launchable app in the app lock list: its package, label and lock state, and the apps that are
 * locked together with it (neighbors).
 */
public class AppInfo {
    public String packageName = "";
    public String label = "";
    public boolean locked = false;
    public final List<AppInfo> neighbors = new ArrayList<>();

    public String packageName() {
        return packageName;
    }

    public String appName() {
        return label;
    }

    public List<AppInfo> sharedApps() {
        return neighbors;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void loadIcon(ImageView view) {
        try {
            view.setImageDrawable(view.getContext().getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            view.setImageDrawable(null);
        }
    }
}
