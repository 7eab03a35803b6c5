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
    private WeakReference<AntivirusRemovalFragment> fragment = null;
    private Context context;

    public VirusFilesCleanTask(AntivirusRemovalFragment fragment)
    {
        super();
        this.fragment = new WeakReference<AntivirusRemovalFragment>(fragment);
    }

    @Override
    protected ArrayList<Boolean> doInBackground(List<VirusResult>... params)
    {
        boolean deleted;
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
            deleted = virusResult.getFile().delete();
            Timber.w("deleting: %b %s", deleted, fileName);

            // When a root file exists, deleted is overwritten, so the recorded result is the root
            // file's delete outcome.
            if(virusResult.getFile().rootFile != null)
            {
                deleted = virusResult.getFile().rootFile.delete();
                Timber.w("deleting root file: %b %s", deleted, virusResult.getFile().rootFile);
            }
            results.add(deleted);
        }
        SP.setVirusReport(toKeep);

        return results;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        int done = values[0];
        int total = values[1];

        Timber.d("clean %d / %d", done, total);
    }

    @Override
    protected void onPostExecute(ArrayList<Boolean> result)
    {
        super.onPostExecute(result);
        if(fragment != null && fragment.get() != null && fragment.get().isAdded())
        {
            fragment.get().setupUI();
        }
    }

    /**
     * Rebinds callbacks to the fragment recreated after the configuration change.
     */
    public void onConfigurationChanged(AntivirusRemovalFragment fragment)
    {
        this.fragment = new WeakReference<AntivirusRemovalFragment>(fragment);
    }


}
