/*
 * Handles the "n_speedup" broadcast by starting a RAM optimization task on the shared thread pool,
 * asking open system dialogs to close, and then rebuilding the app's custom notification.
 */
package com.zalvenia.security.components.speedup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.tasks.optimizations.ram.RAMOptimizerTask;

public class SpeedupBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so the most recently started task stays referenced after this receiver instance
     * returns.
     */
    private static RAMOptimizerTask ramTask;
    private Context ctx;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        this.ctx = ctx;
        if (intent != null && intent.getAction().equals("n_speedup")) {
            ramTask = new RAMOptimizerTask(ctx);
            ctx.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            ramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // refresh notification panel now, too
            MOD.setupZalveniaCustomNotification(ctx);

        }
    }
}
