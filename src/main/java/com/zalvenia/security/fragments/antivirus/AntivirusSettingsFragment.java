package com.zalvenia.security.fragments.antivirus;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.databinding.FragmentAntivirusSettingsBinding;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseUpdaterService;
import com.zalvenia.security.fragments.antivirus.service.scanner.realtime.RealtimeProtectionService;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import java.util.Calendar;

import timber.log.Timber;

public class AntivirusSettingsFragment extends BaseFragment<FragmentAntivirusSettingsBinding> {
	public AntivirusSettingsFragment() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_settings, container, false);
		return layout.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupSchedule();

		// The toggles are filled from SP each time the view is created. Only the row click
		// listeners below change the stored values.
		layout.onInstall.toggle.setChecked(SP.getAntivirusScanOnInstall());
		layout.realtime.toggle.setChecked(SP.getAntivirusScanRealtime());
		layout.schedule.toggle.setChecked(SP.getAntivirusScheduleScan());
		layout.onCharging.toggle.setChecked(SP.getAntivirusScanOnCharging());
		// The day and time section is visible only while scheduled scanning is on.
		if (layout.schedule.toggle.isChecked()) {
			layout.content.setVisibility(View.VISIBLE);
		} else {
			layout.content.setVisibility(View.GONE);
		}

		// When a check fails, false is also written to SP, so an option that was enabled earlier
		// is turned off, not just refused.
		layout.onInstall.getRoot().setOnClickListener(v -> {
			if (getBaseActivity().isServiceRunning(AntivirusDatabaseUpdaterService.class)) {
				getBaseActivity().showErrorDialog(getString(R.string.db_updating_please_wait));
				layout.onInstall.toggle.setChecked(false);
				SP.setAntivirusScanOnInstall(false);
				return;
			}
			if (!getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				getBaseActivity().showErrorDialog(getString(R.string.please_grant_write_external_storage));
				layout.onInstall.toggle.setChecked(false);
				SP.setAntivirusScanOnInstall(false);
				return;
			}
			if (SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
				getBaseActivity().showErrorDialog(getString(R.string.you_need_to_update_database));
				layout.onInstall.toggle.setChecked(false);
				SP.setAntivirusScanOnInstall(false);
				return;
			}
			// The new state is computed from the stored value, and both the toggle and SP receive
			// its opposite.
			boolean status = SP.getAntivirusScanOnInstall();
			layout.onInstall.toggle.setChecked(!status);
			SP.setAntivirusScanOnInstall(!status);
		});

		layout.onCharging.getRoot().setOnClickListener(v -> {
			if (getBaseActivity().isServiceRunning(AntivirusDatabaseUpdaterService.class)) {
				getBaseActivity().showErrorDialog(getString(R.string.db_updating_please_wait));
				layout.onCharging.toggle.setChecked(false);
				SP.setAntivirusScanOnCharging(false);
				return;
			}
			if (!getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				getBaseActivity().showErrorDialog(getString(R.string.please_grant_write_external_storage));
				layout.onCharging.toggle.setChecked(false);
				SP.setAntivirusScanOnCharging(false);
				return;
			}
			if (SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
				getBaseActivity().showErrorDialog(getString(R.string.you_need_to_update_database));
				layout.onCharging.toggle.setChecked(false);
				SP.setAntivirusScanOnCharging(false);
				return;
			}
			boolean status = SP.getAntivirusScanOnCharging();
			layout.onCharging.toggle.setChecked(!status);
			SP.setAntivirusScanOnCharging(!status);
		});

		layout.schedule.getRoot().setOnClickListener(v -> {
			if (getBaseActivity().isServiceRunning(AntivirusDatabaseUpdaterService.class)) {
				getBaseActivity().showErrorDialog(getString(R.string.db_updating_please_wait));
				layout.schedule.toggle.setChecked(false);
				SP.setAntivirusScheduleScan(false);
				layout.content.setVisibility(View.GONE);
				return;
			}
			if (!getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				getBaseActivity().showErrorDialog(getString(R.string.please_grant_write_external_storage));
				layout.schedule.toggle.setChecked(false);
				SP.setAntivirusScheduleScan(false);
				layout.content.setVisibility(View.GONE);
				return;
			}
			if (SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
				getBaseActivity().showErrorDialog(getString(R.string.you_need_to_update_database));
				layout.schedule.toggle.setChecked(false);
				SP.setAntivirusScheduleScan(false);
				layout.content.setVisibility(View.GONE);
				return;
			}

			// recalculateSchedule is called only after the flipped value has been stored.
			boolean status = SP.getAntivirusScheduleScan();
			layout.schedule.toggle.setChecked(!status);
			SP.setAntivirusScheduleScan(!status);
			Utils.recalculateSchedule(getContext(), false);

			// The section's visibility follows the toggle just set, so it matches the new stored
			// value.
			if (layout.schedule.toggle.isChecked()) {
				layout.content.setVisibility(View.VISIBLE);
			} else {
				layout.content.setVisibility(View.GONE);
			}
		});

		layout.realtime.getRoot().setOnClickListener(v -> {
			if (getBaseActivity().isServiceRunning(AntivirusDatabaseUpdaterService.class)) {
				getBaseActivity().showErrorDialog(getString(R.string.db_updating_please_wait));
				layout.realtime.toggle.setChecked(false);
				SP.setAntivirusScanRealtime(false);
				return;
			}
			if (!getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				getBaseActivity().showErrorDialog(getString(R.string.please_grant_write_external_storage));
				layout.realtime.toggle.setChecked(false);
				SP.setAntivirusScanRealtime(false);
				return;
			}
			if (SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
				getBaseActivity().showErrorDialog(getString(R.string.you_need_to_update_database));
				layout.realtime.toggle.setChecked(false);
				SP.setAntivirusScanRealtime(false);
				return;
			}

			// Unlike the other rows, status already holds the new, negated state at this point.
			boolean status = !SP.getAntivirusScanRealtime();
			layout.realtime.toggle.setChecked(status);
			SP.setAntivirusScanRealtime(status);
			// Turning protection on starts it through ZApplication.setupRealtimeProtection, but
			// only if the service is not already running. Turning it off stops the service.
			if (status && !getBaseActivity().isServiceRunning(RealtimeProtectionService.class)) {
				Timber.w("onViewCreated: startService");
				ZApplication.setupRealtimeProtection(getActivity().getApplicationContext());
			} else if (!status) {
				Timber.w("stopping service: ");
				getBaseActivity().stopService(new Intent(getActivity().getApplicationContext(), RealtimeProtectionService.class));
			}
		});
	}

	private void setupSchedule() {
		// Seven toggles with indexes 0 to 6, one per stored schedule day. Each button's index is
		// kept in its tag so its click listener knows which day to save.
		ToggleButton[] buttonList = new ToggleButton[]{layout.day0, layout.day1, layout.day2, layout.day3, layout.day4, layout.day5, layout.day6};
		for (int i = 0; i < 7; i++) {
			final ToggleButton dayButton = buttonList[i];
			dayButton.setChecked(SP.getScheduleDay(i));
			dayButton.setTag(i);
			dayButton.setOnClickListener(v -> {
				// A ToggleButton flips its checked state before the click listener runs, so
				// isChecked here is already the new value to store.
				SP.setScheduleDay(((Integer)v.getTag()), ((ToggleButton)v).isChecked());
				Utils.recalculateSchedule(getContext(), false);
			});
			dayButton.invalidate();
		}

		Calendar calendar = Calendar.getInstance();
		long time = SP.getScheduleTime();
		if (time == 0)
			SP.setScheduleTime(time);
		// Only the hour and minute of the stored instant, in the device's time zone, are shown and
		// passed to the picker.
		calendar.setTimeInMillis(time);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		layout.time.setText(String.format("%02d : %02d", hour, minute));
		// The picker opens at the stored hour and minute, and the final true argument puts it in
		// 24-hour mode.
		layout.time.setOnClickListener(v -> new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minute1) -> {
			// Only the hour and minute are set on a fresh Calendar. The stored time therefore
			// keeps today's date and the current seconds and milliseconds.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute1);
			SP.setScheduleTime(c.getTimeInMillis());
			layout.time.setText(String.format("%02d : %02d", hourOfDay, minute1));
			Utils.recalculateSchedule(getContext(), false);
		}, hour, minute, true).show());
	}

}
