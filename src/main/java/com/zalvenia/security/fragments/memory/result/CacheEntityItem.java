/*
 * Holds one row of the cache-cleaning list: a label, an optional icon, a byte size, a check state
 * and the files to delete. The adapter reads and toggles the public fields, and cleanCache hands
 * each stored file, with an optional extension filter, to FileUtils.deleteRecursive.
 */
package com.zalvenia.security.fragments.memory.result;

import android.graphics.drawable.Drawable;

import com.zalvenia.security.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Object that incapsulates application icon, application name, cache size and link to the cache folder
 */
public class CacheEntityItem {

    public String name;

    public Drawable icon;

    public long cacheSize;

    /**
     * New rows start checked, so the whole found size counts as selected until the user unticks a
     * row.
     */
    public boolean checked = true;

    private String extension;

    private List<File> files;

    public CacheEntityItem(String name, Drawable icon, long cacheSize, File file) {
        this.name = name;
        this.icon = icon;
        this.cacheSize = cacheSize;
        files = new ArrayList<>();
        files.add(file);
        this.extension = null;
    }

    public CacheEntityItem(String name, Drawable icon, long cacheSize, File file, String extension) {
        this(name, icon, cacheSize, file);
        this.extension = extension;
    }

    public void cleanCache(String extension) {
        for (File f : files) {
            FileUtils.deleteRecursive(f, extension);
        }
    }

    public void cleanCache() {
        cleanCache(this.extension);
    }
}
