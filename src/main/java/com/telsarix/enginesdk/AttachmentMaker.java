/*
 * Builds a zip archive from the files under the base directory given by SdkEnvironment.getBaseDir,
 * or from an explicit path list, then passes the archive path to the native method a. Callers
 * configure it with the set methods before calling zip. The include lists name paths relative to
 * the base directory that are left out of the archive, and the extra lists add paths from
 * elsewhere, used as given. collectFiles walks directories recursively into HashSets, so a file
 * reached twice is stored only once, and zipWithPaths streams each file into an entry named
 * relative to the base directory. Any failure deletes the partial archive and returns -1.
 */
package com.telsarix.enginesdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * create zipped file containing needed data.
 * It is controlled by ".zip()" method
 */
class AttachmentMaker {
    private static final String TAG = "AttachmentMaker";

    static {
        // Loads the native library behind a when the class is initialized; if the library is
        // absent, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("EngineManager");
    }

    Context context;

    final String baseDir;
    final File baseDirectory;
    final String outputPath;
    File outputFile;
    ArrayList<String> includeDirs;
    ArrayList<String> includeFiles;
    ArrayList<String> extraDirs;
    ArrayList<String> extraFiles;
    /**
     * Read chunk size used when copying each file into the archive.
     */
    final int bufferSize = 1024;

    protected AttachmentMaker(@NonNull Context context, @NonNull String outputPath) {
        this.context = context;
        this.outputPath = outputPath;
        this.outputFile = new File(outputPath);

        // Include names are appended to this string directly; for example, base /d/app/ plus logs
        // gives /d/app/logs.
        baseDir = SdkEnvironment.getBaseDir(this.context);
        baseDirectory = new File(baseDir);
    }

    private void collectFiles(@NonNull File folder, HashSet<File> list, @Nullable HashSet<File> exclude) {

        // Directories are descended into and only non-directories are added; exclude is matched
        // through File equality, which compares pathnames.
        if (folder.isDirectory()) {

            File[] childs = folder.listFiles();

            // listFiles returns null for an unreadable folder; that subtree is skipped and not
            // treated as an error.
            if (childs == null) {
                SDKLogger.normalLog(TAG, "Can not access " + folder.getAbsolutePath() + " folder");
                return;
            }

            for (File child : childs) {
                collectFiles(child, list, exclude);
            }

        } else {
            if (exclude != null) {
                if (!exclude.contains(folder)) {
                    list.add(folder);
                }
            } else {
                list.add(folder);
            }
        }
    }

    private void collectPaths(ArrayList<String> paths, HashSet<File> list) {

        for (String path : paths) {
            File file = new File(path);
            // Paths that do not exist are skipped without any error.
            if (file.exists()) {
                if (file.isDirectory()) {
                    collectFiles(file, list, null);
                } else {
                    list.add(file);
                }
            }
        }
    }

