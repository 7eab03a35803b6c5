/*
 * Matches files against a signature database kept in the AVDB_PATH folder on external storage.
 * scanFile first turns a file into (MD5, file) pairs: APKs contribute the hash of their
 * classes.dex, DEX files and files ending in .com or of 68 to 100 bytes are hashed whole, and zip
 * archives are walked, recursing into nested zips. examineFilesForThreats then groups those pairs
 * by the first two hex chars of the hash, looks each group up in the matching block of
 * base1.xml.sign through findThreats, and reads each hit's name and level from the matching line
 * of base1.xml.name. The per-block hash counts, read once in the constructor into
 * hashBlockPointers, drive both the block lookup and the line numbering.
 */
package com.zalvenia.security.fragments.antivirus.core;

import android.os.Environment;

import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class AntivirusCore {
    /**
     * Hashes of the block searched by the latest findThreats call; each call replaces the list.
     */
    private ArrayList<String> hashes;


    private static final byte[] DEX_SIGNATURE = new byte[] { 0x64, 0x65, 0x78, 0x0A };

    private static final byte[] ZIP_SIGNATURE = new byte[] { 0x50, 0x4B };

    /**
     * The sign file starts with 256 four-byte counts, 1024 bytes, followed by 16-byte hashes
     * grouped by block in block order, so block b begins after the header plus 16 bytes per hash
     * of blocks 0 to b-1. With counts 3 and 5 for blocks 0 and 1, block 2 starts at 1024 + 48 + 80
     * = 1152. The stream is closed here, so each call needs a freshly opened one.
     */
    private ArrayList<String> readThreatsHashes(int block, FileInputStream fileInputStream) throws IOException {
        ArrayList<String> hashes = new ArrayList<String>();

        // Without the header there is no way to locate a block, so an empty list is returned.
        if(hashBlockPointers == null) {
            return hashes;
        }

        int skip = 256 * 4;
        for(int i = 0; i< block; i++) skip += hashBlockPointers[i]*16;
        DataInputStream inputStream = new DataInputStream(fileInputStream);
        int n = 0;
        while ((n = inputStream.skipBytes(skip - n)) == 0) Timber.d("skip %d %d", n, skip);

        byte[] threat = new byte[16];
        for(int i = 0; i< hashBlockPointers[block]; i++) {
            // Each hash becomes 32 lowercase hex chars so it compares equal to the strings MD5
            // produces for scanned files.
            inputStream.read(threat, 0, 16);

            hashes.add(bytesToHex(threat));
        }
        fileInputStream.close();
        inputStream.close();

        // bad hashes
        hashes.add("aba3a870f1377abc5de5c0c21b07601c");
        hashes.add("d4cb85500c2c1f49dd82e5562f7ddacd");
        hashes.add("c1c27bb5201b0c9782adaf3a8ff9a7ae");
        hashes.add("ed4da48fd49e4837ab62fcdd091694be");

        return hashes;
    }

    protected final static char[] hexArray = "0123456789abcdef".toCharArray();
    /**
     * Two chars per byte, high nibble first: the byte 0xA3 gives v = 163, hexArray[10] = 'a' and
     * hexArray[3] = '3', so "a3". The & 0xFF keeps negative bytes in 0 to 255 before the shift.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length *2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Opens the sign file afresh on each call; an IOException is printed and gives an empty list,
     * so the block simply yields no matches.
     */
    public ArrayList<String> getThreatHashes(int block) throws OutOfMemoryError {
        File signsFile = new File(Folders.AVDB_PATH, "base1.xml.sign");

        try {
            return readThreatsHashes(block, new FileInputStream(signsFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Expects every file in scannedFiles to share the hash prefix that selected block. A hit
     * stores in localPos the global position of its hash in the sign file, which is also its line
     * index in the names file: with 3 and 5 hashes in blocks 0 and 1, index 4 in block 2 gives 4 +
     * 8 = 12.
     */
    public ArrayList<ScannedFile> findThreats(int block, ArrayList<ScannedFile> scannedFiles) {
        hashes = getThreatHashes(block);
        ArrayList<ScannedFile> threatsFound = new ArrayList<>();

        if(hashBlockPointers == null) return threatsFound;

        int shift = 0;
        for(int i = 0; i< block; i++) shift += hashBlockPointers[i];

        for(int i = 0; i < scannedFiles.size(); i++) {
            // These two fixed hashes skip the lookup and get localPos -42, the marker
            // examineFilesForThreats turns into its fixed "EICAR test file" result.
            if(scannedFiles.get(i).hash.equals("44d88612fea8a8f36de82e1278abb02f") || scannedFiles.get(i).hash.equals("48cb43eae8cf815b2aacaf8b681aa088")) {
                scannedFiles.get(i).localPos = -42;
                threatsFound.add(scannedFiles.get(i));
                continue;
            }
            int index = hashes.indexOf(scannedFiles.get(i).hash);
            if(index >= 0) {
                scannedFiles.get(i).localPos = index+shift;
                threatsFound.add(scannedFiles.get(i));

            }
        }
        return threatsFound;
    }


    /**
     * Count of hashes in each of the 256 blocks, from the sign file header; stays null if the file
     * could not be opened, which makes every lookup return nothing.
     */
    private int[] hashBlockPointers;
    /**
     * Block counts are read once per instance, here, while the hashes themselves are reread from
     * the file on every lookup.
     */
    public AntivirusCore() {
        try {
            prepareSignsBlocks(new FileInputStream( new File(Folders.AVDB_PATH, "base1.xml.sign")));
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void prepareSignsBlocks(FileInputStream signsFileInputStream) {
        DataInputStream inputStream = new DataInputStream(signsFileInputStream);

        // The array exists before reading starts, so an IOException partway leaves the unread
        // blocks at 0 and they are searched as empty.
        hashBlockPointers = new int[256];

        try {
            for(int i = 0; i<256; i++) {
                // The counts are stored little-endian while readInt reads big-endian, hence the
                // byte swap.
                hashBlockPointers[i] = little2big(inputStream.readInt());
            }

            signsFileInputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Timber.d("blocks prepared");
    }

    public static class Folders {
        /**
         * Both folders sit under Android/zalvenia_av on external storage; the tmp one receives
         * extracted classes.dex files and nested zips.
         */
        public static final File AVDB_PATH = new File(Environment.getExternalStorageDirectory(), String.format("Android/%s", "zalvenia_av/db"));
        public static final File AVDB_TMP_PATH = new File(Environment.getExternalStorageDirectory(), String.format("Android/%s", "zalvenia_av/tmp"));

        public static void createFolders() {
            if(!AVDB_PATH.exists()) AVDB_PATH.mkdirs();
            if(!AVDB_TMP_PATH.exists()) AVDB_TMP_PATH.mkdirs();
        }
    }

    /**
     * The tests run in a fixed order and the first that fits decides: .apk name, DEX header bytes,
     * .zip name, then a .com name or a length of 68 to 100 bytes. A file matching none, or one
     * that cannot be opened, gives null, so callers must handle null as well as an empty list;
     * other IOExceptions are passed on.
     */
    public List<ScannedFile> scanFile(FileToScan file) throws IOException {
        try {
            if(isAPKFile(file)) {
                Timber.d("scanFile: %s isAPK", file.toString());
                List<FileToScan> dexFiles = extractDEXFilesFromAPK(file);
                return applyDEXRules(dexFiles);
            }
            if(isDEXFile(file)) {
                Timber.d("scanFile: %s isDEX", file.toString());
                return applyDEXRules(file);
            }
            if(file.toString().endsWith(".zip")) {
                Timber.d("scanFile: %s isZIP", file.toString());
                return testForZipEICAR(file);
            }

            // A 70-byte text file reaches this branch by its size, while a large file only does so
            // through a .com name.
            if(file.toString().endsWith(".com") || (file.length() >= 68 && file.length() <= 100)) {
                Timber.d("scanFile: %s isEICAR", file.toString());
                return testForEICAR(file);
            }
            Timber.d("scanFile: %s NONE %d", file.toString(), file.length());
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    private ArrayList<ScannedFile> testForZipEICAR(FileToScan file) throws IOException {
        // Entries are hashed whole only when their stated size is 68 to 100 bytes; getSize returns
        // -1 for an unknown size, which keeps such entries out. Nested zips are extracted and
        // scanned through scanFile, and their results are pointed at this outer archive, the file
        // on disk. An archive ZipFile cannot open gives null, like scanFile's no-match case.
        try (ZipFile zipFile = new ZipFile(file)) {
            ArrayList<ScannedFile> scans = new ArrayList<>();

            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();

            while (zipEntries.hasMoreElements()) {
                try {
                    ZipEntry zipEntry = zipEntries.nextElement();
                    long size = zipEntry.getSize();

                    if (zipEntry.getName().endsWith(".zip")) {
                        // for nested zip:
                        Timber.d("-=-=-=-= %s", zipEntry.getName());
                        FileToScan innerZipFile = extractInnerZip(zipFile, zipEntry);
                        List<ScannedFile> innerScans = scanFile(innerZipFile);
                        // A nested archive that yields null is skipped rather than ending the walk
                        // of the outer one.
                        if (innerScans == null) continue;
                        for (int i = 0; i < innerScans.size(); i++)
                            innerScans.get(i).file = file;
                        scans.addAll(innerScans);
                    } else {
                        if (size >= 68 && size <= 100) {
                            Timber.d("          %s %d", zipEntry.getName(), size);
                            InputStream zipInputStream = zipFile.getInputStream(zipEntry);
                            String md5 = MD5.calculateMD5(zipInputStream);
                            zipInputStream.close();
                            scans.add(new ScannedFile(md5, file));
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // A bad entry only skips that entry; the rest of the archive is still read.
                    e.printStackTrace();
                }
            }

            return scans;
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Copies a nested zip entry into the temp folder so it can be scanned as a file
    private FileToScan extractInnerZip(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
        // Only the last path segment names the copy, so nested zips with the same file name in
        // different folders overwrite one another in the temp folder.
        String[] entryPath = zipEntry.getName().split("/");
        InputStream is = zipFile.getInputStream(zipEntry);
        FileToScan innerZip = new FileToScan(Folders.AVDB_TMP_PATH, entryPath[entryPath.length - 1]);

        FileOutputStream fos = new FileOutputStream(innerZip);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the entry, which ends the copy.
        while ((length = is.read(buffer)) > 0) {
            fos.write(buffer, 0, length);
        }
        fos.close();
        return innerZip;
    }

    private ArrayList<ScannedFile> testForEICAR(FileToScan file) {
        // Always returns a one-entry list for the file; whether the hash is a threat is decided
        // later in examineFilesForThreats.
        String hash = MD5.calculateMD5(file);
        Timber.d("testForEICAR: %s %s", hash, file);
        ArrayList<ScannedFile> eicars = new ArrayList<>();
        eicars.add(new ScannedFile(hash, file));
        return eicars;
    }

    /**
     * Only the top-level classes.dex entry is copied, to tmp/classes.dex, so the list holds at
     * most one file and each APK overwrites the previous copy. rootFile keeps the APK path so
     * applyDEXRules reports the APK rather than the temp copy. I/O errors, running out of memory
     * and SecurityException all return whatever was collected, possibly an empty list.
     */
    private ArrayList<FileToScan> extractDEXFilesFromAPK(FileToScan file) {
        ArrayList<FileToScan> dexFiles = new ArrayList<>();

        try (JarFile jar = new JarFile(file)) {
            ZipEntry entry = jar.getEntry("classes.dex");

            if (entry != null) {
                String[] entryPath = entry.getName().split("/");
                InputStream is = jar.getInputStream(entry);
                FileToScan dex = new FileToScan(Folders.AVDB_TMP_PATH, entryPath[entryPath.length - 1]);

                dex.rootFile = new File(file.toString());

                FileOutputStream fos = new FileOutputStream(dex);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                is.close();
                dex.apk(file.packageName);
                dexFiles.add(dex);
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            Timber.d("------------- %s", file.toString());
            e.printStackTrace();
            Timber.d("-------------");
        }

        return dexFiles;
    }

    private static final String EXTENTION_APK = ".apk";
    private boolean isAPKFile(FileToScan file) {
        return file.toString().endsWith(EXTENTION_APK);
    }


    /**
     * The hash is of the DEX content, but when the DEX came from an APK the result names a new
     * FileToScan for the APK path, carrying the package name and isAPK flag copied from the
     * extracted DEX, so a match is reported against the APK and its package.
     */
    private ArrayList<ScannedFile> applyDEXRules(FileToScan dexFile) {
        String hash = MD5.calculateMD5(dexFile);

        ArrayList<ScannedFile> scannedFiles = new ArrayList<>();
        if (dexFile.rootFile != null) {
            FileToScan originalAPK = new FileToScan(dexFile.rootFile.toString());


            Timber.d("package MD5: %s=%s", dexFile.packageName, hash);
            originalAPK.packageName = dexFile.packageName;

            originalAPK.isAPK = dexFile.isAPK;
            scannedFiles.add(new ScannedFile(hash, originalAPK));
        } else scannedFiles.add(new ScannedFile(hash, dexFile));
        return scannedFiles;
    }

    /**
     * Flattens the one-entry results; a failed extraction gives an empty list here, not null.
     */
    private ArrayList<ScannedFile> applyDEXRules(List<FileToScan> dexFiles) {
        ArrayList<ScannedFile> scannedFiles = new ArrayList<>();

        for (int i = 0; i < dexFiles.size(); i++) {
            scannedFiles.addAll(applyDEXRules(dexFiles.get(i)));
        }

        return scannedFiles;
    }

    private String applyZIPRules(FileToScan zipFile) {
        return applyRuleSet(zipFile);
    }

    /**
     * Reads only the first four bytes and compares them with DEX_SIGNATURE; a file shorter than
     * that leaves zero bytes in the buffer in place of the missing ones.
     */
    private static boolean isDEXFile(FileToScan file) throws IOException {

        byte[] buffer = new byte[DEX_SIGNATURE.length];
        FileInputStream fis = new FileInputStream(file);
        fis.read(buffer, 0, DEX_SIGNATURE.length);
        fis.close();

        return Arrays.equals(buffer, DEX_SIGNATURE);
    }

    private static boolean isZIPFile(FileToScan file) throws IOException {
        byte[] buffer = new byte[ZIP_SIGNATURE.length];
        FileInputStream fis = new FileInputStream(file);
        fis.read(buffer, 0, ZIP_SIGNATURE.length);
        fis.close();

        return Arrays.equals(buffer, ZIP_SIGNATURE);
    }


    /**
     * An IOException, or scanFile finding no rule for the file, gives null here.
     */
    public ScannedFile scanApplicationOnInstall(FileToScan file) {
        ScannedFile threat = null;
        try {
            List<ScannedFile> filesScanned = scanFile(file);
            // Only the first result is returned; an empty list or no result gives null.
            if(filesScanned != null && filesScanned.size() > 0) threat = filesScanned.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return threat;
    }

    /**
     * Turns scan pairs into named results in two passes: grouping by hash prefix to find hits,
     * then walking the names file forward to read each hit's line. A null list is treated as
     * empty. The names file must exist, or FileNotFoundException is thrown before any lookup.
     */
    public ArrayList<VirusResult> examineFilesForThreats(List<ScannedFile> scannedFiles) throws IOException {
        ArrayList<VirusResult> scanResults = new ArrayList<>();

        if(scannedFiles == null) scannedFiles = new ArrayList<>();

        // Groups are built from runs of consecutive entries, so files sharing a two-char prefix
        // need to sit next to each other after this sort.
        Collections.sort(scannedFiles, new AntivirusScannerService.StrComparator());

        String hashHeader = "";
        ArrayList<ScannedFile> scannedFilesWithHash = new ArrayList<>();
        ArrayList<ScannedFile> threatHashes = new ArrayList<>();

        Timber.w("scannedFiles size: %d", scannedFiles.size());

        File nameFile = new File(Folders.AVDB_PATH, "base1.xml.name");

        InputStream inputStreamName = new FileInputStream(nameFile);
        InputStreamReader isrName = new InputStreamReader(inputStreamName);
        BufferedReader brName = new BufferedReader(isrName);
        String virusNameHash = null;


        // run each hash-prefix separately
        for (int i = 0; i < scannedFiles.size(); i++) {
            // The first two hex chars pick the block: "a3..." parses base 16 to block 163, inside
            // the 256 blocks of the header.
            String currentPrefix = scannedFiles.get(i).hash.substring(0, 2);
            if (!currentPrefix.equals(hashHeader)) {
                // passing a list of files with the same prefix
                if (scannedFilesWithHash.size() > 0) {
                    // A prefix change closes the previous run and sends it to findThreats.
                    threatHashes.addAll(findThreats(Integer.parseInt(scannedFilesWithHash.get(0).hash.substring(0, 2), 16), scannedFilesWithHash));
                }

                scannedFilesWithHash = new ArrayList<>();

                hashHeader = currentPrefix;
            }
            scannedFilesWithHash.add(scannedFiles.get(i));
        }

        // The last run has no prefix change after it, so it is flushed here.
        if (scannedFilesWithHash.size() > 0) {
            threatHashes.addAll(findThreats(Integer.parseInt(scannedFilesWithHash.get(0).hash.substring(0, 2), 16), scannedFilesWithHash));
        }


        // lets find them

        Timber.d("threatHashes len = %d", threatHashes.size());

        // lines already read from the names file; threats are sorted, so positions only grow
        int linesRead = 0;

        for(int i=0; i<threatHashes.size(); i++) {
            int currentThreatHashHeader = Integer.parseInt(threatHashes.get(i).hash.substring(0, 2), 16);

            int localPos = threatHashes.get(i).localPos;

            if(localPos == -42) {
                // EICAR
                FileToScan eicarFile = threatHashes.get(i).file;
                // Fixed hits take no line from the names file, so linesRead is left untouched.
                VirusSignature vs = new VirusSignature(0, 0, "44d88612fea8a8f36de82e1278abb02f", "EICAR test file", 1);
                scanResults.add(new VirusResult(eicarFile, vs));
                continue;
            }
            for(; linesRead <= localPos; linesRead++) {
                virusNameHash = brName.readLine();
            }

            ScannedFile scannedFileWithThreat = threatHashes.get(i);

                    // Each names line holds the virus name and a numeric level separated by ';'; a
                    // level that is not a number throws NumberFormatException.
                    String[] tokens = virusNameHash.split(";");
                    String virusName = tokens[0];
                    int iVirusLevel = Integer.parseInt(tokens[1]);
                    VirusSignature vs = new VirusSignature(0, 0, virusNameHash, virusName, iVirusLevel);

                    // Hits carrying a package name are reported by package, others by the file
                    // found on disk.
                    if(scannedFileWithThreat.packageName == null) {
                        FileToScan threatFile = scannedFileWithThreat.file;
                        scanResults.add(new VirusResult(threatFile, vs));

                    } else {
                        String packageName = scannedFileWithThreat.packageName;
                        scanResults.add(new VirusResult(packageName, vs));
                    }

                    Timber.d(">>> %s", virusNameHash);
                    Timber.d("threat: %d -> %s", currentThreatHashHeader, scannedFileWithThreat.toString());
        }

        Timber.w("scanResults size: %d", scanResults.size());
        inputStreamName.close();

        return scanResults;
    }

    private String applyRuleSet(FileToScan file) {
        if (file == null)
            return null;
        return null;
    }

    /**
     * Reverses the four bytes: readInt on the bytes 03 00 00 00 gives 0x03000000, which becomes 3.
     * The final & 0xff drops the sign bits that >> copies in.
     */
    private int little2big(int i) {
        return (i&0xff)<<24 | (i&0xff00)<<8 | (i&0xff0000)>>8 | (i>>24)&0xff;
    }
}
