/*
 * Shows the parental-lock menu, and its two buttons open the app-blocking or website-blocking page
 * through the main activity's navigateTo.
 */
package com.zalvenia.security.fragments.parental;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentParentalLockMainBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;

public class ParentalLockMainFragment extends BaseFragment<FragmentParentalLockMainBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_parental_lock_main, container, false);

        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Neither handler pops the back stack before navigating, unlike the password pages.
        layout.blockApps.setOnClickListener(
                v -> getMainActivity().navigateTo(Pages.PL_BLOCK_APPS));

        layout.blockWeb.setOnClickListener(
                v -> getMainActivity().navigateTo(Pages.PL_BLOCK_WEBSITES));

    }
}
