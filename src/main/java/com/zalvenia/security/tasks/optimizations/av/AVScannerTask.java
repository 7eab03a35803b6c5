/*
 * Runs a virus scan on a background thread. It collects installed APK paths, plus every file under
 * external storage when the bound service asks for a full scan, and hashes each one through
 * AntivirusCore. The hashes are then sorted and split into groups that share their first two hex
 * characters. Each group goes to findThreats with that prefix as its block number, and each match
 * is named from a line of base1.xml.name. Results leave through onPostExecute, which the cancel
 * callbacks also call, so a stopped scan still reports what it matched.
 */
package com.zalvenia.security.tasks.optimizations.av;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.zalvenia.security.R;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.FileToScan;
import com.zalvenia.security.fragments.antivirus.core.ScannedFile;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.core.VirusSignature;
import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerService;
import com.zalvenia.security.utils.SP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The work of AntivirusScannerService: gathers installed APKs (and, for a full scan, external
 * storage files), hashes them, and matches the hashes against the signature base. Progress and the
 * result go to the service; a scan nobody watches also gets a status bar notification.
 */
public class AVScannerTask extends AsyncTask<Void, Integer, ArrayList<VirusResult>>
{
    private List<FileToScan> allFiles;
    private FileToScan currentFile;
    /**
     * Path of the file being hashed. It is set on the worker thread and read by onProgressUpdate,
     * which shows it to the service.
     */
    private String currentFileName;
    private Context ctx;
    /**
     * Set in doInBackground once the file list is final. Until then progress reports see 0.
     */
    private int totalFiles = 0;
    /**
     * Counts files the loop has started, failed ones included. It is handed to onScanExit when the
     * scan ends.
     */
    private int filesDone = 0;
    public AntivirusCore avCore;
    /**
     * Matches found by this scan. It is replaced at the start of doInBackground and only filled
     * after hashing ends, so a cancel during hashing passes on an empty list.
     */
    private ArrayList<VirusResult> scanResults;
    /**
     * Held weakly, so every use checks both the reference and get() for null. A collected service
     * makes the task behave as if built from a plain Context in onPostExecute.
     */
    private WeakReference<AntivirusScannerService> service;
    /**
     * Ensures the cancel path hands results to onPostExecute at most once, even when both
     * onCancelled overloads run.
     */
    private boolean passedResultsOnCancel = false;
    /**
     * Set by cancelCoreInit. It stops the scan like cancel(), but does not change the AsyncTask
     * status.
     */
    private boolean forceCancelled = false;
    private int prevPercent = -1;

    /**
     * With this constructor service stays null, so onPostExecute takes the notification and report
     * path.
     */
    public AVScannerTask(Context ctx)
    {
        this.ctx = ctx;
        initialSetup();
    }

    public AVScannerTask(AntivirusScannerService context)
    {
        // The service doubles as the Context used for the report path and for listing packages.
        service = new WeakReference<AntivirusScannerService>(context);
        ctx = context;
        initialSetup();
    }

    private void initialSetup()
    {
        currentFile = null;
        currentFileName = null;
        totalFiles = 0;
        scanResults = new ArrayList<VirusResult>();
        prevPercent = -1;
        // The scan date is recorded when the task is built, not when it runs or finishes.
        SP.setLastAVScanDate(System.currentTimeMillis());
    }

    /**
     * Only affects code that reads ctx: the notification and report path, and package listing when
     * no service was given.
     */
    public void updateContext(Context ctx)
    {
        this.ctx = ctx;
    }

