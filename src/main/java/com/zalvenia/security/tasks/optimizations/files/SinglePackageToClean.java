/*
 * A list row view for one package. It inflates a data-bound layout with an icon, a name, a size
 * text and a checkbox, and exposes the checkbox to its owner. init must run before getAppSize or
 * getPackageName, because both read the PackageStats it stores. init shows the package name at
 * once and starts a background task that loads the icon and label, then fills in the size. That
 * task holds both the context and the row weakly.
 */
package com.zalvenia.security.tasks.optimizations.files;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.OptimizeSingleAppBinding;
import com.zalvenia.security.helpers.MOD;

import java.lang.ref.WeakReference;

public class SinglePackageToClean extends LinearLayout {

    private OptimizeSingleAppBinding layout;
    private PackageStats packageStats;
    /**
     * Bytes of this package's files found on storage, added on top of the stats' cacheSize.
     */
    private long filesSize;

    public SinglePackageToClean(Context context) {
        super(context);
        // Every constructor inflates here, so layout is set before any other method touches it.
        setupViewXML();
    }

    public SinglePackageToClean(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViewXML();
    }

    @TargetApi(11)
    public SinglePackageToClean(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViewXML();
    }

    @TargetApi(21)
    public SinglePackageToClean(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViewXML();
    }

    protected void setupViewXML() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated layout becomes a child of this LinearLayout.
        layout = DataBindingUtil.inflate(inflater,
                R.layout.optimize_single_app, this, true);
    }

    public void init(PackageStats packageStats, long filesSize) {

        this.packageStats = packageStats;
        this.filesSize = filesSize;
        // The package name is a placeholder until the background task returns the label.
        layout.appName.setText(packageStats.packageName);

        AppIconAndLabVewTask task = new AppIconAndLabVewTask(getContext(), this);
        task.execute(packageStats.packageName);

    }

    public void setChecked(boolean checked) {
        layout.appCb.setChecked(checked);

    }

    public boolean isChecked() {
        return layout.appCb.isChecked();
    }

    public long getAppSize() {
        // This always adds both values, whatever the API level. For example, a cacheSize of 10000
        // plus a filesSize of 5000 gives 15000.
        return packageStats.cacheSize + filesSize;
    }

    public void setCBOnClickListenr(OnClickListener callback) {
        layout.appCb.setOnClickListener(callback);

    }

    public String getPackageName() {
        return packageStats.packageName;
    }

    private class AppIconAndLabVewTask extends AsyncTask<String, Void, AppData> {

        private WeakReference<Context> ctx;
        private WeakReference<SinglePackageToClean> item;

        public AppIconAndLabVewTask(Context context, SinglePackageToClean singleAppView) {
            this.ctx = new WeakReference<>(context);
            this.item = new WeakReference<>(singleAppView);
        }

        @Override
        protected AppData doInBackground(String... packageName) {

            // If the icon lookup throws NameNotFoundException, both fields stay null and
            // updateAppData leaves the row unchanged.
            AppData data = new AppData();
            try {
                // Only the first argument is used; init passes exactly one package name.
                data.appIco = ctx.get().getPackageManager().getApplicationIcon(packageName[0]);

                data.appName = ctx.get().getPackageManager().getApplicationLabel(
                        ctx.get().getPackageManager().getApplicationInfo(packageName[0], 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(AppData appData) {
            super.onPostExecute(appData);
            // Runs on the main thread, so the view can be updated directly.
            this.item.get().updateAppData(appData);
        }
    }

    private class AppData {
        public Drawable appIco;
        public String appName;
    }

    /**
     * Everything is gated on the icon having loaded, so an unresolved package keeps its
     * placeholder name and gets no size text.
     */
    private void updateAppData(AppData data) {

        if (data.appIco != null) {
            layout.appIcon.setImageDrawable(data.appIco);
            layout.appName.setText(data.appName);
            long cacheSize = filesSize + packageStats.cacheSize;


            // From Android M onward, only filesSize is displayed. For example, a filesSize of
            // 20000 and a cacheSize of 50000 display as 70000 before M and as 20000 from M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cacheSize = filesSize;
            }

            // The bound is inclusive at 8193: a total of 8193 bytes displays as 0, while 8194 is
            // formatted.
            if (cacheSize <= (4096 + 4096 + 1)) {
                cacheSize = 0; // sizes up to two 4 KiB blocks are shown as zero
            }

            layout.appCacheSize.setText(MOD.convertToStringRepresentation(cacheSize));
        }
    }
}
