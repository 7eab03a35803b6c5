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
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.av.AVCore;
import com.zalvenia.security.av.FileToScan;
import com.zalvenia.security.av.ScannedFile;
import com.zalvenia.security.av.VirusResult;
import com.zalvenia.security.av.VirusSignature;
import com.zalvenia.security.components.BaseAVFrag;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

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

/**
 * Gathers installed APKs and external storage files, hashes them, and matches the hashes against
 * the signature base. Results go to the fragment if one is attached. Otherwise they go to a status
 * bar notification and a saved report.
 */
public class AVScannerTask extends AsyncTask<Void, Integer, ArrayList<VirusResult>>
{
    private List<FileToScan> allFiles;
    private FileToScan currentFile;
    private String currentFileName;
    private Context ctx;
    private int totalFiles = 0;
    public AVCore avCore;
    private ArrayList<VirusResult> scanResults;
    private WeakReference<BaseAVFrag> part;
    private boolean passedResultsOnCancel = false;
    private boolean forceCancelled = false;
    private int prevPercent = -1;

    /**
     * With this constructor part stays null, so onPostExecute takes the notification and report
     * path.
     */
    public AVScannerTask(Context ctx)
    {
        this.ctx = ctx;
        initialSetup();
    }

    public AVScannerTask(BaseAVFrag context)
    {
        part = new WeakReference<BaseAVFrag>(context);
        initialSetup();
    }

    private void initialSetup()
    {
        currentFile = null;
        currentFileName = null;
        totalFiles = 0;
        scanResults = new ArrayList<VirusResult>();
        prevPercent = -1;
        // The scan date is recorded at construction, even if the task never executes.
        SP.setLastAVScanDate();
    }

    public void updateContext(Context ctx)
    {
        this.ctx = ctx;
    }