    /**
     * Collect files of the given directories & files.
     * @param isIncludeSet paths are relative to the base directory
     * @return 0 on success, -1 if a directory entry is a file or a file entry is a directory
     */
    private int collectFromLists(ArrayList<String> includeDirs, ArrayList<String> includeFiles, HashSet<File> exclude, boolean isIncludeSet) {
        // collect dir file list
        if (includeDirs != null) {
            for (String dirname : includeDirs) {
                File dir;

                // Include entries are relative to baseDir, while extra entries are used as given.
                if (isIncludeSet) {
                    dir = new File(baseDir + dirname);
                } else {
                    dir = new File(dirname);
                }

                if (dir.exists()) {
                    if (dir.isDirectory()) {
                        // Files found here go into the set passed as exclude, which is the
                        // caller's output set: the exclusion set for include lists and filesToZip
                        // for extra lists.
                        collectFiles(dir, exclude, null);
                    } else {
                        // A configured directory that exists as a file aborts collection with -1;
                        // a configured directory that does not exist is ignored.
                        return -1;
                    }
                }
            }
        }

        // collect file list
        if (includeFiles != null) {
            for (String fileName : includeFiles) {
                File file;

                if (isIncludeSet) {
                    file = new File(baseDir + fileName);
                } else {
                    file = new File(fileName);
                }

                if (file.exists()) {
                    if (file.isDirectory()) {
                        return -1;
                    } else {
                        exclude.add(file);
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Set directories under the base directory to be left out of the archive
     */
    protected int setIncludeDirs(ArrayList<String> includeDirs) {
        // A null or empty list is rejected with -15 and leaves the previous setting in place.
        if (includeDirs == null || includeDirs.size() == 0) {
            return -15;
        }

        this.includeDirs = includeDirs;
        return 0;
    }

    /**
     * Set files under the base directory to be left out of the archive
     */
    protected int setIncludeFiles(ArrayList<String> includeFiles) {
        if (includeFiles == null || includeFiles.size() == 0) {
            return -15;
        }

        this.includeFiles = includeFiles;
        return 0;
    }

    /**
     * Set extra directories
     */
    protected int setExtraDirs(ArrayList<String> extraDirs) {
        if (extraDirs == null || extraDirs.size() == 0) {
            return -15;
        }

        this.extraDirs = extraDirs;
        return 0;
    }

    /**
     * Set extra files
     */
    protected int setExtraFiles(ArrayList<String> extraFiles) {
        if (extraFiles == null || extraFiles.size() == 0) {
            return -15;
        }

        this.extraFiles = extraFiles;
        return 0;
    }

    /**
     * Start zipping
     */
    protected int zip() {
        return zipWithPaths(null);
    }

    /**
     * Create zip file
     */
    protected int zipWithPaths(@Nullable ArrayList<String> files) {
        FileInputStream fi = null;
        ZipOutputStream zos = null;

        byte[] buffer = new byte[bufferSize];

        HashSet<File> filesToZip = new HashSet<>();
        HashSet<File> exclusionFiles = new HashSet<>();

        try {
            // Removes any archive left from an earlier run before the new one is written.
            outputFile.delete();

            // With an explicit list, the include and extra settings and the walk of the base
            // directory are all ignored.
            if (files != null) {
                collectPaths(files, filesToZip);
            } else {
                // files under the base dir to leave out...
                if (collectFromLists(includeDirs, includeFiles, exclusionFiles, true) != 0) {
                    // Turned into -1 by the catch block, which also deletes the output file.
                    throw new Exception();
                }

                /// extra...
                if (collectFromLists(extraDirs, extraFiles, filesToZip, false) != 0) {
                    throw new Exception();
                }

                // lookup files in base dir.
                collectFiles(baseDirectory, filesToZip, exclusionFiles);
            }

            zos = new ZipOutputStream(new FileOutputStream(outputPath));
            for (File file : filesToZip) {
                if (file.exists()) {

                    fi = new FileInputStream(file);

                    String entryName;

                    String absPath = file.getAbsolutePath();

                    // Entries under baseDir get the rest of the path; for example, base /d/app/
                    // and file /d/app/logs/a.txt give logs/a.txt, while extra files outside it
                    // keep their absolute path.
                    if (absPath.startsWith(baseDir)) {
                        entryName = absPath.substring(absPath.indexOf(baseDir) + baseDir.length());
                    } else {
                        entryName = absPath;
                    }

                    ZipEntry zipFile = new ZipEntry(entryName);
                    // Each entry's time is its source file's last-modified time.
                    zipFile.setTime(file.lastModified());

                    zos.putNextEntry(zipFile);

                    int len;
                    while ((len = fi.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }

                    zos.closeEntry();
                    fi.close();
                    // Cleared so that the later cleanup does not close this stream a second time.
                    fi = null;

                }
            }

            if (fi != null) {
                fi.close();
            }

            if (zos != null) {
                zos.close();
            }

            // On success, the result is whatever the native method returns for the finished
            // archive.
            return a(outputPath);

        } catch (Exception e) {
            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception ignore) {
                }
            }

            outputFile.delete();
            return -1;
        } finally {
            // Closes any stream still open after an exception during the copy; errors from close
            // are ignored.
            if (fi != null) {
                try {
                    fi.close();
                } catch (Exception ignore) {
                }
            }

            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Hands the created archive to the native layer
     */
    private native int a(String outputPath);

}
