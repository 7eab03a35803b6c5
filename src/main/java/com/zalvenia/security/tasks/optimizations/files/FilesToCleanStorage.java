/*
 * Groups files by package name and keeps a running byte total per package in two maps kept in
 * step. add creates both entries together, so every key in sizes has a list in files, and the
 * reverse. totalSize sums the per-package totals. The getters return 0 or an empty list for an
 * unknown package. getAllFiles returns the stored list itself, so changes made by the caller reach
 * this storage.
 */
package com.zalvenia.security.tasks.optimizations.files;

import com.zalvenia.security.helpers.MOD;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilesToCleanStorage implements Serializable {

    private HashMap<String, ArrayList<File>> files;
    private HashMap<String, Long> sizes;

    public FilesToCleanStorage() {
        files = new HashMap<>();
        sizes = new HashMap<>();
    }

    public void add(String packageName, File file) {

        // Any path containing .nomedia is dropped before a key is created, so a package whose only
        // files match gets no entry.
        if (file.toString().contains(".nomedia")) {
            return;
        }

        if (!files.containsKey(packageName)) {
            files.put(packageName, new ArrayList<File>());
            sizes.put(packageName, new Long(0));
        }

        files.get(packageName).add(file);
        // length() is read when the file is added, and java.io.File reports 0 for a missing file.
        // For example, adding 300 and 700 byte files gives a total of 1000.
        sizes.put(packageName, sizes.get(packageName) + file.length());


    }

    public long totalSize() {
        long totalSize = 0;


        //iterate over sizes
        for (Map.Entry<String, Long> entry : sizes.entrySet()) {

            // Summing through getAppSize is safe here, because every key being iterated exists in
            // sizes.
            totalSize = totalSize + getAppSize(entry.getKey());
        }
        return totalSize;
    }

    public long getAppSize(String packageName) {
        if (!sizes.containsKey(packageName)) {
            return 0;
        }

        return sizes.get(packageName);

    }

    public void dump() {

        for (Map.Entry<String, ArrayList<File>> entry : files.entrySet()) {

            String key = entry.getKey();
            ArrayList<File> value = entry.getValue();

            // Files under the empty key are still listed, just without a header line.
            if (!"".equals(key)) {
                MOD.w("---- %s %d----", key, sizes.get(key));
            }
            for (int i = 0; i < value.size(); i++) {
                MOD.w("     %s", value.get(i));
            }
        }

    }

    /**
     * Flattens every package's paths into one list of strings, in HashMap iteration order, which
     * is unspecified.
     */
    public ArrayList<String> getAllFilesAsArray() {
        ArrayList<String> res = new ArrayList<>();

        for (Map.Entry<String, ArrayList<File>> entry : files.entrySet()) {

            ArrayList<File> value = entry.getValue();

            for (int i = 0; i < value.size(); i++) {
                res.add(value.get(i).toString());
            }
        }

        return res;

    }
    public ArrayList<File> getAllFiles(String packageName) {

        if (files.containsKey(packageName)) {
            return files.get(packageName);
        }

        return new ArrayList<>();

    }
}
