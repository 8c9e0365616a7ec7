/*
 * Measures and empties the app's cache folders. Both public methods visit the internal cache and
 * also the external one, but only while external storage is mounted. Each does so through a
 * recursive walk over the file tree.
 */
package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders: the internal one and, when storage is mounted, the external one.
 */
public class ClearCacheUtil {

    /**
     * For example 12288 bytes gives "12.0KB".
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external folder is added only when mounted; getFolderSize also returns 0 if the
        // directory comes back null or missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes what the cache folders hold and keeps the folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Depth-first: each child is emptied before it is deleted, because File.delete fails on a
     * non-empty directory. Failures are ignored, and the directory passed in is kept.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null when the directory cannot be read, so nothing is deleted.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Sums the lengths of regular files only; directories add no size of their own.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Steps by 1024 and formats with a dot under Locale.US. For example, 5242880 bytes is 5120 KB,
     * not below 1024, so the result is "5.0MB"; 0 bytes gives "0.0KB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.1fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        return String.format(Locale.US, "%.1fGB", megaByte / 1024);
    }
}
