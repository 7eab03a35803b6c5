package com.zalvenia.security.fragments.antivirus.service.clean;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.result.AntivirusRemovalFragment;
import com.zalvenia.security.utils.SP;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Deletes the checked file threats off the UI thread and returns one flag per deleted entry; the
 * rest stays in the report. The fragment is held weakly so that a destroyed fragment is not kept
 * alive.
 */
public class VirusFilesCleanTask extends AsyncTask<List<VirusResult>, Integer, ArrayList<Boolean>>
{
    private WeakReference<AntivirusRemovalFragment> ctx = null;
    private Context context;

    public VirusFilesCleanTask(AntivirusRemovalFragment context)
    {
        super();
        ctx = new WeakReference<AntivirusRemovalFragment>(context);
    }

    @Override
    protected ArrayList<Boolean> doInBackground(List<VirusResult>... params)
    {
        boolean flag;
        List<VirusResult> virusResults = params[0];
        int total = virusResults.size(), i = 0;
        ArrayList<Boolean> results = new ArrayList<Boolean>();
        ArrayList<VirusResult> toKeep = new ArrayList<VirusResult>();
        for(;i<total;)
        {
            // i is incremented before publishing so progress runs 1..total. That is why the lookup
            // below uses i-1.
            publishProgress(++i, total);
            VirusResult virusResult = virusResults.get(i-1);
            Log.w("aaa", "doInBackground: " + virusResult);
            // APK entries and unchecked files stay in the report and add no flag.
            if(virusResult.isAPK || !virusResult.checked)
            {
                toKeep.add(virusResult);
                continue;
            }
            String fileName = virusResult.getFile().toString();
            flag = virusResult.getFile().delete();
            Timber.w("deleting: %b %s", flag, fileName);

            // When a root file exists, flag is overwritten, so the recorded result is the root
            // file's delete outcome.
            if(virusResult.getFile().rootFile != null)
            {
                flag = virusResult.getFile().rootFile.delete();
                Timber.w("deleting root file: %b %s", flag, virusResult.getFile().rootFile);
            }
            results.add(flag);
        }
        SP.setVirusReport(toKeep);

        return results;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        int percent = values[0];
        int total = values[1];

        Timber.d("clean %d / %d", percent, total);
    }

    @Override
    protected void onPostExecute(ArrayList<Boolean> result)
    {
        super.onPostExecute(result);
        if(ctx != null && ctx.get() != null && ctx.get().isAdded())
        {
            ctx.get().setupUI();
        }
    }

    /**
     * Rebinds callbacks to the fragment recreated after the configuration change.
     */
    public void onConfigurationChanged(AntivirusRemovalFragment context)
    {
        ctx = new WeakReference<AntivirusRemovalFragment>(context);
    }


}
