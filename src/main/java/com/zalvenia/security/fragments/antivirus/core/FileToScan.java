/*
 * A File that carries scan details: whether it belongs to an APK, the package name and, for a file
 * copied out of an APK, the APK it came from, so results can name the original.
 */
package com.zalvenia.security.fragments.antivirus.core;

import java.io.File;
import java.net.URI;

public class FileToScan extends File {

    /**
     * Файл относится к apk
     */
    public boolean isAPK = false;

    public String packageName;

    /**
     * Исходный файл, из которого извлечён данный
     */
    public File rootFile = null;

    public FileToScan(File dir, String name) {
        super(dir, name);
    }

    public FileToScan(String pathname) {
        super(pathname);
    }

    public FileToScan(String dirPath, String name) {
        super(dirPath, name);
    }

    public FileToScan(URI uri) {
        super(uri);
    }

    public void apk(String packageName) {
        this.packageName = packageName;
        isAPK = true;
    }

}
