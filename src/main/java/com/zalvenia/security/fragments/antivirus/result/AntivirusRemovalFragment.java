/*
 * Shows the saved virus report as a list and lets the user remove threats. APK entries open the
 * system uninstall screen. Other entries carry a checked flag that the user toggles by tapping a
 * row or the 'all' checkbox. setupUI rebuilds everything from SP.getVirusReport(). It runs when
 * the view is created, when PackageUninstallerReceiver reports a removed package, and one second
 * after each resume, so the shared scannedFiles list is replaced and every item rechecked each
 * time. The done button either asks the user to delete threats manually or hands the whole list to
 * VirusFilesCleanTask, and the receiver is registered in onResume and unregistered in onPause.
 */
package com.zalvenia.security.fragments.antivirus.result;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentAntivirusRemovalBinding;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.service.clean.PackageUninstallerReceiver;
import com.zalvenia.security.fragments.antivirus.service.clean.VirusFilesCleanTask;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

import java.util.List;

public class AntivirusRemovalFragment extends BaseFragment<FragmentAntivirusRemovalBinding> {
    /**
     * Loaded from SP in setupUI and passed by reference to the adapter, so flag changes made here
     * show in the rows after a notify.
     */
    private List<VirusResult> scannedFiles;

    /**
     * Created on the first resume and kept, so the same instance is registered and unregistered on
     * every resume/pause pair.
     */
    private BroadcastReceiver packageUninstallerReceiver;

    private ThreatsAdapter adapter;
    private VirusFilesCleanTask virusFilesCleanTask;
    private AlertDialog allDeletedDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_removal, container, false);
        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxView.clicks(layout.done).subscribe((Object click) -> {
            // hasNoApk stays true only when every result is an APK or the list is empty, because
            // the first non-APK entry turns it false; for example [APK, file] gives false and
            // starts the clean task.
            boolean hasNoApk = true;

            for (VirusResult result : scannedFiles) {
                if(!result.isAPK) {
                    hasNoApk = false;
                    break;
                }
            }

            if(hasNoApk) {
                getBaseActivity().showInfoDialog(R.string.app_name, R.string.delete_threats_manually);
            } else {
                // The task receives the whole list, including each item's checked flag, with this
                // fragment as its constructor argument.
                virusFilesCleanTask = new VirusFilesCleanTask(this);
                virusFilesCleanTask.execute(scannedFiles);
            }
        });
        setupUI();
    }

    public void setupUI() {
        scannedFiles = SP.getVirusReport();

        // Same test as the done button; it picks between the manual-delete label with the 'all'
        // row hidden and the clean label with that row shown.
        boolean hasNoApk = true;
        for (VirusResult result : scannedFiles) {
            if(!result.isAPK) {
                hasNoApk = false;
                break;
            }
        }

        if(hasNoApk) {
            layout.done.setText(R.string.delete_threats_manually);
            layout.allLayout.setVisibility(View.GONE);
        } else {
            layout.done.setText(R.string.clean_viruses);
            layout.allLayout.setVisibility(View.VISIBLE);
        }

        // An empty report ends the flow. OK closes the dialog and returns to the main page. A later
        // refresh leaves the dialog already showing as it is.
        if(scannedFiles.size() == 0 && (allDeletedDialog == null || !allDeletedDialog.isShowing())) {
            AlertDialog dialog = getBaseActivity().showInfoDialog(R.string.app_name, R.string.all_threats_deleted, false);
            allDeletedDialog = dialog;
            dialog.show();
            dialog.findViewById(R.id.ok).setOnClickListener(v -> {
                dialog.dismiss();
                getMainActivity().navigateTo(Pages.MAIN);
            });
        }

        // Runs on every refresh, so a new adapter replaces the old one and all items are checked
        // again, dropping any manual unchecks.
        setupRecycler();

        // The scanned count comes from SP unchanged here, while the result screen raises it to at
        // least the threat count.
        layout.scannedFilesNumber.setText(String.valueOf(SP.getScannedFilesCount()));
        layout.threatsNumber.setText(String.valueOf(scannedFiles.size()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(packageUninstallerReceiver == null) {
            packageUninstallerReceiver = new PackageUninstallerReceiver(removedPackage -> {
                this.setupUI();
            });
        }

        // Refresh the list once more after a short delay
        new Handler().postDelayed(() -> {
            // Runs 1000 ms after each resume on the thread that called onResume; any exception
            // from setupUI is printed and not rethrown.
            try {
                this.setupUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);

        getActivity().registerReceiver(packageUninstallerReceiver, PackageUninstallerReceiver.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(packageUninstallerReceiver);
    }

    private void setupRecycler() {
        // Adapter click callback: an APK entry opens the system uninstall screen for its
        // packageName, while any other entry flips its own checked flag and updates the 'all'
        // checkbox; the adapter then redraws the row.
        adapter = new ThreatsAdapter(scannedFiles, position -> {
            VirusResult result = scannedFiles.get(position);
            if(result.isAPK) {
                // For example a packageName of com.example.app gives the URI
                // package:com.example.app.
                Uri packageUri = Uri.parse(String.format("package:%s", result.packageName));
                Intent uninstallIntent =  new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
                startActivity(uninstallIntent);
            } else {
                scannedFiles.get(position).checked = !scannedFiles.get(position).checked;
                checkAllChecked();
            }

        });


        // Tapping 'all' copies its new checked state to every item.
        layout.all.setOnClickListener((view) -> {
            setAllItemsChecked(layout.all.isChecked());
        });
        layout.recycler.setHasFixedSize(true);
        layout.recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        layout.recycler.setAdapter(adapter);

        // Every rebuild starts fully checked, including APK items, whose flag their rows never
        // show.
        setAllItemsChecked(true);
        layout.all.setChecked(true);
    }

    /**
     * Sets the flag on every item, APK ones too, then redraws the whole list.
     */
    private void setAllItemsChecked(boolean checked) {

        for (int i = 0; i < scannedFiles.size(); i++) {
            scannedFiles.get(i).checked = checked;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Ticks 'all' only if every item, APK items included, is checked. Once all turns false, the &&
     * keeps it false, and an empty list leaves it true; for example [true, false, true] ends
     * false.
     */
    private void checkAllChecked() {
        boolean all = true;
        for (int i = 0; i < scannedFiles.size(); i++) {
            if(!(all && scannedFiles.get(i).checked)) {
                all = false;
            } else {
                all = true;
            }
        }

        layout.all.setChecked(all);
    }

}
