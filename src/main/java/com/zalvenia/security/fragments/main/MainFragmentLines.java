/*
 * Main menu in list form: each module row opens a page through MainActivity, and the webfilter,
 * antitheft and parental-control rows are gated by the licence and by stored antitheft
 * credentials. onResume rewrites the row descriptions from SP: the last antivirus scan, and the
 * active or not-active state of antitheft, parental lock and webfilter. Enabling the webfilter or
 * parental lock is a round trip. A notice dialog opens the accessibility settings with a
 * module-specific request code. onActivityResult then checks the accessibility service and either
 * stores the module flag or shows the dialog again. Declining the dialog clears the flag.
 */
package com.zalvenia.security.fragments.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.databinding.FragmentMainLinesBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.parental.web.ParentalLockWebFragment;
import com.zalvenia.security.fragments.webfilter.WebfilterStartFragment;
import com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import java.text.SimpleDateFormat;

public class MainFragmentLines extends BaseFragment<FragmentMainLinesBinding> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_main_lines, container, false);
        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Battery, antivirus and memory cleaner open directly, with no licence or credential
        // check.
        RxView.clicks(layout.mainBattery.getRoot())
                .subscribe(v -> getMainActivity().navigateTo(Pages.BATTERY_START));

        RxView.clicks(layout.mainAntivirus.getRoot())
                .subscribe(v -> getMainActivity().navigateTo(Pages.ANTIVIRUS_START));

        RxView.clicks(layout.mainMemCleaner.getRoot())
                .subscribe(v -> getMainActivity().navigateTo(Pages.MEM_START));

        RxView.clicks(layout.mainWebfilter.getRoot())
                .subscribe(v -> navigateWithLicenceCheck(Pages.WEBFILTER));

        // Without an active licence, only the auth token matters: no token opens ANTITHEFT_START,
        // and any token opens ANTITHEFT_PROFILE. With a licence and a token, the order is:
        // clock-moved-back reset, then a missing password leading to ANTITHEFT_CHANGE_PASSWORD,
        // and otherwise ANTITHEFT_PASSWORD.
        RxView.clicks(layout.mainAntitheft.getRoot())
                .subscribe(v -> {
                    if (!ZApplication.getLicense().isActive()) {
                        if (SP.getAuthKeyToken() == null)
                            getMainActivity().navigateTo(Pages.ANTITHEFT_START);
                        else
                            getMainActivity().navigateTo(Pages.ANTITHEFT_PROFILE);
                    } else {
                        if (SP.getAuthKeyToken() == null)
                            getMainActivity().navigateTo(Pages.ANTITHEFT_START);
                        else {
                            // This branch is taken only when the stored login time is later than
                            // the current clock. It then resets that time to now and asks for the
                            // password.
                            if (System.currentTimeMillis() - SP.getAntitheftLastLoginTime() < 0) {
                                SP.setAntitheftLastLoginTime(System.currentTimeMillis());
                                getMainActivity().navigateTo(Pages.ANTITHEFT_PASSWORD);
                            } else if (SP.getAntitheftPassword() == null)
                                getMainActivity().navigateTo(Pages.ANTITHEFT_CHANGE_PASSWORD);
                            else {
                                getMainActivity().navigateTo(Pages.ANTITHEFT_PASSWORD);
                            }
                        }
                    }
                });

        // Parental control shares the antitheft token, password and last login time, but an
        // inactive licence sends the user to the licence page instead. On a correct entry it leads
        // to PL_PASSWORD rather than the antitheft password page.
        RxView.clicks(layout.mainParentalControl.getRoot())
                .subscribe(v -> {
                    if (!ZApplication.getLicense().isActive()) {
                        getMainActivity().navigateTo(Pages.LICENCE);
                    } else {
                        // Here the clock check comes before the token check, so the login time is
                        // reset and PL_PASSWORD opens even when no auth token is stored.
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
                });

        setupModuleSwitchers();
    }

    private void setupModuleSwitchers() {
    }

    private void navigateWithLicenceCheck(Pages pageId) {
        // With an inactive licence, the requested page is replaced by Pages.LICENCE whatever
        // pageId was passed.
        Pages page = ZApplication.getLicense().isActive() ? pageId : Pages.LICENCE;
        getMainActivity().navigateTo(page);
    }

    private void showWebfilterAccessibilityNoticeDialog() {
        new ServiceInfoDialog(getContext(), getString(R.string.mn_webfilter), R.drawable.mn_webfilter, view -> {
            // The request code must match the webfilter branch in onActivityResult.
            startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), WebfilterStartFragment.REQUEST_CODE);
        }, view -> {
            // Declining the notice stores the webfilter as disabled.
            SP.setWebfilterEnabled(false);
        }).show();
    }

    private void showParentalLockAccessibilityNoticeDialog() {
        new ServiceInfoDialog(getContext(), getString(R.string.mn_parental_control2), R.drawable.mn_parental_control, view -> {
            // The request code must match the parental-lock branch in onActivityResult.
            startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), ParentalLockWebFragment.REQUEST_CODE);
        }, view -> {
            // Declining the notice stores the parental lock as disabled.
            SP.setParentalLockEnabled(false);
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateLicenseView();

        checkAntivirusState();

        checkBlockedContacts();
    }

    public void updateLicenseView() {
    }

    private void checkAntivirusState() {
        // A stored value of 0 means no scan has been recorded and shows the no-scan text. Any
        // other value is formatted with an unpadded hour and two-digit minutes.
        long lastScanDate = SP.getLastAVScanDate();

        if (lastScanDate == 0) {
            layout.mainAntivirus.setDescr(String.format("%s %s", getString(R.string.last_scan), getString(R.string.no_last_scan)));
        } else {
            String date = new SimpleDateFormat("dd.MM.yyyy H:mm").format(lastScanDate);
            layout.mainAntivirus.setDescr(String.format("%s %s", getString(R.string.last_scan), date));
        }
        // The antitheft row reads the AT_ENABLED category flag. The other two rows read their own
        // enabled flags.
        if (SP.getATCategory("AT_ENABLED")) {
            layout.mainAntitheft.setDescr(getString(R.string.active));
        } else {
            layout.mainAntitheft.setDescr(getString(R.string.not_active));
        }
        if (SP.getParentalLockEnabled()) {
            layout.mainParentalControl.setDescr(getString(R.string.active));
        } else {
            layout.mainParentalControl.setDescr(getString(R.string.not_active));
        }
        if (SP.getWebFilterEnabled()) {
            layout.mainWebfilter.setDescr(getString(R.string.active));
        } else {
            layout.mainWebfilter.setDescr(getString(R.string.not_active));
        }
    }

    private void checkBlockedContacts() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; the outcome is judged by querying the accessibility service
        // directly. If it is still off, the notice dialog is shown again, so the loop repeats
        // until the user enables the service or declines.
        if (requestCode == WebfilterStartFragment.REQUEST_CODE) {
            if (ZasNewWebFilter.isAccessibilityEnabled(getContext()))
                SP.setWebfilterEnabled(true);
            else
                showWebfilterAccessibilityNoticeDialog();
        } else
        if (requestCode == ParentalLockWebFragment.REQUEST_CODE) {
            // Parental lock checks the same ZasNewWebFilter accessibility service as the
            // webfilter, so one enabled service satisfies both.
            if (ZasNewWebFilter.isAccessibilityEnabled(getContext()))
                SP.setParentalLockEnabled(true);
            else
                showParentalLockAccessibilityNoticeDialog();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
