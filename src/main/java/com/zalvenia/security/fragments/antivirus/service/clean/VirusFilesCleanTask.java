package com.zalvenia.security.fragments.antivirus.service.clean;

import android.os.AsyncTask;

import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.result.AntivirusRemovalFragment;
import com.zalvenia.security.utils.SP;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Deletes the checked file threats off the UI thread, keeps the rest in the report and refreshes
 * the removal page. The fragment is held weakly so that a destroyed fragment is not kept alive.
 */
public class VirusFilesCleanTask extends AsyncTask<List<VirusResult>, Integer, ArrayList<Boolean>>
{
    private WeakReference<AntivirusRemovalFragment> ctx = null;

    public VirusFilesCleanTask(AntivirusRemovalFragment context)
    {
        super();
        ctx = new WeakReference<AntivirusRemovalFragment>(context);
    }

    @SafeVarargs
    @Override
    protected final ArrayList<Boolean> doInBackground(List<VirusResult>... params)
    {
        boolean flag;
        List<VirusResult> virusResults = params[0];
        int total = virusResults.size(), i = 0;
        ArrayList<Boolean> results = new ArrayList<Boolean>();
        ArrayList<VirusResult> toKeep = new ArrayList<VirusResult>();
        for(;i<total;)
        {
            VirusResult virusResult = virusResults.get(i++);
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
    protected void onPostExecute(ArrayList<Boolean> result)
    {
        super.onPostExecute(result);
        if(ctx != null && ctx.get() != null && ctx.get().isAdded())
        {
            ctx.get().setupUI();
        }
    }
}
