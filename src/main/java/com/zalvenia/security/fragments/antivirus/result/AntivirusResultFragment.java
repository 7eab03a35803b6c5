/*
 * Summary screen after a scan. It reads the saved virus report once in onViewCreated and styles
 * the page for found threats (red, threat icon, clean button) or for a clean result (green, ok
 * icon, status lines). The done button goes to the removal page when that list has entries and to
 * the main page when it is empty.
 */
package com.zalvenia.security.fragments.antivirus.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentAntivirusResultBinding;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

import java.util.List;

public class AntivirusResultFragment extends BaseFragment<FragmentAntivirusResultBinding> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_result, container, false);
        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // scanResults is set by setupResults below before any click can arrive, so this size check
        // sees the report as it was read when the view was created.
        RxView.clicks(layout.done).subscribe((Object click) -> {
            if(scanResults.size() == 0) {
                getMainActivity().navigateTo(Pages.MAIN);
            } else {
                getMainActivity().navigateTo(Pages.ANTIVIRUS_REMOVAL);
            }
        });
        setupResults();
    }

    /**
     * Read once per view creation and not refreshed if SP changes while this page is showing.
     */
    private List<VirusResult> scanResults;

    private void setupResults() {
        scanResults = SP.getVirusReport();

        if(scanResults.size() > 0) {
            layout.threatsIcon.setVisibility(View.VISIBLE);
            layout.iconOk.setVisibility(View.GONE);

            layout.status1.setVisibility(View.GONE);
            layout.status2.setVisibility(View.GONE);

            layout.done.setText(R.string.clean_viruses);
            layout.done.setBackgroundColor(getResources().getColor(R.color.red));
            layout.threatStatus.setTextColor(getResources().getColor(R.color.red));

            // The shown scanned count is raised to at least the number of threats; for example a
            // stored count of 3 with 5 threats displays 5.
            int scannedFilesCount = SP.getScannedFilesCount();

            if(scannedFilesCount < scanResults.size()) {
                scannedFilesCount = scanResults.size();
            }

            layout.scannedFilesNumber.setText(String.valueOf(scannedFilesCount));
            // The text is the viruses_found string, a space, then the threat count.
            layout.threatStatus.setText(String.format("%s %s", getString(R.string.viruses_found), scanResults.size()));
        } else {
            layout.threatsIcon.setVisibility(View.GONE);
            layout.iconOk.setVisibility(View.VISIBLE);

            layout.status1.setVisibility(View.VISIBLE);
            layout.status2.setVisibility(View.VISIBLE);

            layout.done.setText(R.string.end_scanning);
            layout.done.setBackgroundColor(getResources().getColor(R.color.green));

            layout.threatStatus.setTextColor(getResources().getColor(R.color.green));
            layout.threatStatus.setText(R.string.no_threats_found);
            // With no threats, the stored scanned count is shown unchanged and the threat number
            // is fixed at 0.
            layout.scannedFilesNumber.setText(String.valueOf(SP.getScannedFilesCount()));
            layout.threatsNumber.setText("0");
        }
    }
}
