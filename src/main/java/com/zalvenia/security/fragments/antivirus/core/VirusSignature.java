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


    public VirusSignature(int ft, int hst, String h, String vn, int rt) {
        fileType = ft;
        hashType = hst;
        hash = h;
        virusName = vn;
        riskType = rt;
    }

    public VirusSignature(VirusSignature vs, String packageName) {
        fileType = vs.fileType;
        hashType = vs.hashType;
        hash = vs.hash;
        virusName = vs.virusName;
        riskType = vs.riskType;
        // With a null packageName the copy keeps isAPK false and packageName null.
        if (packageName != null) {
            isAPK = true;
            this.packageName = packageName;
        }
    }

    /**
     * fileType and hashType keep their default 0 here.
     */
    public VirusSignature(String h, String vn, String riskType) {
        hash = h;
        virusName = vn;
        // Integer.parseInt throws NumberFormatException if the text is not a whole number.
        this.riskType = Integer.parseInt(riskType);
    }

    /**
     * Every numeric field is parsed from text, so one non-numeric argument makes construction
     * throw.
     */
    public VirusSignature(String ft, String hst, String h, String vn, String rt) {
        fileType = Integer.parseInt(ft);
        hashType = Integer.parseInt(hst);
        hash = h;
        virusName = vn;
        riskType = Integer.parseInt(rt);
    }
}
