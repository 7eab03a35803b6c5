/*
 * Main menu in tile form, with the same navigation rules as the list layout. Licence state tints
 * the antitheft, parental-control and webfilter tiles and shows or hides their toggle containers.
 * The webfilter toggle writes its flag only while the accessibility service is on, and otherwise
 * starts the notice-dialog and settings round trip handled in onActivityResult. The antivirus tile
 * shows the last scan and a tint for a non-empty virus report. It is re-read after package
 * removals through a receiver that exists only between onResume and onPause. onPause unregisters
 * that receiver and drops pending handler callbacks, so no delayed refresh runs while paused.
 */
package com.zalvenia.security.fragments.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.databinding.FragmentMainTilesBinding;
import com.zalvenia.security.fragments.antivirus.service.clean.PackageUninstallerReceiver;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.parental.web.ParentalLockWebFragment;
import com.zalvenia.security.fragments.webfilter.WebfilterStartFragment;
import com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import java.text.SimpleDateFormat;

import timber.log.Timber;

public class MainFragmentTiles extends BaseFragment<FragmentMainTilesBinding> {

    /**
     * Non-null only between onResume and onPause; onPause sets it back to null after unregistering
     * it.
     */
    PackageUninstallerReceiver packageUninstallerReceiver;

    /** Runs the delayed re-read of a removal; its pending callbacks are dropped in onPause. */
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_main_tiles, container, false);
        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RxView.clicks(layout.mainBattery.getRoot())
                .subscribe(v -> getMainActivity().navigateTo(Pages.BATTERY_START));

        RxView.clicks(layout.mainAntivirus.getRoot())
                .subscribe(v -> getMainActivity().navigateTo(Pages.ANTIVIRUS_START));

        RxView.clicks(layout.mainMemCleaner.getRoot())
                .subscribe(v -> getMainActivity().navigateTo(Pages.MEM_START));

        RxView.clicks(layout.mainWebfilter.getRoot())
                .subscribe(v -> navigateWithLicenceCheck(Pages.WEBFILTER));

        // Same decision order as the list layout: without a licence, the token alone chooses
        // between start and profile. With a licence, the order is no token, then clock moved back,
        // then missing password, then the password page.
        RxView.clicks(layout.mainAntitheft.getRoot())
                .subscribe(v -> {
                    if (!ZApplication.getLicense().isActive()) {
                        if (SP.getAuthKeyToken()==null)
                            getMainActivity().navigateTo(Pages.ANTITHEFT_START);
                        else
                            getMainActivity().navigateTo(Pages.ANTITHEFT_PROFILE);
                    } else {
                        if (SP.getAuthKeyToken() == null)
                            getMainActivity().navigateTo(Pages.ANTITHEFT_START);
                        else {
                            // True only when the stored login time is ahead of the current clock
                            // (the clock was moved back). The time is then reset to now and the
                            // password is asked.
                            if (System.currentTimeMillis() - SP.getAntitheftLastLoginTime() < 0) {
                                SP.setAntitheftLastLoginTime(System.currentTimeMillis());
                                getMainActivity().navigateTo(Pages.ANTITHEFT_PASSWORD);
                            } else if (SP.getAntitheftPassword() == null)
                                getMainActivity().navigateTo(Pages.ANTITHEFT_CHANGE_PASSWORD);
                            else {
                                Timber.d("onViewCreated: ------------");
                                getMainActivity().navigateTo(Pages.ANTITHEFT_PASSWORD);
                            }
                        }
                    }
                });

        RxView.clicks(layout.mainParentalControl.getRoot())
                .subscribe(v -> gotoParentalLock());

        setupModuleSwitchers();
    }

    /**
     * Shared with the tile click. Without an active licence, the user is sent to the licence page.
     * Otherwise the clock-moved-back check runs before the token check, so PL_PASSWORD can open
     * even with no auth token stored.
     */
    private void gotoParentalLock() {
        if (!ZApplication.getLicense().isActive()) {
            getMainActivity().navigateTo(Pages.LICENCE);
        } else {
            if (System.currentTimeMillis() - SP.getAntitheftLastLoginTime() < 0) {
                SP.setAntitheftLastLoginTime(System.currentTimeMillis());
                getMainActivity().navigateTo(Pages.PL_PASSWORD);
            } else if (SP.getAuthKeyToken() == null)
                getMainActivity().navigateTo(Pages.ANTITHEFT_START);
            else if (SP.getAntitheftPassword() == null)
                getMainActivity().navigateTo(Pages.ANTITHEFT_CHANGE_PASSWORD);
            else {
                getMainActivity().navigateTo(Pages.PL_PASSWORD);
            }
        }
    }

    /**
     * With an inactive licence, the requested page is replaced by Pages.LICENCE.
     */
    private void navigateWithLicenceCheck(Pages pageId) {
        Pages page = ZApplication.getLicense().isActive() ? pageId : Pages.LICENCE;
        getMainActivity().navigateTo(page);
    }

    private void showWebfilterAccessibilityNoticeDialog() {
        new ServiceInfoDialog(getContext(), getString(R.string.mn_webfilter), R.drawable.mn_webfilter, view -> {
            startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), WebfilterStartFragment.REQUEST_CODE);
        }, view -> {
            // Declining unchecks the toggle as well as clearing the flag, so the tile matches the
            // stored state.
            layout.mainWebfilter.toggle.setChecked(false);
            SP.setWebfilterEnabled(false);
        }).show();
    }

    private void showParentalLockAccessibilityNoticeDialog() {
        new ServiceInfoDialog(getContext(), getString(R.string.mn_parental_control2), R.drawable.mn_parental_control, view -> {
            startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), ParentalLockWebFragment.REQUEST_CODE);
        }, view -> {
            // Only the stored flag is cleared; this tile has no parental-lock toggle to reset.
            SP.setParentalLockEnabled(false);
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateLicenseView();

        checkAntivirusState();

        // Because onPause nulls the field, each resume builds a fresh receiver, whose callback
        // schedules a delayed checkAntivirusState.
        if (packageUninstallerReceiver==null) {
            // The delay gives the removal time to be reflected before the tile is re-read.
            packageUninstallerReceiver = new PackageUninstallerReceiver((i) ->
                    handler.postDelayed(this::checkAntivirusState, 1000));
        }
        // This registration is paired with the unregisterReceiver call in onPause.
        getContext().registerReceiver(packageUninstallerReceiver, PackageUninstallerReceiver.getIntentFilter());

    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering and then removing all handler messages means no delayed
        // checkAntivirusState runs while the fragment is paused.
        getContext().unregisterReceiver(packageUninstallerReceiver);
        packageUninstallerReceiver = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void updateLicenseView() {
        // The webfilter toggle is re-synced with the stored flag on every resume.
        layout.mainWebfilter.toggle.setChecked(SP.getWebFilterEnabled());

        // Defaults are yellow and GONE. An active licence switches the three licensed tiles to
        // white and shows their toggle containers.
        int color = ContextCompat.getColor(getContext(), R.color.yellow);
        int visibility = View.GONE;
        if (ZApplication.getLicense().isActive()) {
            color = ContextCompat.getColor(getContext(), R.color.white);
            visibility = View.VISIBLE;
        }

        layout.mainAntitheft.image.setColorFilter(color);
        layout.mainParentalControl.image.setColorFilter(color);
        layout.mainWebfilter.image.setColorFilter(color);

        layout.mainAntitheft.name.setTextColor(color);
        layout.mainParentalControl.name.setTextColor(color);
        layout.mainWebfilter.name.setTextColor(color);

        layout.mainAntitheft.toggleContainer.setVisibility(visibility);
        layout.mainParentalControl.toggleContainer.setVisibility(visibility);
        layout.mainWebfilter.toggleContainer.setVisibility(visibility);
    }

    private void checkAntivirusState() {

        // A non-empty virus report tints the antivirus icon green; an empty one clears the tint.
        if (SP.getVirusReport().size()>0) {
            layout.mainAntivirus.icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
        } else {
            layout.mainAntivirus.icon.setColorFilter(null);
        }

        long lastScanDate = SP.getLastAVScanDate();

        // 0 means no scan has been recorded. Otherwise the date uses an unpadded hour and
        // two-digit minutes.
        if (lastScanDate==0) {
            layout.mainAntivirus.date.setText(getString(R.string.no_last_scan));
        } else {
            String date = new SimpleDateFormat("dd.MM.yyyy H:mm").format(lastScanDate);
            layout.mainAntivirus.date.setText(date);
        }

    }

    private void setupModuleSwitchers() {

        // When the accessibility service is on, the toggle's new checked state is stored.
        // Otherwise the flag is forced off and the notice dialog offers the settings screen.
        layout.mainWebfilter.toggle.setOnClickListener(v -> {
            if (ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                SP.setWebfilterEnabled(layout.mainWebfilter.toggle.isChecked());
            } else {
                SP.setWebfilterEnabled(false);
                showWebfilterAccessibilityNoticeDialog();
            }
        });

        // The toggle itself is shown only for an active licence; this is decided once, at view
        // creation.
        if (ZApplication.getLicense().isActive()) {
            layout.mainWebfilter.toggle.setVisibility( View.VISIBLE);
        } else {
            layout.mainWebfilter.toggle.setVisibility( View.GONE);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WebfilterStartFragment.REQUEST_CODE) {
            // On success, both the flag and the toggle are set, so they agree. Otherwise the
            // notice dialog is shown again.
            if (ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                SP.setWebfilterEnabled(true);
                layout.mainWebfilter.toggle.setChecked(true);
            } else
                showWebfilterAccessibilityNoticeDialog();
        } else
        if (requestCode == ParentalLockWebFragment.REQUEST_CODE) {
            if (ZasNewWebFilter.isAccessibilityEnabled(getContext()))
                SP.setParentalLockEnabled(true);
            else
                showParentalLockAccessibilityNoticeDialog();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

}
