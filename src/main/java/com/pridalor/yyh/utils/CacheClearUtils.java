/*
 * Reports and frees the space used by the app's cache folders. getTotalCacheSize sums file lengths
 * recursively over the internal cache, plus the external cache when external storage is mounted,
 * and formats the total. clearAllCache empties the same folders. The two cache folders themselves
 * are kept; only their contents are deleted.
 */
package com.pridalor.yyh.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal, and external when mounted).
 */
public class CacheClearUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null here; getFolderSize and deleteContents both
        // treat null as nothing to do.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // Does nothing for a null argument or one that is not a directory.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null when the folder cannot be read.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subdirectory is emptied first because File.delete does not remove a directory that
            // still has contents.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts its own length; a directory adds up only the files beneath it.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // An unreadable folder, where listFiles gives null, counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as "0.0KB", "1.2MB", "3.4GB"...
     */
    private static String getFormatSize(double size) {
        // Divides by 1024 until the value is under 1024, then rounds half up to one decimal. For
        // example, 1536 bytes gives kb 1.5, so "1.5KB"; 3,145,728 bytes gives kb 3072, then mb
        // 3.0, so "3.0MB"; an empty cache gives "0.0KB".
        double kb = size / 1024;
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double gb = mb / 1024;
        if (gb < 1024) {
            return new BigDecimal(gb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(gb / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
