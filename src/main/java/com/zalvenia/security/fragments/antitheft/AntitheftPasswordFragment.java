package com.zalvenia.security.fragments.antitheft;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentParentalLockPasswordBinding;
import com.zalvenia.security.fragments.antitheft.utils.FingerprintHandler;
import com.zalvenia.security.fragments.base.BaseAntitheftFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

/**
 * The antitheft password gate (ANTITHEFT_PASSWORD): the device password, or an enrolled
 * fingerprint, opens the antitheft settings. Same form as the parental lock gate.
 */
public class AntitheftPasswordFragment extends BaseAntitheftFragment<FragmentParentalLockPasswordBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_parental_lock_password, container, false);
        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RxView.clicks(layout.login).subscribe(v -> {
            hideKeyboard();
            String inputPass = layout.password.getText().toString();
            if (TextUtils.isEmpty(inputPass)) {
                layout.password.setError(getString(R.string.enter_device_password));
            } else if (inputPass.length() < 4) {
                layout.password.setError(getString(R.string.please_enter_4_digits));
            } else if (inputPass.equals(SP.getAntitheftPassword())) {
                openSettings();
            } else {
                layout.password.setError(null);
                layout.password.setText("");
                Snackbar.make(layout.getRoot(), R.string.wrong_password, Snackbar.LENGTH_SHORT).show();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                new FingerprintHandler(getContext()).startAuth(fingerprintManager, null, () -> {
                    if (isAdded()) {
                        openSettings();
                    }
                });
            }
        }
    }

    private void openSettings() {
        SP.setAntitheftLastLoginTime(System.currentTimeMillis());
        getActivity().getSupportFragmentManager().popBackStack();
        getMainActivity().navigateTo(Pages.ANTITHEFT_MAIN);
    }
}
