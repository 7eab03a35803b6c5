/*
 * Lets the user set a new parental-lock password by typing it twice. Each login click checks both
 * fields and shows an error on every field that fails. Only when both pass and match does it save
 * the password with SP.setAntitheftPassword and move from this page to the parental-lock main
 * page.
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

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentParentalLockChangePasswordBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

public class ParentalLockChangePasswordFragment extends BaseFragment<FragmentParentalLockChangePasswordBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_parental_lock_change_password, container, false);

        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RxView.clicks(layout.login).subscribe(v -> {

            getMainActivity().hideKeyboard(layout.getRoot());

            String password1 = layout.password1.getText().toString();
            String password2 = layout.password2.getText().toString();
            // invalid collects failures from all checks, so both fields show their errors after
            // one click instead of stopping at the first failure.
            boolean invalid = false;

            if (TextUtils.isEmpty(password1)) {
                layout.password1.setError(getString(R.string.enter_password));
                invalid = true;
            } else if (password1.length() < 4) {
                layout.password1.setError(getString(R.string.please_enter_4_digits));
                invalid = true;
            } else {
                layout.password1.setError(null);
            }

            if (TextUtils.isEmpty(password2)) {
                layout.password2.setError(getString(R.string.repeat_password));
                invalid = true;
            } else if (password2.length() < 4) {
                layout.password2.setError(getString(R.string.please_enter_4_digits));
                invalid = true;
            } else {
                layout.password2.setError(null);
            }

            // Matching is checked only when both fields are valid, so an empty or short field
            // never also gets the mismatch message. The mismatch error is shown on the second
            // field.
            if (!invalid && !password1.equals(password2)) {
                layout.password2.setError(getString(R.string.passwords_do_not_match));
                invalid = true;
            }

            if (!invalid) {
                SP.setAntitheftPassword(password1);
                // This page is popped first, and then the main page is opened through the main
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
                getMainActivity().navigateTo(Pages.PL_MAIN);
            }
        });
    }
}
