/*
 * Holds one signature entry: file and hash types, hash, virus name and risk level, plus an
 * optional package name that marks an APK match.
 */
package com.zalvenia.security.fragments.antivirus.core;

import java.io.Serializable;

public class VirusSignature implements Serializable {
    public int fileType;
    public int hashType;
    public String hash;
    public String virusName;
    public int riskType;
    public boolean isAPK = false;
    public String packageName;


    public VirusSignature(int fileType, int hashType, String hash, String virusName, int riskType) {
        this.fileType = fileType;
        this.hashType = hashType;
        this.hash = hash;
        this.virusName = virusName;
        this.riskType = riskType;
    }

    /**
     * A null package name leaves isAPK false and packageName null, so the copy is a plain file
     * signature.
     */
    public VirusSignature(VirusSignature vs, String packageName) {
        fileType = vs.fileType;
        hashType = vs.hashType;
        hash = vs.hash;
        virusName = vs.virusName;
        riskType = vs.riskType;
        if (packageName != null) {
            isAPK = true;
            this.packageName = packageName;
        }
    }

    /**
     * Only hash, name and risk are set here, so fileType and hashType stay 0. Integer.parseInt
     * throws NumberFormatException on a non-numeric riskType, as it does for each numeric string
     * in the next constructor.
     */
    public VirusSignature(String hash, String virusName, String riskType) {
        this.hash = hash;
        this.virusName = virusName;
        this.riskType = Integer.parseInt(riskType);
    }

    public VirusSignature(String fileType, String hashType, String hash, String virusName, String riskType) {
        this.fileType = Integer.parseInt(fileType);
        this.hashType = Integer.parseInt(hashType);
        this.hash = hash;
        this.virusName = virusName;
        this.riskType = Integer.parseInt(riskType);
    }
}
