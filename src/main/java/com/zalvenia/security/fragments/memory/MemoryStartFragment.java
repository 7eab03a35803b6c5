/*
 * Starts the memory cleaning flow: pressing start goes to the results page once write access to
 * external storage is granted. If the permission is missing, Dexter requests it; a grant continues
 * to the results page, while a denial or a rationale request shows a snackbar whose action opens
 * this app's system settings page.
 */
package com.zalvenia.security.fragments.memory;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentMemoryStartBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;

public class MemoryStartFragment extends BaseFragment<FragmentMemoryStartBinding> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_memory_start, container, false);
        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layout.start.setOnClickListener(v -> {
            // When access was already granted, the permission request is skipped entirely.
            if (getBaseActivity().isPermissionGranted(WRITE_EXTERNAL_STORAGE))
                getMainActivity().navigateTo(Pages.MEM_RESULTS);
            else {
                Dexter.withActivity(getActivity())
                        .withPermission(WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                getMainActivity().navigateTo(Pages.MEM_RESULTS);
                            }
                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                showWritePermissionRationale();
                            }
                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                showWritePermissionRationale();
                                // After the snackbar is shown, this lets Dexter go on with the
                                // system permission dialog instead of cancelling the request.
                                token.continuePermissionRequest();
                            }
                        })
                        .check();
            }
        });
    }

    /**
     * Used for both denial and rationale; the snackbar's Settings action sends the user to this
     * app's details page to grant the permission by hand.
     */
    public void showWritePermissionRationale() {
        Snackbar.make(layout.getRoot(), R.string.please_grant_write_external_storage, Snackbar.LENGTH_SHORT).setAction(R.string.settings, v -> {
            // The "package:" URI makes the settings screen open the page for this app's own
            // package.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK makes the system settings screen open as a task of its own, separate from
            // this app's activities.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }).show();
    }
}
