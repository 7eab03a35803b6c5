/*
 * Shows the first-launch consent screen with three clickable items. The start button finishes the
 * hosting activity, opens MainActivity and then calls SP.setFirstLaunch(false). The licence link
 * and the privacy policy open in a browser, and the privacy policy address is chosen from
 * MOD.LANGUAGE.
 */
package com.zalvenia.security.components;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.databinding.FragmentGdprBinding;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

public class GDPRFragment extends BaseFragment {
    protected FragmentGdprBinding layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_gdpr, container, false);
        return layout.getRoot();
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    /**
     * Each subscription is made once and the Disposable it returns is not kept; the CheckResult
     * suppression covers that.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxView.clicks(layout.start).subscribe(o -> {
            getActivity().finish();
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
            SP.setFirstLaunch(false);
        });

        RxView.clicks(layout.licenceUrl).subscribe(o -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-ua.example/litsenziina-ugoda"));
            getContext().startActivity(intent);
        });

        RxView.clicks(layout.privacyPolicy).subscribe(o -> {
            Uri uri = Uri.parse("https://vendor.example/privacy-policy");
            // Only "en", "uk" and "ru" have cases; any other value keeps the English address set
            // above.
            switch (MOD.LANGUAGE) {
                case "en":
                    uri = Uri.parse("https://vendor.example/privacy-policy");
                    break;
                case "uk":
                    uri = Uri.parse("http://vendor-ua.example/politika-konfidentsiinosti");
                    break;
                case "ru":
                    uri = Uri.parse("http://vendor-ua.example/ru/politika-konfidentsialnosti");
                    break;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        });
    }
}
