/*
 * Helpers that format byte counts in binary units and walk a file tree to add up or delete files,
 * optionally only those whose path ends with a given suffix.
 */
package com.zalvenia.security.utils;

import java.io.File;

public class FileUtils {
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    private static final long[] dividers = new long[] { T, G, M, K, 1 };
    private static final String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };

    public static String readableSize(long size) {
        if(size<1) return "0 B";
        String result = null;
        // Dividers run from largest to smallest, so the first one not above size picks the unit:
        // 1536 matches K and gives 1.50 KB, while 500 only matches 1 and gives 500.00 B.
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (size >= divider) {
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long size, long divider, String unit) {
        final double result =divider>1 ? (double) size / divider : size;
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f %s", result, unit);
    }

    public static long getPathSize(File f) {
        return getPathSize(f, null);
    }

    public static long getPathSize(File f, String suffix) {
        long size = 0;
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // listFiles() returns null for unreadable directories
            if (files != null) {
                for (File file : files) {
                    size += getPathSize(file, suffix);
                }
            }
        } else {
            if(suffix==null)
                size += f.length();
            else if (f.toString().endsWith(suffix))
                size+= f.length();
        }
        return size;
    }

    public static void deleteRecursive(File f, String suffix) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursive(child, suffix);
        }

        // Children are deleted first because a directory must be empty to be removed; with a
        // suffix, a directory goes only if its own path ends with it and nothing is left inside.
        if(suffix==null)
            f.delete();
        else if(f.toString().endsWith(suffix))
            f.delete();
    }
}
