/*
 * Guards the antitheft settings behind the same password form as the parental lock, and also
 * accepts a fingerprint. After the parent builds the form, a fingerprint scan starts when the
 * device has a sensor and an enrolled finger; success records the login time, removes this screen
 * from the back stack and opens the page from getTargetPage. The parent class, through the
 * getTargetPage override, decides where a successful unlock leads.
 */
package com.zalvenia.security.fragments.antitheft;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvenia.security.fragments.antitheft.utils.FingerprintHandler;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.parental.ParentalLockPasswordFragment;
import com.zalvenia.security.utils.SP;

/**
 * The antitheft password gate (ANTITHEFT_PASSWORD): the device password, or an enrolled
 * fingerprint, opens the antitheft settings. Same form as the parental lock gate.
 */
public class AntitheftPasswordFragment extends ParentalLockPasswordFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // FingerprintManager exists only from API 23 (M), so older devices get the password form
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
            // Scanning starts only when the service exists, the sensor is present and at least one
            // finger is enrolled.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                new FingerprintHandler(getContext()).startAuth(fingerprintManager, null, () -> {
                    // The scan can finish after the fragment is detached; without this check
                    // getActivity() could return null.
                    if (isAdded()) {
                        SP.setAntitheftLastLoginTime(System.currentTimeMillis());
                        // The gate is popped before navigating so Back from the target page does
                        // not return to the password screen.
                        getActivity().getSupportFragmentManager().popBackStack();
                        getMainActivity().navigateTo(getTargetPage());
                    }
                });
            }
        }
    }

    @Override
    protected Pages getTargetPage() {
        // Sends a successful unlock to the antitheft main page instead of the parent's
        // destination.
        return Pages.ANTITHEFT_MAIN;
    }
}