    public boolean isForceCancelled()
    {
        // forceCancelled is set by cancelCoreInit, which does not call cancel(), so isCancelled()
        // alone would miss it.
        return isCancelled() || forceCancelled;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        int currentFile = values[0];
        int totalFilesFound = values[1];

        if(part != null && part.get() != null)
        {
            // A total of -1 marks core init progress sent by publishAVCoreInit, not a file count.
            // Percent is scaled to 0..10 and capped at 10.
            if(totalFilesFound == -1)
            {
                int percent = (int) ((double) currentFile / (double) 103317 * 10);
                if (percent > 10)
                {
                    percent = 10;
                }
                part.get().updateCoreInitProgress(percent);

                // The fragment estimates are refreshed only when percent rises, not on every init
                // report.
                if(percent > prevPercent)
                {
                    MOD.w("av scan running: %d%%", percent);
                    BaseAVFrag avFrag = part.get();
                    // Division comes before multiplication. With 2345 files and percent 10 this
                    // gives 234 * 10 = 2340, not 2345.
                    avFrag.totalFilesNum = allFiles.size() / 10 * percent;
                    avFrag.setFilesScanned(0, avFrag.totalFilesNum);
                    // Example: 5000 files at percent 5 gives 5 + 4 - 2.0 = 7.
                    avFrag.updateCoreInitTime((int) ((allFiles.size() / 1000) + 4 - ((double) percent * 0.4)));

                    prevPercent = percent;
                }
            }
            else
            {
                // The second value here is scanResults.size() at publish time. The total comes
                // from the totalFiles field.
                part.get().updateAVScanningProgress(currentFile, totalFiles, totalFilesFound, true);
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<VirusResult> result)
    {
        super.onPostExecute(result);
        if (part != null && part.get() != null)
        {
            try
            {
                part.get().onScanningComplete(result);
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
            // Without a fragment and without a context there is nowhere to report, so temp files
            // are also left in place.
            if (ctx == null)
            {
                return;
            }
            String status;
            if (result.size() == 0)
            {
                status = ctx.getString(R.string.no_threats_found);
            }
            else
            {
                status = String.format(ctx.getString(R.string.planned_threats_found), result.size());
            }
            Intent intent = new Intent(ctx, MainActivity.class);
            if (result.size() > 0)
            {
                intent.putExtra("viruslist", true);
                MOD.w(">>>> writing viruslist notif");
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means a later scan replaces the extras of an
            // earlier pending intent.
            PendingIntent pintent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            MOD.showStatusBarNotification(ctx, status, pintent);

            JSONArray reportArray = new JSONArray();
            try
            {
                for (int i = 0; i < result.size(); i++)
                {
                    JSONObject object = new JSONObject();
                    VirusResult res = result.get(i);
                    if (res.isAPK)
                    {
                        // APK threats carry no file and are identified by packageName.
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
                e.printStackTrace();
            }

            MOD.w("save report: %s", reportArray.toString());
            SP.saveVirusReport(reportArray.toString());
        }
        // This runs on both paths, and also after cancellation, because onCancelled forwards to
        // onPostExecute.
        deleteTmpFiles();
    }

    private void deleteTmpFiles()
    {
        File tmpDir = new File(MOD.AVDB_TMP_PATH);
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
        super.onCancelled();
        MOD.w("onCancelled1");
        if (avCore != null)
        {
            avCore.cancelled = true;
        }
        // The framework's onCancelled(result) calls onCancelled() through super. The flag ensures
        // partial results reach onPostExecute exactly once.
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
        super.onCancelled(result);
        MOD.w("onCancelled2");
        if (avCore != null)
        {
            avCore.cancelled = true;
        }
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
            tempDir = new File(MOD.AVDB_TMP_PATH);
            File[] tempFiles = null;

            tempFiles = tempDir.listFiles();

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }


        String s = "";
        s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());

        // APKs are gathered first and storage files are appended after them. The shuffle below
        // then mixes both kinds.
        allFiles = gatherAllAPKFiles();

        s += "\napk to scan:" + allFiles.size();

        allFiles.addAll(gatherAllFiles());
        s += "\ntotal files to scan:" + allFiles.size();

        MOD.w(">>>> %s", s);

        MOD.saveResponse(s, "avscannertask");

        Collections.shuffle(allFiles);

        ArrayList<ScannedFile> totalHashes = new ArrayList<ScannedFile>();

        int n = allFiles.size();
        // The core gets this task so it can report init progress through publishAVCoreInit.
        avCore = new AVCore(this);
        totalFiles = n;
        scanResults = new ArrayList<VirusResult>();

        // Cancellation is checked before and between files. Threat matching happens only after the
        // loop, so a cancelled scan returns an empty list.
        if(isForceCancelled())
        {
            return scanResults;
        }
        MOD.w("starting scanning files");
        for(int i = 0;i<n;i++)
        {
            if(isForceCancelled())
            {
                return scanResults;
            }
            currentFile = allFiles.get(i);
            currentFileName = currentFile.toString();
            try
            {
                List<ScannedFile> res = avCore.scanFile(currentFile);
                if (res != null)
                {
                    totalHashes.addAll(res);
                }
                // Progress is published only for files that scanned without an exception.
                publishProgress(i + 1, scanResults.size());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                MOD.saveResponse(String.format("%d/%d \n %s", i, n, e.getMessage()), "avscannertask_filenotfound_ex");
            }
            catch (IOException e)
            {
                e.printStackTrace();
                MOD.saveResponse(String.format("%d/%d \n %s", i, n, e.getMessage()), "avscannertask_io_ex");
            }
            catch (RuntimeException e)
            {
                // A per-file RuntimeException is logged and scanning moves on to the next file.
                System.gc();
                e.printStackTrace();
                MOD.saveResponse(e.getMessage(), "avscannertask_runtime_ex");
            }
        }
        MOD.saveResponse(String.format("%d/%d \n %s", n, n, "scan comlete, start find threats"), "avscannertask");

        // Sorting puts hashes with the same first two characters next to each other. Each group is
        // then passed to findThreats once, with the prefix parsed as hex: "a3..." gives 163. Every
        // hash must be non-null and at least two characters long.
        Collections.sort(totalHashes, new StrComparator());
        MOD.w("apkHashes len: %d", totalHashes.size());
        String firstTwoChars = "";
        ArrayList<ScannedFile> lastFoundThreats = new ArrayList<ScannedFile>();
        ArrayList<ScannedFile> threatsToPass = new ArrayList<ScannedFile>();
        for(int i = 0;i<totalHashes.size();i++)
        {
            ScannedFile sf = totalHashes.get(i);
            if(!sf.hash.substring(0, 2).equals(firstTwoChars))
            {
                //separate by first two chars
                if(lastFoundThreats.size() > 0)
                {
                    threatsToPass.addAll(avCore.findThreats(Integer.parseInt(lastFoundThreats.get(0).hash.substring(0, 2), 16), lastFoundThreats));
                }
                lastFoundThreats = new ArrayList<ScannedFile>();
            }
            lastFoundThreats.add(sf);
            firstTwoChars = sf.hash.substring(0, 2);
        }

        // Flushes the last group, since the loop only flushes a group when the prefix changes.
        if(lastFoundThreats.size() > 0)
        {
            threatsToPass.addAll(avCore.findThreats(Integer.parseInt(lastFoundThreats.get(0).hash.substring(0, 2), 16), lastFoundThreats));
        }

        InputStream fis = null;

        try
        {
            fis = new FileInputStream(new File(MOD.AVDB_TMP_PATH, "base1.xml.name"));

            if (fis != null)
            {
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader reader = new BufferedReader(isr);

                MOD.w("threatHashes len = %d", threatsToPass.size());
                String line = null;
                int count = 0;
                // The reader only moves forward, and count is the number of lines consumed so far.
                // localPos acts as a 1-based line number: vsi 3 reads until the third line is
                // held. A vsi not above count reuses the line already held.
                for (int i = 0; i < threatsToPass.size(); i++)
                {
                    int vs = Integer.parseInt(threatsToPass.get(i).hash.substring(0, 2), 16);
                    int vsi = threatsToPass.get(i).localPos;
                    if (vsi == -42)
                    {
                        //Custom test signature
                        scanResults.add(new VirusResult(threatsToPass.get(i).file, new VirusSignature(0, 0, "44d88612fea8a8f36de82e1278abb02f", "EICAR test file", 1)));
                    }
                    else
                    {
                        while (count < vsi)
                        {
                            line = reader.readLine();
                            count++;
                        }

                        // Each line is split on ';'. Field 0 and field 1 (as an int) go into the
                        // signature along with the whole line.
                        String linArray[] = line.split(";");

                        VirusSignature virusSignature = new VirusSignature(0, 0, line, linArray[0], Integer.parseInt(linArray[1]));
                        // A packageName marks an APK threat, so the result is keyed by package
                        // rather than by file.
                        if (threatsToPass.get(i).packageName == null)
                        {
                            scanResults.add(new VirusResult(threatsToPass.get(i).file, virusSignature));
                        }
                        else
                        {
                            scanResults.add(new VirusResult(threatsToPass.get(i).packageName, virusSignature));
                        }

                        MOD.w(">>> %s", line);
                        MOD.w("threat: %d -> %s", vs, threatsToPass.get(i).toString());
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

    public void publishAVCoreInit(int progress)
    {
        publishProgress(progress, -1);
    }

    private List<FileToScan> gatherAllAPKFiles()
    {
        List<ApplicationInfo> packages;
        // part is null only when built from a plain Context.
        if(part == null)
        {
            packages = getInstalledPackages(ctx, PackageManager.GET_META_DATA);
        }
        else
        {
            packages = getInstalledPackages(part.get().getContext(), PackageManager.GET_META_DATA);
        }
        List<FileToScan> apkFiles = new ArrayList<FileToScan>();
        for(ApplicationInfo appInfo : packages)
        {
            FileToScan ftc = new FileToScan(appInfo.sourceDir);
            ftc.apk(appInfo.packageName);
            apkFiles.add(ftc);
        }

        MOD.w("apk files num: %d", apkFiles.size());

        return apkFiles;
    }

    /**
     * Compares by hash string. A null element or null hash compares equal to anything.
     */
    public static class StrComparator implements Comparator<ScannedFile>
    {
        @Override
        public int compare(ScannedFile scannedFile, ScannedFile scannedFile1)
        {
            if (scannedFile == null || scannedFile1 == null || scannedFile.hash == null || scannedFile1.hash == null)
            {
                return 0;
            }
            return scannedFile.hash.compareTo(scannedFile1.hash);
        }
    }

    /**
     * Returns an empty list when the context or its PackageManager is null. If the PackageManager
     * query throws, packages are listed through the pm tool instead.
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
                p = Runtime.getRuntime().exec("pm list packages");
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                while ((line = in.readLine()) != null)
                {
                    // pm output lines look like "package:com.example", so the text after the first
                    // ':' is taken as the package name.
                    String nameOfPackage = line.substring(line.indexOf(':') + 1);
                    // pm API requires package name to get more info
                    PackageInfo pi = pm.getPackageInfo(nameOfPackage, pkgInfoFlag);
                    packages.add(pi.applicationInfo);
                }
                // Waits for the process only after all of its output has been read.
                p.waitFor();
            }
            catch (Exception e1)
            {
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

    private List<FileToScan> gatherAllFiles()
    {
        MOD.w(">>>>>>>> %s", Environment.getExternalStorageDirectory().toString());
        List<File> allFiles = null;
        try
        {
            // Lists files under the external storage root.
            allFiles = MOD.getListFiles(Environment.getExternalStorageDirectory());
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

        MOD.w("files to scan num: %d", files.size());
        return files;
    }

    public void onConfigurationChanged(BaseAVFrag context)
    {
        part = new WeakReference<BaseAVFrag>(context);
    }

    public void cancelCoreInit()
    {
        // Cancellation is flagged without cancel(). isForceCancelled reads this flag, and the core
        // gets its own cancelled flag.
        forceCancelled = true;
        if (avCore != null)
        {
            MOD.w("cancelling core init");
            avCore.cancelled = true;
        }
    }

    public boolean isRunning()
    {
        // Returns false once force-cancelled, even while the background thread is still running.
        return getStatus() == Status.RUNNING && !isForceCancelled();
    }
}
