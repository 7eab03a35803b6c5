/*
 * Builds a LinearLayout row from the single_browser layout that shows one installed app's icon and
 * label and a protected or unprotected status text. Every constructor inflates the layout first,
 * so the binding exists before the package-name constructor fills in the label and icon, or before
 * setProtected updates the status.
 */
package com.zalvenia.security.components.webfilter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.SingleBrowserBinding;

public class SingleProtectedBrowser extends LinearLayout {
    private SingleBrowserBinding layout;
    public String appLabel;

    public SingleProtectedBrowser(Context context) {
        super(context);
        setupViewXML();
    }

    public SingleProtectedBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViewXML();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleProtectedBrowser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViewXML();
    }

    /**
     * Looks up the package's ApplicationInfo to load its icon and label. If the package is not
     * found, the stack trace is printed, the row keeps the layout's default views and appLabel
     * stays null.
     */
    public SingleProtectedBrowser(Context context, String packageName) {
        this(context);

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Drawable icon = packageManager.getApplicationIcon(ai);
            appLabel = packageManager.getApplicationLabel(ai).toString();

            layout.browserName.setText(appLabel);
            layout.browserIco.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the inflated layout to this view because attachToRoot is true, so the row is its
     * own container. The binding is kept for the later text and icon updates.
     */
    protected void setupViewXML() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = DataBindingUtil.inflate(inflater, R.layout.single_browser, this, true);
    }

    /**
     * Switches only the status label between the protected and unprotected strings; dimming the
     * row is left to the caller.
     */
    public void setProtected(boolean enabled) {
        if (enabled) {
            layout.protectedLabel.setText(R.string.browser_protected);
        } else {
            layout.protectedLabel.setText(R.string.browser_unprotected);
        }
    }
}
