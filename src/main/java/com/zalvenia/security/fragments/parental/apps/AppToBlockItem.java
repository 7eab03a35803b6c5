package com.zalvenia.security.fragments.parental.apps;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the parental lock's list. SP keeps the list as JSON (package name, label,
 * blocking); the icon is not persisted.
 */
public class AppToBlockItem {

    private String packageName;
    private String label;
    private transient Drawable icon;
    private boolean blocking;

    public AppToBlockItem(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }
}
