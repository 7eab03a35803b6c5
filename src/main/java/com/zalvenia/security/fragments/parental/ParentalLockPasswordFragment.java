/*
 * Asks for the parental-lock password before opening a protected page. A login click checks the
 * entry's length and compares it with the password saved in SP. On a match it records the login
 * time, pops this page and opens getTargetPage(). On a mismatch it shows a snackbar and clears the
 * field.
 */
package com.zalvenia.security.fragments.parental;

import android.annotation.SuppressLint;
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
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

public class ParentalLockPasswordFragment extends BaseFragment<FragmentParentalLockPasswordBinding> {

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

            getMainActivity().hideKeyboard(layout.getRoot());

            String inputPass = layout.password.getText().toString();
            boolean invalid = false;

            // Uses the same 4-character minimum as the change-password page. For example, "12"
            // gets the field error here and is never compared.
            if (TextUtils.isEmpty(inputPass)) {
                layout.password.setError(getString(R.string.enter_device_password));
                invalid = true;
            } else if (inputPass.length() < 4) {
                layout.password.setError(getString(R.string.please_enter_4_digits));
                invalid = true;
            } else {
                layout.password.setError(null);
            }

            // Compared only when the length check passed. An empty or short entry keeps its field
            // error and gets no wrong-password snackbar.
            if (!invalid && inputPass.equals(SP.getAntitheftPassword())) {

                // Stores the time of this successful login in milliseconds since the epoch.
                SP.setAntitheftLastLoginTime(System.currentTimeMillis());
                getActivity().getSupportFragmentManager().popBackStack();
                getMainActivity().navigateTo(getTargetPage());
            } else if (!invalid) {

                Snackbar.make(layout.getRoot(), R.string.wrong_password, Snackbar.LENGTH_SHORT).show();

                // The wrong entry is cleared and its field error reset, so the snackbar is the
                // only sign of the failure and the user retypes from an empty field.
                layout.password.setError(null);
                layout.password.setText("");
            }
        });
    }

    /**
     * The page that a right password opens.
     */
    protected Pages getTargetPage() {
        // The method is protected, so a subclass can change where a right password leads. Here it
        // leads to the parental-lock main page.
        return Pages.PL_MAIN;
    }
}
