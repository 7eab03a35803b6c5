/*
 * Bundles a scan result: the package names, plus three storages of candidate files, one per kind
 * of matched path. Both methods combine one package's entries across the three storages, so all
 * three must be set before either method is called. A package missing from a storage adds 0 bytes
 * and no files.
 */
package com.zalvenia.security.tasks.optimizations.files;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class AppsAndFilesToClean implements Serializable {
    public ArrayList<String> apps;
    public FilesToCleanStorage stage1Files;
    public FilesToCleanStorage stage2Files;
    public FilesToCleanStorage stage3Files;

    public long getAppTotalSize(String packageName) {

        return stage1Files.getAppSize(packageName) +
                stage2Files.getAppSize(packageName) +
                stage3Files.getAppSize(packageName);

    }

    public ArrayList<File> getAppsFiles(String packageName) {

        ArrayList<File> res = new ArrayList<>();

        // Files are concatenated stage by stage, so a path stored in two stages appears twice.
        res.addAll(stage1Files.getAllFiles(packageName));
        res.addAll(stage2Files.getAllFiles(packageName));
        res.addAll(stage3Files.getAllFiles(packageName));

        return res;

    }
}
