/*
 * Shows the progress of an antivirus scan run by AntivirusScannerService. If no scan is running,
 * it starts the service with the static action. While resumed, it listens through
 * AntivirusScannerReceiver and turns each update into a percentage, file counts and the name of
 * the file being scanned. The stop button sends ACTION_TERMINATE to the running service. When the
 * scan exits, the fragment pops itself off the back stack and opens the results page.
 */
package com.zalvenia.security.fragments.antivirus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentAntivirusScannerProgressBinding;
import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerReceiver;
import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerService;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;

import timber.log.Timber;

public class AntivirusScannerProgressFragment extends BaseFragment<FragmentAntivirusScannerProgressBinding> implements AntivirusScannerReceiver.IAntivirusScannerActions {
	private AntivirusScannerReceiver antivirusScannerReceiver;
	/**
	 * The share of the bar, out of 100, given to the first stage; the second stage fills the rest.
	 * It is set to 90 in onViewCreated and replaced by the bar's current value when stop is
	 * pressed.
	 */
	private float defaultProgess;

	/**
	 * Static, so it keeps its value across instances. It must be non-null before onViewCreated,
	 * which calls equals on it.
	 */
	public static String action;

	public AntivirusScannerProgressFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_scanner_progress, container, false);

		return layout.getRoot();
	}

	@SuppressLint("CheckResult")
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		defaultProgess = 90.0f;

		antivirusScannerReceiver = new AntivirusScannerReceiver(this);

		if (action.equals(AntivirusScannerService.ACTION_START_FAST)) {
			layout.description.setText(getString(R.string.antivirus_fast_rationale));
		} else {
			layout.description.setText(getString(R.string.antivirus_full_rationale));
		}
		RxView.clicks(layout.stop).subscribe(e -> {
			if (getBaseActivity().isServiceRunning(AntivirusScannerService.class)) {
				Intent intent = new Intent(getContext(), AntivirusScannerService.class);
				intent.setAction(AntivirusScannerService.ACTION_TERMINATE);
				// After this, later updates use the bar's current value as the split point between
				// the two stages. For example, if stop is pressed at 40, the second stage runs
				// from 40 to 100.
				defaultProgess = layout.progress.getProgressValue();
				// On Android O and later the service is started with startForegroundService; older
				// versions use a plain startService.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					getActivity().startForegroundService(intent);
				} else {
					getActivity().startService(intent);
				}
			}
		});

		// If a scan is already running, no new one is started, and the fragment only shows the
		// running scan's updates.
		if (!getBaseActivity().isServiceRunning(AntivirusScannerService.class)) {
			startScanningService(action);
		}
	}

	@Override
	public void onResume() {
		// The receiver is registered in onResume and unregistered in onPause, so scan updates only
		// reach the UI while the fragment is in the foreground.
		getContext().registerReceiver(antivirusScannerReceiver, AntivirusScannerReceiver.getIntentFilter());
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		getContext().unregisterReceiver(antivirusScannerReceiver);
	}


	@Override
	public void onAntivirusStart() {
		Timber.w("onAntivirusStart: ");
	}

	@Override
	public void onAntivirusExit() {
		getMainActivity().getSupportFragmentManager().popBackStack();
		getMainActivity().navigateTo(Pages.ANTIVIRUS_RESULTS);
		Timber.w("onAntivirusExit: stop service");
	}

	@Override
	public void onAntivirusUpdate(int files, int maxFiles, boolean stage, String filename) {
		int roundPercent = 0;
		float percent = 0.0f;

		if (maxFiles != 0) {
			if (stage) {
				// Worked example with the split at 90: in the first stage, 45 of 90 files gives
				// 0.5 × 90 = 45%. In the second stage, 45 of 90 files gives 90 + 0.5 × 10 = 95%.
				percent = ((float) files / maxFiles) * defaultProgess;
			} else {
				percent = defaultProgess + ((float) files / maxFiles) * (100 - defaultProgess);
			}
			roundPercent = Math.round(percent);
		}
		// If maxFiles is 0, the division above is skipped and the bar goes straight to 100.
		if (maxFiles == 0) {
			percent = 100;
			roundPercent = 100;
		}

		layout.percent.setText(String.format("%s%%", String.valueOf(roundPercent)));
		layout.fileNumbers.setText(String.format("%d / %d", files, maxFiles));
		layout.nowScanning.setText(filename);
		layout.progress.setProgressValue(percent);
	}

	private void startScanningService(String action) {
		Intent mainService = new Intent(getContext(), AntivirusScannerService.class);
		mainService.setAction(action);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				getActivity().startForegroundService(mainService);
		} else {
			getActivity().startService(mainService);
		}
	}
}
