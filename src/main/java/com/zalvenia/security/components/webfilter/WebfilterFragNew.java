/*
 * Shows the web filter screen: a toggle, one row per installed supported browser, and a misc
 * section. Each start rebuilds the browser rows and syncs the toggle with both the saved
 * preference and whether the filter's accessibility service is enabled. Tapping the toggle saves
 * its new state. Turning it on while the service is off leads through an optional warning for
 * older Android versions to a notice dialog, which either opens accessibility settings or reverts
 * the toggle. Returning from settings with requestOnCode runs that check again or saves the state.
 */
package com.zalvenia.security.components.webfilter;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvenia.security.R;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.components.webfilter.services.ZasNewWebFilter;
import com.zalvenia.security.databinding.WebfilterFragBinding;
import com.zalvenia.security.dialogs.Browser17WarningDialog;
import com.zalvenia.security.dialogs.ServiceInfoDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

import java.util.ArrayList;
import java.util.List;

public class WebfilterFragNew extends BaseFragment {
    private WebfilterFragBinding layout;
    /**
     * Request code for the accessibility settings screen, matched in onActivityResult.
     */
    public static final int requestOnCode = 158;
    /**
     * Package names of supported browsers found on the device. showBrowserWarining reads this
     * list, so buildSupportedBrowsers must have filled it first, as onStart does.
     */
    private ArrayList<String> browsers_installed;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.webfilter_frag, container, false);
        return layout.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // setupViewXML runs before checkBrowsersDimmed so the toggle already reflects the saved
        // state and the service state when rows and containers are dimmed.
        setupViewXML();
        buildSupportedBrowsers();
        checkBrowsersDimmed();
        MOD.copyHtmlImages(getContext());
        GA.wf(getActivity(), "webfilter");
    }

    @Override
    public void onResume() {
        super.onResume();
        MOD.w("--------- %b", ZasNewWebFilter.isAccessibilityEnabled(getActivity()));
    }

    /**
     * While the toggle is checked, rows are marked protected and drawn at alpha 1.0. Otherwise
     * they are marked unprotected at 0.5, and both containers take the same alpha. Every child is
     * cast to SingleProtectedBrowser, so browserContainer must hold only those rows.
     */
    private void checkBrowsersDimmed() {
        float alpha = layout.webfilterToggle.isChecked() ? 1.0f : 0.5f;

        for (int i = 0; i < layout.browserContainer.getChildCount(); i++) {
            SingleProtectedBrowser browserRow = (SingleProtectedBrowser) layout.browserContainer.getChildAt(i);
            browserRow.setProtected(layout.webfilterToggle.isChecked());
        }

        MOD.setViewAlpha(layout.browserContainer, alpha);
        MOD.setViewAlpha(layout.miscContainer, alpha);
    }

    private void buildSupportedBrowsers() {
        List<ApplicationInfo> packages = MOD.getInstalledPackages(getContext(),
                PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_UNINSTALLED_PACKAGES);

        // Clearing first stops rows from piling up, because onStart runs again each time the
        // fragment becomes visible.
        layout.browserContainer.removeAllViews();
        browsers_installed = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo ai = packages.get(i);

            if (ZasNewWebFilter.browsers.contains(ai.packageName)) {
                SingleProtectedBrowser browserInfo = new SingleProtectedBrowser(getContext(), ai.packageName);

                // The list holds package names, which the browser warning checks.
                if (!browsers_installed.contains(ai.packageName)) {
                    layout.browserContainer.addView(browserInfo);
                    browsers_installed.add(ai.packageName);
                }
            }
        }
    }

    private void setupViewXML() {
        // A saved enabled flag is cleared when the accessibility service is off, so the preference
        // does not stay on while the service is not running.
        if (SP.getWebFilterEnabled() && !ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
            SP.setWebfilterEnabled(false);
        }

        layout.webfilterToggle.setChecked(SP.getWebFilterEnabled() && ZasNewWebFilter.isAccessibilityEnabled(getContext()));
        layout.webfilterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onClick(View v) {
                setupModule();
            }
        });
    }

    /**
     * The warning dialog appears first only when it has not been accepted, the device runs below
     * JELLY_BEAN_MR2, and either of the two listed browser packages is installed. Dismissing it
     * opens the notice. In any other case the notice opens directly.
     */
    private void showBrowserWarining() {
        if (!SP.getAndroid6BrowsertDialogAccepted_WF() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                && (browsers_installed.contains("com.yandex.browser") || browsers_installed.contains("org.mozilla.firefox"))) {

            Browser17WarningDialog dlg = new Browser17WarningDialog(getContext(), R.drawable.menu_webfilter, "ANDROID_6_BROWSER_WARNING_WF");
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showNoticeDialog();
                }
            });
            dlg.show();
        } else {
            showNoticeDialog();
        }
    }

    /**
     * The first listener opens accessibility settings with requestOnCode. The second cancels by
     * unchecking the toggle, saving false, re-dimming the rows and refreshing the notification.
     */
    private void showNoticeDialog() {
        new ServiceInfoDialog(getContext(), getString(getTitle()), R.drawable.menu_webfilter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, requestOnCode);
            }
        },
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.webfilterToggle.setChecked(false);
                SP.setWebfilterEnabled(layout.webfilterToggle.isChecked());
                checkBrowsersDimmed();
                MOD.setupZalveniaCustomNotification(getContext());
            }
        }).show();
    }

    /**
     * When the toggle is checked and the service is off, this starts the warning and notice chain.
     * When the toggle is checked and the service is on, nothing more happens. When the toggle is
     * unchecked, false is saved.
     */
    private void needServiceSetup() {
        if (layout.webfilterToggle.isChecked()) {
            if (!ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                showBrowserWarining();
                GA.wf(getActivity(), "webfilter on");
            }
        } else {
            SP.setWebfilterEnabled(layout.webfilterToggle.isChecked());
        }
    }

    /**
     * Saves the toggle state before needServiceSetup so the preference matches the click, then
     * re-dims rows and refreshes the notification to match.
     */
    private void setupModule() {
        SP.setWebfilterEnabled(layout.webfilterToggle.isChecked());

        needServiceSetup();
        checkBrowsersDimmed();
        MOD.setupZalveniaCustomNotification(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code from the settings screen is ignored, and the service state decides. If
        // the service is still off, needServiceSetup shows the dialogs again while the toggle is
        // checked. If the service is on, the toggle state is saved.
        if (requestCode == requestOnCode) {
            if (!ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                needServiceSetup();
            } else {
                SP.setWebfilterEnabled(layout.webfilterToggle.isChecked());
            }
        }
    }

    @Override
    public int getTitle() { return R.string.mn_webfilter; }

    @Override
    public boolean isPaid() {
        return true;
    }

    @Override
    protected String getFragmentName() {
        return "screen webfilter";
    }
}
