/*
 * Lets the user pick installed apps to block and switch blocking on or off, keeping both choices
 * in SP and driving AppTrackerService with START, STOP and UPDATE intents. The toggle turns on
 * only once usage stats access is granted; otherwise a notice dialog sends the user to the usage
 * access settings, and the result returns through onActivityResult with REQUEST_CODE. The app list
 * is built off the main thread from installed packages merged with the saved blocked set, and each
 * later change saves the whole list and sends UPDATE so the running service reloads it.
 */
package com.zalvenia.security.fragments.parental.apps;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentParentalLockAppsBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.parental.service.AppTrackerService;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ParentalLockAppsFragment extends BaseFragment<FragmentParentalLockAppsBinding> {

    /**
     * Matches the result of the usage access settings screen opened from the notice dialog.
     */
    private static final int REQUEST_CODE = 54456;
    /**
     * Filled by buildAppsList on the io scheduler, then shared with the adapter, which flips items
     * in place; saved whole to SP on each change.
     */
    private List<AppToBlockItem> appsToBlock;
    private AppsToBlockAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_parental_lock_apps, container, false);

        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layout.profile.setOnClickListener(v -> {
            getMainActivity().navigateTo(Pages.PL_CHANGE_PASSWORD);
        });

        // The toggle starts from the saved flag; onResume may then clear it if the service is not
        // running.
        boolean parentalLockBlockAppsEnabled = SP.getParentalLockBlockAppsEnabled();

        layout.toggle.setChecked(parentalLockBlockAppsEnabled);

        layout.toggleContainer.setOnClickListener(v -> {
            //check for usage access permission
            if (hasUsageStatsAccess()) {
                // The new state is read back from the toggle, so the saved flag and the intent
                // sent both follow the flipped value.
                layout.toggle.setChecked(!layout.toggle.isChecked());
                SP.setParentalLockBlockAppsEnabled(layout.toggle.isChecked());


                if (layout.toggle.isChecked()) { // start service
                    Intent intent = new Intent(getContext(), AppTrackerService.class);
                    intent.setAction(AppTrackerService.START);
                    getActivity().startService(intent);
                } else {
                    Intent intent = new Intent(getContext(), AppTrackerService.class);
                    intent.setAction(AppTrackerService.STOP);
                    getActivity().startService(intent);
                }
            } else {
                // Without access, blocking is forced off in both SP and the view before the dialog
                // asks for it.
                SP.setParentalLockBlockAppsEnabled(false);
                layout.toggle.setChecked(false);

                showUsageAccessNoticeDialog();
            }
        });

        buildAppsList();

    }

    @SuppressLint("CheckResult")
    private void buildAppsList() {
        getBaseActivity().showProgress();
        PackageManager pm = getContext().getPackageManager();

        // Scanning packages and loading icons runs on the io scheduler. Only the adapter setup,
        // which touches views, runs on the main thread, and only while this page is still added.
        Observable.create(emitter -> {
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA |
                    PackageManager.GET_SHARED_LIBRARY_FILES);


            appsToBlock = new ArrayList<>();

            // Only saved entries with blocking on are kept, keyed by package name; installed apps
            // missing from it stay as constructed.
            HashMap<String, Boolean> blocked = new HashMap<>();
            // get blocked apps
            List<AppToBlockItem> appsToBlockList = SP.getAppsToBlock();
            for (AppToBlockItem item : appsToBlockList) {
                if (item.isBlocking()) {
                    blocked.put(item.getPackageName(), item.isBlocking());
                }
            }

            for (ApplicationInfo applicationInfo : packages) {
                // System apps and com.zalvenia.security.scanner are left out of the list.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !applicationInfo.packageName.equals("com.zalvenia.security.scanner")) {

                    AppToBlockItem item = new AppToBlockItem(
                            applicationInfo.packageName,
                            pm.getApplicationLabel(applicationInfo).toString(),
                            pm.getApplicationIcon(applicationInfo));

                    // Saved entries for packages no longer installed are dropped, since only
                    // installed apps are walked.
                    if (blocked.containsKey(applicationInfo.packageName)) {
                        item.setBlocking(blocked.get(applicationInfo.packageName));
                    }

                    appsToBlock.add(item);
                }
            }

            // Sorting by label without case puts, say, "alpha" before "Beta".
            Collections.sort(appsToBlock, (lhs, rhs) -> String.CASE_INSENSITIVE_ORDER.compare(lhs.getLabel(), rhs.getLabel()));
            Timber.d("onComplete: ");
            // The emitted value is only a signal; the list itself is read from the appsToBlock
            // field.
            emitter.onNext(0L);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    // Skips all view work when the page is no longer added to its activity after
                    // the scan.
                    if (!isAdded()) return;
                    layout.apps.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    adapter = new AppsToBlockAdapter(appsToBlock, position -> {
                        // The adapter has already flipped the item, so the log and the saved list
                        // show the new state.
                        Timber.w("buildAppsList: %d -> %s %b", position, appsToBlock.get(position).getPackageName(), appsToBlock.get(position).isBlocking());
                        // Saving the whole list before sending UPDATE lets the service re-read the
                        // new state from SP, so the save must come first.
                        SP.setAppsToBlock(appsToBlock);

                        Intent intent = new Intent(getContext(), AppTrackerService.class);
                        intent.setAction(AppTrackerService.UPDATE);
                        getActivity().startService(intent);
                    });
                    layout.apps.setAdapter(adapter);
                    getBaseActivity().hideProgress();
                }, e -> {
                    Timber.e(e, "buildAppsList: ");
                    // On error the spinner is hidden only while the page is still added, and no
                    // list is shown.
                    if (isAdded()) getBaseActivity().hideProgress();
                });
    }


    @Override
    public void onResume() {
        super.onResume();

        // With access granted but the service not running, the toggle is shown off; the saved flag
        // is not changed here.
        if (hasUsageStatsAccess()) {
            if (!getBaseActivity().isServiceRunning(AppTrackerService.class)) {
                layout.toggle.setChecked(false);
            }
        }
    }

    private void showUsageAccessNoticeDialog() {
        // One handler opens the usage access settings for a result with REQUEST_CODE; the other
        // turns blocking off in the view and in SP.
        ServiceInfoDialog dlg = new ServiceInfoDialog(getContext(), getString(R.string.mn_parental_control2), R.drawable.mn_parental_control,
                getString(R.string.usage_access_warning_on_explain), v -> startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_CODE),
                v -> {
                    layout.toggle.setChecked(false);
                    SP.setParentalLockBlockAppsEnabled(false);
                });

        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.w("onActivityResult: %d", requestCode);
        if (requestCode == REQUEST_CODE) {
            // Coming back from settings with access granted turns on the flag and the toggle, and
            // starts the service.
            if (hasUsageStatsAccess()) {
                SP.setParentalLockBlockAppsEnabled(true);
                layout.toggle.setChecked(true);
                getActivity().startService(new Intent(getContext(), AppTrackerService.class).setAction(AppTrackerService.START));

            } else {
                // Still without access, the notice is shown again, so the user is asked until they
                // cancel.
                showUsageAccessNoticeDialog();
            }

        }
    }

    private boolean hasUsageStatsAccess() {
        // Before Lollipop there is no usage stats permission to check, so access is assumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        try {
            // The app's own uid and package are checked against the usage stats op; only
            // MODE_ALLOWED counts, so any other mode returns false.
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), 0).uid, getContext().getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            // disable block apps if no usage stats access
            SP.setParentalLockBlockAppsEnabled(false);
            layout.toggle.setChecked(false);
            return false;
        }
        return (mode == AppOpsManager.MODE_ALLOWED);
    }
}
