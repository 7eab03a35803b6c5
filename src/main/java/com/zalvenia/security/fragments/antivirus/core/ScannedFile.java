/*
 * Records the hash computed for a file to scan and copies the file's APK flag and package name at
 * construction, so reassigning file later does not update them; localPos stays -1 until set.
 */
package com.zalvenia.security.fragments.antivirus.core;

import timber.log.Timber;

public class ScannedFile {
    public final String hash;
    public final boolean isAPK;
    public final String packageName;
    public FileToScan file;
    public int localPos = -1;

    public ScannedFile(String hash, FileToScan file) {
        this.hash = hash;
        this.isAPK = file.isAPK;
        this.file = file;
        this.packageName = file.packageName;
        Timber.w("ScannedFile %b %s %s", this.isAPK, this.packageName, file.toString());
    }

    @Override
    public String toString() {
        return String.format("%d %s %b %s %s %s %s", localPos, hash, isAPK, packageName, file.toString(), file.packageName, file.rootFile);
    }
}
