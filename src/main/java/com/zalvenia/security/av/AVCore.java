/*
 * Loads a hash database from storage and hashes files so the hashes can be matched against it.
 * Construction runs init, which extracts each .zip in the external-storage database folder into a
 * temp folder. It reads a 256-entry block table from each .sign entry into hashBlockPointers.
 * scanFile turns an APK, DEX file, .zip or 68 to 100 byte file into ScannedFile MD5 entries
 * without judging them. findThreats later compares those hashes with one block of base1.xml.sign
 * and needs the block table loaded first, or it returns an empty list.
 */
package com.zalvenia.security.av;

import android.os.Environment;
import android.util.Log;

import com.zalvenia.security.helpers.MD5;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.tasks.optimizations.av.AVScannerTask;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AVCore {

    /**
     * When true, the constructor returns at once and leaves the task, the rule lists and the block
     * table null.
     */
    public static boolean initialized = false;

    private AVScannerTask avScannerTask;

    /**
     * The magic bytes isDEXFile compares with a file's first four bytes.
     */
    private static final byte[] DEX_SIGNATURE = new byte[]{0x64, 0x65, 0x78, 0x0A};
    private static final byte[] ZIP_SIGNATURE = new byte[]{'P', 'K'};

    /**
     * Дополительные правила
     */
    private ArrayList<VirusSignature> dexRules;
    private ArrayList<VirusSignature> allRules;
    private ArrayList<VirusSignature> zipRules;
    private ArrayList<VirusSignature> pkgNameRules;

    /**
     * When true, scanFile skips bare DEX files; DEX files inside APKs are still hashed.
     */
    private boolean isSmallHeap = false;

    /**
     * Hashes of the block last read by findThreats, replaced on each call.
     */
    private ArrayList<String> hashes;
    /**
     * Count of 16-byte hashes in each of the 256 blocks of the .sign file, indexed by block
     * number; null until a .sign entry has been processed.
     */
    private int[] hashBlockPointers;

    public AVCore(AVScannerTask avScannerTask) {
        if (initialized)
            return;

        this.avScannerTask = avScannerTask;

        dexRules = new ArrayList<VirusSignature>();
        allRules = new ArrayList<VirusSignature>();
        zipRules = new ArrayList<VirusSignature>();
        pkgNameRules = new ArrayList<VirusSignature>();

        long heapSize = Runtime.getRuntime().maxMemory();
        MOD.w("heap size %s", MOD.convertToStringRepresentation(heapSize));
        if (heapSize < 30 * 1024 * 1024) {
            isSmallHeap = true;
        } else {
            isSmallHeap = false;
        }
        isSmallHeap = false;

        // Errors from init are caught so the object is still built; the counts logged below then
        // show what loaded.
        try {
            init();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        MOD.w("dexRules: %d", dexRules.size());
        MOD.w("allRules: %d", allRules.size());
        MOD.w("zipRules: %d", zipRules.size());
        MOD.w("pkgNameRules: %d", pkgNameRules.size());
    }

    /**
     * Разбирает zip-файлы баз
     *
     * @throws OutOfMemoryError, NullPointerException
     */

    public void init() throws OutOfMemoryError, NullPointerException {
        String avdbPath = MOD.AVDB_PATH;
        MOD.w("avdbPath %s", avdbPath);
        MOD.w("envPath %s", Environment.getExternalStorageDirectory());
        File allFiles = new File(Environment.getExternalStorageDirectory(), avdbPath);
        MOD.w("allFiles %s", allFiles.toString());
        List<File> dbFiles = MOD.getListFiles(allFiles);
        // Listing the folder can take a while, so cancellation is checked before any archive is
        // opened.
        if (isCancelled()) return;
        MOD.w("AVDB files num %d", dbFiles.size());
        for (int i = 0; i < dbFiles.size(); i++) {
            File dbFile = dbFiles.get(i);
            if (dbFile == null)
                continue;
            String path = dbFile.toString();
            if (isCancelled()) return;
            if (path == null)
                continue;
            // Only files ending in .zip are read. An OutOfMemoryError from one archive is logged
            // and the loop moves on to the next.
            if (path.endsWith(".zip")) {
                try {
                    processZipDBFile(dbFiles.get(i));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isCancelled() {
        // True when this object's flag is set or the scanner task reports a forced cancel; with no
        // task only the flag counts.
        return (cancelled || (avScannerTask != null && avScannerTask.isForceCancelled()));
    }

    /**
     * Set from outside to stop loading; it is checked before each zip entry and each 1 KiB chunk.
     */
    public boolean cancelled = false;

    private void processZipDBFile(File zipDBfile) throws OutOfMemoryError {
        try {
            FileInputStream fis = null;
            ZipInputStream zis = null;
            FileOutputStream os = null;
            File tmpFile = null;
            fis = new FileInputStream(zipDBfile);
            zis = new ZipInputStream(fis);
            ZipEntry ze = null;
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                if (isCancelled()) {
                    bs.close();
                    zis.close();
                    fis.close();
                    return;
                }
                // Entries are written into the temp folder under their own name, replacing any
                // earlier file of that name.
                tmpFile = new File(MOD.AVDB_TMP_PATH, ze.getName());
                // Canonical paths are compared, so an entry name such as ../x that resolves
                // outside the temp folder is skipped instead of written.
                if (!isInsideDirectory(new File(MOD.AVDB_TMP_PATH, "."), tmpFile)) {
                    MOD.w("skip entry %s", ze.getName());
                    continue;
                }
                os = new FileOutputStream(tmpFile);
                int read = 0;
                while ((read = zis.read(data)) > 0) {
                    if (isCancelled()) {
                        os.close();
                        bs.close();
                        zis.close();
                        fis.close();
                        // The partly written entry is deleted on cancel so no cut-off file
                        // remains.
                        tmpFile.delete();
                        return;
                    }
                    os.write(data, 0, read);
                }
                bs.close();
                os.close();
                // A .sign entry is parsed right after it is written, so each one replaces the
                // block table and the last .sign read wins; .name entries are only extracted.
                if (ze.getName().endsWith(".sign")) {
                    MOD.w(">> %s", tmpFile.toString());
                    prepareSignsBlocks(new FileInputStream(tmpFile));
                } else if (ze.getName().endsWith(".name")) {

                }
            }
            zis.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as tmp2 from passing as inside tmp just
        // because its path starts with the same letters.
        if (!dirPath.endsWith(File.separator))
            dirPath += File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    protected static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * The .sign file holds a 1024-byte table of 256 ints, then each block's 16-byte hashes in
     * block order. With counts 3 and 5 for blocks 0 and 1, block 2 starts at 1024 + 3*16 + 5*16 =
     * 1152. The stream is closed here, and four fixed hashes are appended after the block's own
     * hashes.
     */
    private ArrayList<String> readThreatsHashes(int block, FileInputStream fis) throws IOException {
        ArrayList<String> result = new ArrayList<String>();
        if (hashBlockPointers == null)
            return result;
        int startPosition = 1024;
        for (int i = 0; i < block; i++) {
            startPosition += hashBlockPointers[i] * 16;
        }
        DataInputStream dis = new DataInputStream(fis);
        int s = 0;
        while (true) {
            // skipBytes may skip fewer bytes than asked; the loop repeats only while it skips
            // none.
            s = dis.skipBytes(startPosition - s);
            if (s != 0)
                break;
            else
                MOD.w("skip %d %d", s, startPosition);
        }
        byte[] hash = new byte[16];
        for (int i = 0; i < hashBlockPointers[block]; i++) {
            // Each read fills one 16-byte hash, stored as 32 lowercase hex characters.
            dis.read(hash, 0, 16);
            result.add(bytesToHex(hash));
        }
        fis.close();
        dis.close();
        // дополнительные хеши угроз
        result.add("aba3a870f1377abc5de5c0c21b07601c");
        result.add("d4cb85500c2c1f49dd82e5562f7ddacd");
        result.add("c1c27bb5201b0c9782adaf3a8ff9a7ae");
        result.add("ed4da48fd49e4837ab62fcdd091694be");
        return result;
    }

    /**
     * Each byte becomes two lowercase hex digits. The mask turns a signed byte into 0..255, so
     * byte -1 gives 255, which is "ff", and 0xAB gives "ab". That matches the lowercase hashes
     * compared with equals.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Берем хеши угроз по номеру блока
     *
     * @param num Номер блока хешей угроз 00..FF
     * @return Массив хэшей
     * @throws OutOfMemoryError
     */
    public ArrayList<String> getThreatHashes(int num) throws OutOfMemoryError {
        // Reopens the base1.xml.sign that processZipDBFile extracted; if the file is missing, the
        // result is an empty list.
        File signFile = new File(MOD.AVDB_TMP_PATH, "base1.xml.sign");
        try {
            return readThreatsHashes(num, new FileInputStream(signFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    /**
     * Searches only block num, so each hash given must belong to that block. idx counts all hashes
     * in earlier blocks, so localPos = loc + idx is a position in the whole file; counts 3 and 5
     * before block 2 plus a match at 4 give 12. Two fixed hashes get localPos -42 in any block.
     * Matching entries are changed in place and returned as the same objects.
     */
    public ArrayList<ScannedFile> findThreats(int num, ArrayList<ScannedFile> apkHashes) {
        int idx = 0;
        hashes = getThreatHashes(num);
        Log.w("mod", "findThreats: num" + num);
        ArrayList<ScannedFile> result = new ArrayList<ScannedFile>();
        if (hashBlockPointers == null)
            return result;
        for (int i = 0; i < num; i++) {
            idx += hashBlockPointers[i];
        }
        for (int i = 0; i < apkHashes.size(); i++) {
            if (apkHashes.get(i).hash.equals("44d88612fea8a8f36de82e1278abb02f")) {
                apkHashes.get(i).localPos = -42;// место тестового вируса
                result.add(apkHashes.get(i));
            } else if (apkHashes.get(i).hash.equals("48cb43eae8cf815b2aacaf8b681aa088")) {
                apkHashes.get(i).localPos = -42;// место тестового вируса
                result.add(apkHashes.get(i));
            } else {
                int loc = hashes.indexOf(apkHashes.get(i).hash);
                if (loc >= 0) {
                    apkHashes.get(i).localPos = loc + idx;
                    result.add(apkHashes.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Reads the first 1024 bytes as 256 ints, one hash count per block. readInt is big-endian, so
     * little2big reverses each value. A short file throws and leaves the later counts at zero.
     */
    private void prepareSignsBlocks(FileInputStream fis) {
        DataInputStream fileReader = new DataInputStream(fis);
        hashBlockPointers = new int[256];
        int read;
        try {
            for (int i = 0; i < 256; i++) {
                read = (fileReader.readInt());
                hashBlockPointers[i] = little2big(read);
            }
            fis.close();
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MOD.w("blocks prepared");
    }

    /**
     * Сканирование файла
     *
     * @return Результаты сканирования
     * @throws IOException
     */
    public List<ScannedFile> scanFile(FileToScan f) throws IOException {
        // Tests run in order: .apk by name, DEX by magic bytes, .zip by name, then size 68 to 100
        // bytes, and the first match decides. A file that fits none, such as a 200-byte text file,
        // gives null, not an empty list.
        List<ScannedFile> result = null;
        if (isAPKFile(f)) {
            List<FileToScan> dexFiles = extractDEXFilesFromAPK(f);
            result = applyDEXRules(dexFiles);
        } else if (isDEXFile(f) && !isSmallHeap) {
            result = applyDEXRules(f);
        } else if (f.toString().endsWith(".zip")) {
            // рекурсия
            result = testForZipEICAR(f);
        } else if (f.length() >= 68l && f.length() <= 100l) {
            result = testForEICAR(f);
        }
        return result;
    }

    private ArrayList<ScannedFile> testForZipEICAR(FileToScan zf)
            throws IOException {
        // Nested .zip entries are extracted and scanned again through scanFile. Other entries give
        // an MD5 only when their size is 68 to 100 bytes, so an unknown size of -1 never counts.
        ZipFile zip = new ZipFile(zf);
        ArrayList<ScannedFile> result = new ArrayList<ScannedFile>();
        Enumeration<? extends ZipEntry> zipFiles = zip.entries();
        while (zipFiles.hasMoreElements()) {
            ZipEntry entry = zipFiles.nextElement();
            long size = entry.getSize();
            if (entry.getName().endsWith(".zip")) {
                MOD.w("-=-=-=-= %s", entry.getName());
                FileToScan innerZip = extractInnerZip(zip, entry);
                List<ScannedFile> innerResults = scanFile(innerZip);
                for (int t = 0; t < innerResults.size(); t++) {
                    // Inner results are pointed at the outer archive so a match names the file on
                    // disk, not the temp copy.
                    innerResults.get(t).file = zf;
                }
                result.addAll(innerResults);
                continue;
            }
            if (size >= 68l && size <= 100l) {
                // размер как у EICAR
                MOD.w("          %s %d", entry.getName(), size);
                InputStream is = zip.getInputStream(entry);
                String eicarHash = MD5.calculateMD5(is);
                is.close();
                result.add(new ScannedFile(eicarHash, zf));
            }
        }
        zip.close();
        return result;
    }

    private FileToScan extractInnerZip(ZipFile zipFile, ZipEntry entry)
            throws IOException {
        String[] eName = entry.getName().split("/");
        InputStream fis = zipFile.getInputStream(entry);
        // Only the last path segment is kept, so the inner archive lands directly in the temp
        // folder.
        FileToScan innerZip = new FileToScan(MOD.AVDB_TMP_PATH, eName[eName.length - 1]);
        FileOutputStream out = new FileOutputStream(innerZip);
        int read = 0;
        byte[] b = new byte[1024];
        while ((read = fis.read(b)) > 0) {
            out.write(b, 0, read);
        }
        out.close();
        return innerZip;
    }

    /**
     * Хеш небольшого файла (68..100 байт) для сверки с EICAR
     *
     * @param eicar
     */
    private ArrayList<ScannedFile> testForEICAR(FileToScan eicar) {
        // Only the hash is produced here; matching against the database is left to findThreats.
        String eicarHash = MD5.calculateMD5(eicar);
        ArrayList<ScannedFile> result = new ArrayList<ScannedFile>();
        result.add(new ScannedFile(eicarHash, eicar));
        return result;
    }

    /**
     * Поиск по имени пакета
     */
    @SuppressWarnings("unused")
    private VirusSignature scanByPackageName(FileToScan f) {
        int size = pkgNameRules.size();
        for (int i = 0; i < size; i++) {
            if (f.packageName == null)
                continue;
            if (f.packageName.equals(pkgNameRules.get(i).hash))
                return pkgNameRules.get(i);
        }
        return null;
    }

    private ArrayList<FileToScan> extractDEXFilesFromAPK(FileToScan f) {
        final String DEX_NAME_CUSTOM = "classes.dex";
        ArrayList<FileToScan> result = new ArrayList<FileToScan>();
        // Only the root classes.dex entry is read; without it the list stays empty. Any error is
        // logged and the list built so far is returned.
        try (JarFile zipFile = new JarFile(f)) {
            ZipEntry ze = zipFile.getEntry(DEX_NAME_CUSTOM);

            if (ze != null) {
                int read = 0;
                String[] eName = ze.getName().split("/");
                InputStream fis = zipFile.getInputStream(ze);
                FileToScan dex = new FileToScan(
                        MOD.AVDB_TMP_PATH, eName[eName.length - 1]);
                // rootFile and the package name carry over so applyDEXRules reports the APK rather
                // than the temp copy.
                dex.rootFile = new File(f.toString());
                FileOutputStream out = new FileOutputStream(dex);
                byte[] b = new byte[1024];
                while ((read = fis.read(b)) > 0) {
                    out.write(b, 0, read);
                }
                out.close();
                fis.close();
                dex.apk(f.packageName);
                result.add(dex);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            MOD.w("------------- %s", f.toString());
            e.printStackTrace();
            MOD.w("-------------");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isAPKFile(FileToScan f) {
        return f.toString().endsWith(".apk");
    }

    /**
     * Применение всех имеющихся правил независимо от типа файла.
     */
    private String applyALLRules(FileToScan f) {
        return applyRuleSet(f, allRules);
    }

    /**
     * MD5 dex-файла; если файл извлечён из apk, результат относится к исходному apk.
     *
     * @param f
     * @return
     */
    private ArrayList<ScannedFile> applyDEXRules(FileToScan f) {
        // For a DEX copied out of an APK, a new entry for the APK path is reported with the
        // package name and APK flag copied over; otherwise the DEX file itself is reported.
        String hash = MD5.calculateMD5(f);
        ArrayList<ScannedFile> list = new ArrayList<ScannedFile>();
        MOD.w("applyDEXRules %s %b %s", f.packageName, f.isAPK, f.rootFile);
        if (f.rootFile != null) {
            FileToScan originalAPK = new FileToScan(f.rootFile.toString());
            MOD.w("MD5: " + f.packageName + " >> " + hash);
            originalAPK.packageName = f.packageName;
            originalAPK.isAPK = f.isAPK;
            list.add(new ScannedFile(hash, originalAPK));
        } else
            list.add(new ScannedFile(hash, f));
        return list;
    }

    /**
     * Hashes each DEX in order; an empty list gives an empty result.
     */
    private ArrayList<ScannedFile> applyDEXRules(List<FileToScan> f) {
        ArrayList<ScannedFile> scannedFiles = new ArrayList<ScannedFile>();
        for (int i = 0; i < f.size(); i++) {
            scannedFiles.addAll(applyDEXRules(f.get(i)));
        }
        return scannedFiles;
    }

    private String applyZIPRules(FileToScan f) {
        return applyRuleSet(f, zipRules);
    }

    /**
     * Проверка сигнатуры dex-файла (android runtime executable)
     *
     * @param f
     * @return
     * @throws IOException
     */
    private static final boolean isDEXFile(FileToScan f) throws IOException {
        byte[] bs = new byte[DEX_SIGNATURE.length];

        FileInputStream fis = new FileInputStream(f);
        // A file shorter than four bytes leaves zeros in bs, so it does not match.
        fis.read(bs, 0, DEX_SIGNATURE.length);
        fis.close();

        if (Arrays.equals(bs, DEX_SIGNATURE))
            return true;
        else
            return false;
    }

    private static final boolean isZIPFile(FileToScan f) throws IOException {
        byte[] bs = new byte[ZIP_SIGNATURE.length];

        FileInputStream fis = new FileInputStream(f);
        fis.read(bs, 0, ZIP_SIGNATURE.length);
        fis.close();

        if (Arrays.equals(bs, ZIP_SIGNATURE))
            return true;
        else
            return false;
    }

    /**
     * Сканирование установленного приложения; возвращает первый результат.
     */
    public ScannedFile scanApplicationOnInstall(FileToScan f) {
        ScannedFile result = null;
        try {
            // Only the first result is returned; no result gives null.
            List<ScannedFile> scanned = scanFile(f);
            if (scanned != null && scanned.size() > 0)
                result = scanned.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String applyRuleSet(FileToScan f, ArrayList<VirusSignature> list) {
        if (f == null)
            return null;
        return null;
    }

    /**
     * Reverses the four bytes of i, so 0x00000003 becomes 0x03000000 and 0x01000000 becomes 1.
     */
    int little2big(int i) {
        return (i & 0xff) << 24 | (i & 0xff00) << 8 | (i & 0xff0000) >> 8
                | (i >> 24) & 0xff;
    }

}
