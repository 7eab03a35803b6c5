/*
 * Receives package statistics through the package manager's binder callback and forwards them to
 * the optimize fragment. The fragment is held weakly, so this observer does not keep it alive. The
 * succeeded flag is not checked, so the stats are passed on whether or not the call succeeded.
 */
package com.zalvenia.security.tasks.optimizations.files;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.zalvenia.security.components.BaseOptimizeFrag;

import java.lang.ref.WeakReference;

public class CachePackState extends IPackageStatsObserver.Stub {

    private final WeakReference<BaseOptimizeFrag> ctx;

    public CachePackState(BaseOptimizeFrag fragment) {
        ctx = new WeakReference<>(fragment);
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

        // The fragment may already be collected; then the stats have nowhere to go.
        BaseOptimizeFrag frag = ctx.get();
        if (frag != null) {
            frag.onPackageStatsGetterComplete(pStats);
        }

    }
}
