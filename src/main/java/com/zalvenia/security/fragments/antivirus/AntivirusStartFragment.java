package com.zalvenia.security.fragments.antivirus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentAntivirusStartBinding;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseUpdaterService;
import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerService;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

public class AntivirusStartFragment extends BaseFragment<FragmentAntivirusStartBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in the inherited layout field, which onViewCreated reads for every
        // button; attachToParent is false because the fragment manager adds the returned root view
        // itself.
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_start, container, false);
        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If service running then navigate to the Progress fragment
        if(getBaseActivity().isServiceRunning(AntivirusScannerService.class)) {
            getMainActivity().navigateTo(Pages.ANTIVIRUS_PROGRESS);
            // Returning here leaves the buttons without click handlers, since this screen is being
            // replaced by the progress page.
            return;
        }

        // The guards run at click time, not when the view is built, so an updater started after
        // the screen opened still blocks the scan.
        RxView.clicks(layout.startFast).subscribe(o -> {

            if(getBaseActivity().isServiceRunning(AntivirusDatabaseUpdaterService.class)) {
                getBaseActivity().showErrorDialog(getString(R.string.db_updating_please_wait));
                return;
            }

            if(SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
                getBaseActivity().showErrorDialog(getString(R.string.you_need_to_update_database));
                return;
            }

            startScanAndRequestPermission(AntivirusScannerService.ACTION_START_FAST);
        });
        // Same guards as the fast scan; only the action handed on differs.
        RxView.clicks(layout.startFull).subscribe(o -> {

            if(getBaseActivity().isServiceRunning(AntivirusDatabaseUpdaterService.class)) {
                getBaseActivity().showErrorDialog(getString(R.string.db_updating_please_wait));
                return;
            }

            if(SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
                getBaseActivity().showErrorDialog(getString(R.string.you_need_to_update_database));
                return;
            }

            startScanAndRequestPermission(AntivirusScannerService.ACTION_START_FULL);
        });
        RxView.clicks(layout.settings).subscribe(o -> getMainActivity().navigateTo(Pages.ANTIVIRUS_SETTINGS));
        RxView.clicks(layout.deleteThreats).subscribe(o -> getMainActivity().navigateTo(Pages.ANTIVIRUS_REMOVAL));
        // The removal button shows only when SP holds at least one reported virus; an empty report
        // hides it with GONE so it takes no space in the layout.
        if(SP.getVirusReport().size() == 0) layout.deleteThreats.setVisibility(View.GONE);
        else layout.deleteThreats.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so coming back while a scan is in progress also
        // lands on the progress page, not only the first display.
        super.onResume();

        // if service running then navigate to Progress fragment
        if(getBaseActivity().isServiceRunning(AntivirusScannerService.class)) {
            getMainActivity().navigateTo(Pages.ANTIVIRUS_PROGRESS);
            return;
        }
    }

    private void startScanAndRequestPermission(String action) {
        // The action is saved before any permission check so it is already in place on whichever
        // path, immediate or a later Dexter callback, opens the progress page.
        AntivirusScannerProgressFragment.action = action;

        // Check if we have the permission, if yes - run Progress fragment
        if(getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getMainActivity().navigateTo(Pages.ANTIVIRUS_PROGRESS);
        } else {
            // When the permission is missing the rationale is shown before Dexter even asks, and
            // the callbacks below can show it again.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                getMainActivity().showWritePermissionRationale();
            }

            // Dexter runs the request against the hosting activity; only onPermissionGranted moves
            // on to the progress page, while a denial just shows the rationale again.
            Dexter.withActivity(getActivity()).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            getMainActivity().navigateTo(Pages.ANTIVIRUS_PROGRESS);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            getMainActivity().showWritePermissionRationale();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            getMainActivity().showWritePermissionRationale();
                            // Continuing the token lets the system permission dialog still appear
                            // after the rationale; without it the request is not carried on.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        }
    }
}
