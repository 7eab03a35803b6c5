/*
 * Shows the web filter screen, with an on/off toggle and one row for each installed browser that
 * appears in the service's supported list, each row marked protected or unprotected. The on state
 * is stored in SP and holds only while the filter's accessibility service is enabled. When the
 * service is not enabled, a tap clears the flag and opens a dialog that leads to the system
 * accessibility settings. The return from those settings is handled in onActivityResult, and
 * onResume re-syncs the toggle and the rows' text and dimming from SP.
 */
package com.zalvenia.security.fragments.webfilter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentWebfilterStartBinding;
import com.zalvenia.security.databinding.ItemProtectedBrowserBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Web filter start screen (Menu element)
 */
public class WebfilterStartFragment extends BaseFragment<FragmentWebfilterStartBinding> {

  /**
   * Request code passed when the accessibility settings screen is opened, and matched again in
   * onActivityResult.
   */
  public static final int REQUEST_CODE = 158;
  /**
   * Package names already added as rows, so each browser package appears only once.
   */
  private ArrayList<String> installedBrowsers;

  /**
   * Inflate fragment layout
   *
   * @param inflater           Layout Inflater
   * @param container          View Group
   * @param savedInstanceState Instance state bundle
   * @return Root view
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layout = DataBindingUtil.inflate(inflater, R.layout.fragment_webfilter_start, container, false);

    return layout.getRoot();
  }

  /**
   * Get views elements
   *
   * @param view               Root view
   * @param savedInstanceState Instance state bundle
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    buildSupportedBrowsers();

    boolean webFilterEnabled = SP.getWebFilterEnabled();

    // A stored on flag is cleared when the service is off. isAccessibilityEnabled also clears it
    // itself in that case, so the toggle below checks the service again and does not rely only on
    // the value read earlier.
    if (webFilterEnabled) {
      if (!ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
        SP.setWebfilterEnabled(false);
      }
    }

    layout.toggle.setChecked(webFilterEnabled && ZasNewWebFilter.isAccessibilityEnabled(getContext()));

    // A tap flips the toggle only while the service is enabled. Otherwise the flag is forced off
    // and the user is prompted to enable the service.
    layout.toggleContainer.setOnClickListener(v -> {
      if (ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
        layout.toggle.setChecked(!layout.toggle.isChecked());
        SP.setWebfilterEnabled(layout.toggle.isChecked());
      } else {
        SP.setWebfilterEnabled(false);
        showAccessibilityNoticeDialog();
      }
      checkBrowsersDimmed();
    });
  }

  /**
   * The first action opens the system accessibility settings for a result. The second turns the
   * filter off, unchecks the toggle and re-dims the browser rows.
   */
  private void showAccessibilityNoticeDialog() {
    new ServiceInfoDialog(getContext(),
      getString(R.string.mn_webfilter),
      R.drawable.mn_webfilter,
      view -> startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), REQUEST_CODE),
      view -> {
        layout.toggle.setChecked(false);
        SP.setWebfilterEnabled(false);
        checkBrowsersDimmed();
      }).show();
  }

  /**
   * When the flag is on, rows get full opacity and the protected text; when it is off, they get
   * half opacity and the unprotected text. Every child of browserContainer must contain a view
   * with id protection, as the rows built in buildSupportedBrowsers do.
   */
  private void checkBrowsersDimmed() {
    int resId;

    if (SP.getWebFilterEnabled()) {
      resId = R.string.browser_protected;
      layout.browserContainer.setAlpha(1.0f);
    }
    else {
      layout.browserContainer.setAlpha(0.5f);
      resId = R.string.browser_unprotected;
    }

    for (int i = 0; i < layout.browserContainer.getChildCount(); i++) {
      TextView tv = layout.browserContainer.getChildAt(i).findViewById(R.id.protection);
      tv.setText(resId);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Re-reads the flag, which isAccessibilityEnabled may have cleared while the screen was
    // hidden.
    layout.toggle.setChecked(SP.getWebFilterEnabled());
    checkBrowsersDimmed();
  }

  /**
   * Clears the container, then walks all installed apps and adds a row with label, icon and
   * protection text for each package listed in ZasNewWebFilter.browsers.
   */
  private void buildSupportedBrowsers() {
    PackageManager pm = getContext().getPackageManager();

    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);

    layout.browserContainer.removeAllViews();

    installedBrowsers = new ArrayList<>();

    for (int i = 0; i < packages.size(); ++i) {
      ApplicationInfo packageInfo = packages.get(i);
      int resId;

      // The container alpha and the row text are set from the stored flag on each pass. onResume
      // later overwrites both through checkBrowsersDimmed.
      if (SP.getWebFilterEnabled()) {
        resId = R.string.browser_protected;
        layout.browserContainer.setAlpha(0.3f);
      }
      else {
        resId = R.string.browser_unprotected;
        layout.browserContainer.setAlpha(1.0f);
      }

      if (ZasNewWebFilter.browsers.contains(packageInfo.packageName)) {
        ItemProtectedBrowserBinding itemBrowser = ItemProtectedBrowserBinding.inflate(LayoutInflater.from(getContext()), null, false);
        String name = pm.getApplicationLabel(packageInfo).toString();
        // Skips a package that already has a row.
        if (!installedBrowsers.contains(packageInfo.packageName)) {
          itemBrowser.browser.setText(name);
          itemBrowser.icon.setImageDrawable(pm.getApplicationIcon(packageInfo));
          itemBrowser.protection.setText(resId);
          layout.browserContainer.addView(itemBrowser.getRoot());
          installedBrowsers.add(packageInfo.packageName);
        }
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Timber.w("onActivityResult: %d", requestCode);
    // Only the accessibility settings request is handled. If the service is now enabled, the
    // filter is switched on; otherwise the dialog is shown again.
    if (requestCode == REQUEST_CODE) {
      if (ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
        SP.setWebfilterEnabled(true);
        layout.toggle.setChecked(true);
      }
      else {
        showAccessibilityNoticeDialog();
      }
    }
  }
}
