/*
 * Describes what a scan request targets, either a filesystem path or a content Uri, collected
 * through the nested Builder and fixed when build() creates the object. The Builder chains the
 * inherited request options and refuses to build until a path or a Uri is set; when both are set,
 * the Uri wins. For a path target, the constructor asks PackageManager whether the file is the
 * source archive of an installed package and records that package name and an installed flag. A
 * Uri target is opened as a raw read-only descriptor through openFd(), which must succeed before
 * getFd() returns anything other than -1.
 */
package com.telsarix.enginesdk.av;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.enginesdk.ContextHelper;

public class ScanTarget2 extends ContextRequest {
    /**
     * Collects the target on top of the common request options; each overridden setter only
     * delegates to the parent and returns this Builder, so chained calls keep the subclass type
     * and can still reach setPath and setUri.
     */
    public static class Builder extends ContextRequest.Builder {
        private String path = null;

        private Uri uri = null;

        public Builder(@NonNull Context ctx) {
            super(ctx);
        }

        @Override
        public ScanTarget2 build() throws IllegalStateException {
            // Building fails unless a non-empty path or a Uri was given; a path alone, a Uri alone
            // or both pass this check.
            if (ContextHelper.isEmpty(path) && uri == null) {
                throw new IllegalStateException("Scan Target has not been determined.");
            }

            return new ScanTarget2(this);
        }

        public String getPath() {
            return path;
        }

        @Override
        public Builder setSilent(boolean silent) {
            super.setSilent(silent);
            return this;
        }

        @Override
        public Builder setPriority(int priority) {
            super.setPriority(priority);
            return this;
        }

        @Override
        public Builder setHandler(@Nullable Handler handler) {
            super.setHandler(handler);
            return this;
        }

        @Override
        public Builder setDeepScan(boolean deepscan) {
            super.setDeepScan(deepscan);
            return this;
        }

        @Override
        public Builder setProfile(String profile) {
            super.setProfile(profile);
            return this;
        }

        @Override
        public Builder setAutoRemove(boolean automaticRemove) {
            super.setAutoRemove(automaticRemove);
            return this;
        }

        @Override
        public Builder setNotify(boolean notify) {
            super.setNotify(notify);
            return this;
        }

        @Override
        public Builder setLevel(@IntRange(from = 1, to = 3) int level) {
            super.setLevel(level);
            return this;
        }

        public Builder setPath(@NonNull String path) {
            // An empty path is rejected here with the same message build() uses, so the error
            // surfaces at the setter rather than at build time.
            if (ContextHelper.isEmpty(path)) {
                throw new IllegalStateException("Scan Target has not been determined.");
            }

            this.path = path;
            return this;
        }

        @TargetApi(Build.VERSION_CODES.Q)
        public Builder setUri(@NonNull Uri uri) {
            // The Uri's string form is checked rather than the object itself, so a Uri that prints
            // as empty is rejected just like an empty path.
            if (ContextHelper.isEmpty(uri.toString())) {
                throw new IllegalStateException("Scan Target Uri has not been determined.");
            }

            this.uri = uri;
            return this;
        }
    }


    /**
     * Set only by the private constructor from the Builder; targetPath and pkgName stay null for a
     * Uri target, and targetUri stays null for a path target.
     */
    String targetPath;
    String pkgName;
    boolean installed = false;

    Uri targetUri;
    /**
     * A raw descriptor held by this object once openFd() succeeds; -1 means nothing has been
     * opened.
     */
    int fd = -1;

    /**
     * Returns the package name of the installed application whose source path is the target path.
     */
    @Nullable
    private static String resolvePackageName(Builder builder) {
        Context context = builder.getContext();

        try {
            PackageManager packageManager = context.getPackageManager();
            // First reads the package name from the archive file itself; a file that is not a
            // package yields null here.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(builder.path, 8192);
            if (packageInfo == null) {
                return null;
            }

            // Then looks that name up among the packages the system knows; an unknown name throws,
            // lands in the empty catch and gives null.
            packageInfo = packageManager.getPackageInfo(packageInfo.packageName, 8192);
            if (packageInfo == null) {
                return null;
            }

            // A match counts only when the installed copy's sourceDir is exactly this path, so a
            // copy of an installed package stored elsewhere still returns null.
            if (builder.path.equals(packageInfo.applicationInfo.sourceDir)) {
                return packageInfo.packageName;
            }
        } catch (Exception e) {
        }

        return null;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    @Nullable
    public String getPkgName() {
        return pkgName;
    }

    public boolean isInstalled() {
        return installed;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public boolean openFd() {
        // Only Uri targets can be opened; a path target throws here instead of returning false.
        if (targetUri == null) {
            throw new IllegalStateException("target URI can not be null.");
        }

        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            if (context == null) return false;
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) return false;
            parcelFileDescriptor = contentResolver.openFileDescriptor(targetUri, "r");
            if (parcelFileDescriptor == null) return false;

            // detachFd hands ownership of the descriptor to this object, so the close() in finally
            // releases only the wrapper and leaves fd open for the engine.
            fd = parcelFileDescriptor.detachFd();
            if (fd >=0) {
                return true;
            }
        } catch (Throwable ignored) {
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (Throwable ignored) {
                }
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "target uri: " + targetUri + ", target path: " + targetPath + ", application pkgName: " + pkgName + ", application installed: " + installed + ", " + super.toString();
    }

    public int getFd() {
        return fd;
    }

    private ScanTarget2(@NonNull Builder builder) {
        super(builder);

        // The Uri is checked first, so when both were set the path is ignored and targetType
        // becomes 2.
        if (builder.uri != null) {
            targetUri = builder.uri;
            targetType = 2; // content URI target
        } else if (builder.path != null) {
            targetPath = builder.path;
            targetType = 1; // file path target
            // The package lookup runs only for path targets, so a Uri target keeps installed false
            // and pkgName null.
            if (!ContextHelper.isEmpty(targetPath)) {
                pkgName = resolvePackageName(builder);
                installed = pkgName != null;
            }
        }
    }

    /**
     * Leaves every field of this class at its default: no target, fd -1 and installed false.
     */
    ScanTarget2() {
        super();
    }
}
