/*
 * Serializable record of one finding that pairs a signature with either a scanned file or an
 * installed package name.
 */
package com.zalvenia.security.fragments.antivirus.core;

import android.util.Log;

import java.io.Serializable;

public class VirusResult implements Serializable {
    private final VirusSignature vs;
    private FileToScan file;
    public boolean isAPK = false;
    public String packageName = null;
    public boolean checked;

    public VirusResult(FileToScan file, VirusSignature vs) {
        this.file = file;
        Log.w("aaa", "VirusResult: " + file.rootFile);
        this.vs = vs;
    }

    /**
     * The copy keeps only the package name for APK results or only the file otherwise, and never
     * copies checked, which restarts as false.
     */
    public VirusResult(VirusResult vr) {
        if (vr.isAPK) {
            packageName = vr.packageName;
            isAPK = true;
        } else {
            file = vr.file;
        }
        vs = vr.vs;
    }

    public VirusResult(String packageName, VirusSignature vs) {
        this.packageName = packageName;
        this.vs = vs;
        this.isAPK = true;
    }

    public FileToScan getFile() {
        return file;
    }

    public VirusSignature getVirusSgnature() {
        return vs;
    }
}
