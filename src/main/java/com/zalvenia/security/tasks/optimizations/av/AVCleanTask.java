package com.zalvenia.security.tasks.optimizations.av;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvenia.security.av.VirusResult;
import com.zalvenia.security.components.BaseAVFrag;
import com.zalvenia.security.helpers.MOD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Deletes the given files off the UI thread and returns one flag per deleted entry. The fragment
 * is held weakly so that a destroyed fragment is not kept alive.
 */
public class AVCleanTask extends AsyncTask<ArrayList<VirusResult>, Integer, ArrayList<Boolean>>
{
    private WeakReference<BaseAVFrag> ctx = null;
    private Context context;

    public AVCleanTask(BaseAVFrag context)
    {
        super();
        ctx = new WeakReference<BaseAVFrag>(context);
    }

    @Override
    protected ArrayList<Boolean> doInBackground(ArrayList<VirusResult>... params)
    {
        boolean flag;
        ArrayList<VirusResult> virusResults = params[0];
        int total = virusResults.size(), i = 0;
        ArrayList<Boolean> results = new ArrayList<Boolean>();
        for(;i<total;)
        {
            // i is incremented before publishing so progress runs 1..total. That is why the lookup
            // below uses i-1.
            publishProgress(++i, total);
            VirusResult virusResult = virusResults.get(i-1);
            Log.w("aaa", "doInBackground: " + virusResult);
            // APK entries add no flag, so results can be shorter than the input list.
            if(virusResult.isAPK)
            {
                continue;
            }
            String fileName = virusResult.getFile().toString();
            flag = virusResult.getFile().delete();
            MOD.w("deleting: %b %s", flag, fileName);

            // When a root file exists, flag is overwritten, so the recorded result is the root
            // file's delete outcome.
            if(virusResult.getFile().rootFile != null)
            {
                flag = virusResult.getFile().rootFile.delete();
                MOD.w("deleting root file: %b %s", flag, virusResult.getFile().rootFile);
            }
            results.add(flag);
        }

        return results;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        int percent = values[0];
        int total = values[1];

        if(ctx!=null && ctx.get() != null)
        {
            ctx.get().onCleanTaskProgress(percent, total);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Boolean> result)
    {
        super.onPostExecute(result);
        if(ctx != null && ctx.get() != null)
        {
            ctx.get().onCleanTaskComplete(result);
        }
    }

    /**
     * Rebinds callbacks to the fragment recreated after the configuration change.
     */
    public void onConfigurationChanged(BaseAVFrag context)
    {
        ctx = new WeakReference<BaseAVFrag>(context);
    }


}