    public boolean isForceCancelled()
    {
        // Every loop in the scan checks this. Stopping takes effect between files, not in the
        // middle of hashing one.
        return isCancelled() || forceCancelled;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        // values[1] is scanResults.size(), which stays 0 during hashing because matches are only
        // added after the loop.
        int filesScanned = values[0];
        int threatsFound = values[1];

        // Progress is dropped when the service has been collected.
        if(service != null && service.get() != null)
        {
            {
                service.get().updateAVScanningProgress(filesScanned, totalFiles, currentFileName, true);
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<VirusResult> result)
    {
        super.onPostExecute(result);
        // A headless service, a collected one, or none at all takes the notification and report
        // path instead. onScanExit is still called below when a service exists.
        if (service != null && service.get() != null && !service.get().headless)
        {
            try
            {
                service.get().onScanningComplete(result);
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Without a service and without a context there is nowhere to report, so temp files
            // are also left in place.
            if (ctx == null)
            {
                return;
            }
            String status;
            // An empty list gives the no-threats text. For example, 3 results format
            // planned_threats_found with 3.
            if (result.size() == 0)
            {
                status = ctx.getString(R.string.no_threats_found);
            }
            else
            {
                status = String.format(ctx.getString(R.string.planned_threats_found), result.size());
            }
            Intent intent = new Intent(ctx, MainActivity.class);
            intent.setAction(MainActivity.NotificationActions.ANTIVIRUS);
            // The viruslist extra is only added when something was found.
            if (result.size() > 0)
            {
                intent.putExtra("viruslist", true);
                Timber.w(">>>> writing viruslist notif");
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
            // replaces its extras with these.
            PendingIntent pintent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AntivirusScannerService.showStatusBarNotification(ctx, status, pintent);

            JSONArray reportArray = new JSONArray();
            try
            {
                for (int i = 0; i < result.size(); i++)
                {
                    JSONObject object = new JSONObject();
                    VirusResult res = result.get(i);
                    if (res.isAPK)
                    {
                        // org.json's put with a null value removes the key, so APK entries carry
                        // no "file" key at all.
                        object.put("file", null);
                    }
                    else
                    {
                        object.put("file", res.getFile().toString());
                    }

                    object.put("fileType", res.getVirusSgnature().fileType);
                    object.put("hash", res.getVirusSgnature().hash);
                    object.put("isAPK", res.isAPK);
                    object.put("packageName", res.packageName);
                    object.put("hashType", res.getVirusSgnature().hashType);
                    object.put("riskType", res.getVirusSgnature().riskType);
                    object.put("virusName", res.getVirusSgnature().virusName);
                    reportArray.put(object);
                }
            }
            catch (JSONException e)
            {
                // A JSON failure ends the loop. The objects added before it are still saved.
                e.printStackTrace();
            }

            Timber.w("save report: %s", reportArray.toString());
            SP.saveVirusReport(reportArray.toString());
        }
        deleteTmpFiles();
        if (service != null && service.get() != null)
        {
            service.get().onScanExit(filesDone);
        }
    }

    /**
     * Only .zip and .dex files directly inside the temp folder are removed, without recursion. A
     * missing or unreadable folder lists as null and is skipped.
     */
    private void deleteTmpFiles()
    {
        File tmpDir = AntivirusCore.Folders.AVDB_TMP_PATH;
        File[] files = tmpDir.listFiles();
        if(files != null && files.length > 0)
        {
            for(File file : files)
            {
                if(file.toString().endsWith(".zip") || file.toString().endsWith(".dex"))
                {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onCancelled()
    {
        // The AsyncTask framework calls onCancelled instead of onPostExecute after cancel().
        // Forwarding here delivers the partial scanResults field.
        super.onCancelled();
        Timber.w("onCancelled1");
        if (!passedResultsOnCancel)
        {
            passedResultsOnCancel = true;
            onPostExecute(scanResults);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCancelled(ArrayList<VirusResult> result)
    {
        // On API 11 and up, the default onCancelled(Result) calls onCancelled(), so that override
        // usually forwards first and this check then finds the flag already set. The field is
        // passed rather than result.
        super.onCancelled(result);
        Timber.w("onCancelled2");
        if (!passedResultsOnCancel)
        {
            passedResultsOnCancel = true;
            onPostExecute(scanResults);
        }
    }

    @Override
    protected ArrayList<VirusResult> doInBackground(Void... params)
    {
        File tempDir = null;
        try
        {
            tempDir = AntivirusCore.Folders.AVDB_TMP_PATH;
            File[] tempFiles = null;

            tempFiles = tempDir.listFiles();

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }


        // Timestamp that opens the log summary, which then gets the APK count and the total count
        // added.
        String summary = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());

        allFiles = gatherAllAPKFiles();

        summary += "\napk to scan:" + allFiles.size();

        // Only a live service with full set adds external storage files. A task built from a plain
        // Context scans APKs only.
        if (service != null && service.get() != null && service.get().full) allFiles.addAll(gatherAllFiles());
        summary += "\ntotal files to scan:" + allFiles.size();

        Timber.w(">>>> %s", summary);

        Timber.d("avscannertask %s", summary);

        // Scanning order is random. Matching later works on sorted hashes, so the order of the
        // results does not depend on the shuffle.
        Collections.shuffle(allFiles);

        ArrayList<ScannedFile> totalHashes = new ArrayList<ScannedFile>();

        int n = allFiles.size();
        // The core is created only now, so avCore stays null until the task runs.
        avCore = new AntivirusCore();
        totalFiles = n;
        scanResults = new ArrayList<VirusResult>();

        // Cancellation is checked before and between files. A scan stopped before the loop returns
        // an empty list; one stopped in the loop still matches what was hashed.
        if(isForceCancelled())
        {
            return scanResults;
        }
        Timber.w("starting scanning files");
        for(int i = 0;i<n;i++)
        {
            if(isForceCancelled())
            {
                // stopped: what was hashed so far is still matched
                break;
            }
            currentFile = allFiles.get(i);
            currentFileName = currentFile.toString();
            // Set before hashing, so a file that throws still counts toward filesDone.
            filesDone = i + 1;
            try
            {
                List<ScannedFile> res = avCore.scanFile(currentFile);
                if (res != null)
                {
                    // MD5 gives null for a file it could not read; such a file cannot be matched.
                    for (ScannedFile sf : res) if (sf.hash != null) totalHashes.add(sf);
                }
                // Only files that hashed without an exception publish progress.
                publishProgress(i + 1, scanResults.size());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                Timber.w("%d/%d \n %s", i, n, e.getMessage());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Timber.w("%d/%d \n %s", i, n, e.getMessage());
            }
            catch (RuntimeException e)
            {
                // A RuntimeException from one file is logged, and the loop moves on to the next
                // file.
                System.gc();
                e.printStackTrace();
                Timber.w(e.getMessage());
            }
        }
        // Logged after the loop ends, whether it ran to the end or broke on cancel.
        Timber.w("%d/%d \n %s", n, n, "scan comlete, start find threats");

        // Sorting by the full hash string puts equal first-two-character prefixes next to each
        // other, so the loop below can group them in one pass.
        Collections.sort(totalHashes, new StrComparator());
        Timber.w("apkHashes len: %d", totalHashes.size());
        String firstTwoChars = "";
        ArrayList<ScannedFile> prefixGroup = new ArrayList<ScannedFile>();
        ArrayList<ScannedFile> threatsToPass = new ArrayList<ScannedFile>();
        for(int i = 0;i<totalHashes.size();i++)
        {
            ScannedFile sf = totalHashes.get(i);
            // A new prefix closes the previous group. For example, hashes 0a1…, 0a9…, 1b2… give
            // group [0a1…, 0a9…] with block 0x0a = 10, then [1b2…] with block 0x1b = 27.
            if(!sf.hash.substring(0, 2).equals(firstTwoChars))
            {
                //separate by first two chars
                if(prefixGroup.size() > 0)
                {
                    threatsToPass.addAll(avCore.findThreats(Integer.parseInt(prefixGroup.get(0).hash.substring(0, 2), 16), prefixGroup));
                }
                prefixGroup = new ArrayList<ScannedFile>();
            }
            prefixGroup.add(sf);
            firstTwoChars = sf.hash.substring(0, 2);
        }

        // The last group has no following prefix to close it, so it is matched here.
        if(prefixGroup.size() > 0)
        {
            threatsToPass.addAll(avCore.findThreats(Integer.parseInt(prefixGroup.get(0).hash.substring(0, 2), 16), prefixGroup));
        }

        InputStream fis = null;

        try
        {
            // If this file cannot be opened, the IOException catch ends matching, and scanResults
            // is returned with no entries.
            fis = new FileInputStream(new File(AntivirusCore.Folders.AVDB_PATH, "base1.xml.name"));

            if (fis != null)
            {
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader reader = new BufferedReader(isr);

                Timber.w("threatHashes len = %d", threatsToPass.size());
                String line = null;
                int count = 0;
                // The reader only moves forward, and count is the number of lines consumed so far.
                // localPos is a 0-based line number: localPos 3 reads until the fourth line is held.
                // A localPos below count reuses the line already held.
                for (int i = 0; i < threatsToPass.size(); i++)
                {
                    // The block is recomputed from the hash prefix the same way as above, but here
                    // it is only used for logging.
                    int block = Integer.parseInt(threatsToPass.get(i).hash.substring(0, 2), 16);
                    int localPos = threatsToPass.get(i).localPos;
                    if (localPos == -42)
                    {
                        //Custom test signature
                        scanResults.add(new VirusResult(threatsToPass.get(i).file, new VirusSignature(0, 0, "44d88612fea8a8f36de82e1278abb02f", "EICAR test file", 1)));
                    }
                    else
                    {
                        while (count <= localPos)
                        {
                            line = reader.readLine();
                            count++;
                        }

                        // The first ;-separated field and the integer parsed from the second go to
                        // VirusSignature together with the whole line.
                        String linArray[] = line.split(";");

                        VirusSignature virusSignature = new VirusSignature(0, 0, line, linArray[0], Integer.parseInt(linArray[1]));
                        // A threat with no package name is reported by its file. Otherwise it is
                        // reported by package, which is the APK case that onPostExecute writes
                        // without a file.
                        if (threatsToPass.get(i).packageName == null)
                        {
                            scanResults.add(new VirusResult(threatsToPass.get(i).file, virusSignature));
                        }
                        else
                        {
                            scanResults.add(new VirusResult(threatsToPass.get(i).packageName, virusSignature));
                        }

                        Timber.w(">>> %s", line);
                        Timber.w("threat: %d -> %s", block, threatsToPass.get(i).toString());
                    }
                }

                if (fis != null)
                {
                    fis.close();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return scanResults;
    }

    /**
     * Package listing uses ctx when no service was given. A collected service yields null, and
     * getInstalledPackages then returns an empty list.
     */
    private List<FileToScan> gatherAllAPKFiles()
    {
        List<ApplicationInfo> packages;
        // service is null only when built from a plain Context.
        if(service == null)
        {
            packages = getInstalledPackages(ctx, PackageManager.GET_META_DATA);
        }
        else
        {
            packages = getInstalledPackages(service.get(), PackageManager.GET_META_DATA);
        }
        List<FileToScan> apkFiles = new ArrayList<FileToScan>();
        for(ApplicationInfo appInfo : packages)
        {
            // Entries without ApplicationInfo or a source path have nothing to hash, so they are
            // skipped.
            if (appInfo == null || appInfo.sourceDir == null) continue;
            FileToScan apkFile = new FileToScan(appInfo.sourceDir);
            // Tags the entry with its package name, so a match can be reported by package rather
            // than by path.
            apkFile.apk(appInfo.packageName);
            apkFiles.add(apkFile);
        }

        Timber.w("apk files num: %d", apkFiles.size());

        return apkFiles;
    }

    public static class StrComparator implements Comparator<ScannedFile>
    {
        @Override
        public int compare(ScannedFile scannedFile, ScannedFile scannedFile1)
        {
            // A null scanned file or a null hash compares as equal. The scan loop already drops
            // null hashes before sorting.
            if (scannedFile == null || scannedFile1 == null || scannedFile.hash == null || scannedFile1.hash == null)
            {
                return 0;
            }
            // Plain String ordering, which is what lets equal two-character prefixes sit next to
            // each other.
            return scannedFile.hash.compareTo(scannedFile1.hash);
        }
    }

    /**
     * Returns the ApplicationInfo of each installed package as listed by the PackageManager. A
     * null context or package manager gives an empty list.
     */
    public static List<ApplicationInfo> getInstalledPackages(Context context, int pkgInfoFlag)
    {
        List<ApplicationInfo> packages = new ArrayList<ApplicationInfo>();
        PackageManager pm = null;
        if (context != null)
        {
            pm = context.getPackageManager();
        }

        if (pm == null)
        {
            return packages;
        }

        try
        {
            List<PackageInfo> packageInfos = pm.getInstalledPackages(pkgInfoFlag);
            List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();
            // add all to list
            for (int i = 0; i < packageInfos.size(); i++)
            {
                // May add null when a PackageInfo carries no applicationInfo. gatherAllAPKFiles
                // skips such entries.
                appInfos.add(packageInfos.get(i).applicationInfo);
            }
            return appInfos;

        }
        catch (Exception e)
        {
            // fall back to the package list printed by the pm tool
            Process p = null;
            BufferedReader in = null;
            try
            {
                // Fallback when the PackageManager call throws. It reads one package per output
                // line of the shell pm tool, then looks each one up by name.
                p = Runtime.getRuntime().exec("pm list packages");
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                while ((line = in.readLine()) != null)
                {
                    // Takes the text after the first colon. For example, "package:com.example.app"
                    // becomes "com.example.app". A line without a colon is used whole, because
                    // indexOf returns -1 and +1 gives 0.
                    String nameOfPackage = line.substring(line.indexOf(':') + 1);
                    // pm API requires package name to get more info
                    PackageInfo pi = pm.getPackageInfo(nameOfPackage, pkgInfoFlag);
                    packages.add(pi.applicationInfo);
                }
                p.waitFor();
            }
            catch (Exception e1)
            {
                // A failed lookup ends the fallback. The packages gathered before it are still
                // returned.
                e1.printStackTrace();
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return packages;
    }

    /**
     * Walks external storage and wraps each path in a FileToScan. If the walk throws, the files
     * found before the exception are kept.
     */
    private List<FileToScan> gatherAllFiles()
    {
        Timber.w(">>>>>>>> %s", Environment.getExternalStorageDirectory().toString());
        List<File> allFiles = new ArrayList<File>();
        try
        {
            getListFiles(Environment.getExternalStorageDirectory(), allFiles);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        int n = allFiles.size();

        List<FileToScan> files = new ArrayList<FileToScan>();
        for(int i = 0;i<n;i++)
        {
            files.add(new FileToScan(allFiles.get(i).toString()));
        }

        Timber.w("files to scan num: %d", files.size());
        return files;
    }

    /**
     * Adds every file under dir, depth first; stops early when the scan is stopped.
     */
    private void getListFiles(File dir, List<File> files)
    {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File file : list)
        {
            // A stop returns from this directory level only. Each enclosing level then returns at
            // its own next check, so the walk unwinds without listing more entries.
            if (isForceCancelled()) return;
            if (file.isDirectory()) getListFiles(file, files);
            else files.add(file);
        }
    }

    /**
     * Rebinds the task to a new service instance, so progress and results go to it from now on.
     */
    public void onConfigurationChanged(AntivirusScannerService context)
    {
        service = new WeakReference<AntivirusScannerService>(context);
    }

    public void cancelCoreInit()
    {
        // Takes effect at the next isForceCancelled check in the walk or the hashing loop. The
        // avCore check only decides whether to log.
        forceCancelled = true;
        if (avCore != null)
        {
            Timber.w("cancelling core init");
        }
    }

    public boolean isRunning()
    {
        // A task that is still executing but has been asked to stop reports false.
        return getStatus() == Status.RUNNING && !isForceCancelled();
    }
}
