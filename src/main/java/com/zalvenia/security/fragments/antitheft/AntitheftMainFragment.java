/*
 * Shows the anti-theft settings screen, keeps each module's on/off flag in SP, mirrors the flags
 * in checkboxes and reports them to the server. Every toggle follows the same path: check a
 * prerequisite (a runtime permission through Dexter, or device admin), update the checkbox, write
 * the SP flag, then call sendModuleStatusesToServer, which sends a snapshot of all flags. Lock and
 * wipe need device admin, which is granted in system settings, so a click without admin only
 * records a pending flag; onResume applies it once SP reports admin. updateCheckedStatus reloads
 * every checkbox from SP after view creation and on each resume, so SP holds the state the screen
 * shows.
 */
package com.zalvenia.security.fragments.antitheft;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.view.RxView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.base.GSubscriber;
import com.zalvenia.security.api.body.ModulesBody;
import com.zalvenia.security.api.result.SimpleResult;
import com.zalvenia.security.databinding.FragmentAntitheftMainBinding;
import com.zalvenia.security.fragments.antitheft.utils.SIMWatcherReceiver;
import com.zalvenia.security.fragments.base.BaseAntitheftFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class AntitheftMainFragment extends BaseAntitheftFragment<FragmentAntitheftMainBinding> {

    /**
     * Preference keys for the anti-theft modules; sendModuleStatusesToServer loops over them to
     * copy each stored flag. AT_SMS is one of the keys but has no checkbox on this screen, and
     * this class only reads it.
     */
    public static String[] AT_CATEGORIES = {
            "AT_ENABLED",
            "AT_GPS",
            "AT_LOCK",
            "AT_PHOTO",
            "AT_SIM",
            "AT_SMS",
            "AT_SOUND",
            "AT_WIPE",
    };

    // Set when the user asked for an option that needs device admin; applied in onResume once granted,
    // cleared when the user answers no in the device admin dialog
    private boolean requestLockOption = false;
    private boolean requestWipeOption = false;

    /**
     * Holds the last dialog built by showRequestDeviceAdminDialog, so the negative button and
     * onPause can dismiss it; each call replaces it with a new instance.
     */
    private AlertDialog deviceAdminDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through data binding into the inherited layout field, which every handler below
        // reads, so it must be set before onViewCreated runs.
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antitheft_main, container, false);
        return layout.getRoot();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The switch toggles itself before the click reaches this handler, so isChecked already
        // holds the new value that gets stored.
        RxView.clicks(layout.atEnabled).subscribe(x -> {
            SP.setATCategory("AT_ENABLED", layout.atEnabled.isChecked());
            sendModuleStatusesToServer();
        });


        // The row root gets the click, so the checkbox is flipped in code. With the permission
        // already granted this inverts the current state; otherwise the permission is requested,
        // and a grant sets the module on whatever its prior state.
        layout.atGps.getRoot().setOnClickListener(v -> {
            if (getBaseActivity().isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                layout.atGps.cbEnabled.setChecked(!layout.atGps.cbEnabled.isChecked());
                SP.setATCategory("AT_GPS", layout.atGps.cbEnabled.isChecked());

                sendModuleStatusesToServer();
            } else {
                Dexter.withActivity(getActivity())
                        .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                layout.atGps.cbEnabled.setChecked(true);
                                SP.setATCategory("AT_GPS", true);

                                sendModuleStatusesToServer();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // A denial unchecks the row and stores false through
                                // showGPSPermissionRationale, so the flag never stays on without
                                // the permission.
                                showGPSPermissionRationale();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // The snackbar is shown first, then the request is resumed so the
                                // system permission dialog still appears; without
                                // continuePermissionRequest Dexter would leave the request
                                // hanging.
                                showGPSPermissionRationale();
                                token.continuePermissionRequest();
                            }
                        }).check();

            }
        });

        RxView.clicks(layout.atSim.getRoot()).subscribe(x -> {
            if (getBaseActivity().isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                layout.atSim.cbEnabled.setChecked(!layout.atSim.cbEnabled.isChecked());
                SP.setATCategory("AT_SIM", layout.atSim.cbEnabled.isChecked());

                sendModuleStatusesToServer();

                // Turning SIM watching on records the current SIM card number through
                // SIMWatcherReceiver; turning it off clears the stored number by saving null.
                if (layout.atSim.cbEnabled.isChecked()) {
                    SIMWatcherReceiver.saveSimCardNumber(getContext());
                } else {
                    SP.saveSIMNumber(null);
                }

            } else {
                Dexter.withActivity(getActivity())
                        .withPermission(Manifest.permission.READ_PHONE_STATE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                layout.atSim.cbEnabled.setChecked(true);
                                SP.setATCategory("AT_SIM", true);
                                // The SIM number is saved only here, after the grant, because
                                // reading it needs READ_PHONE_STATE.
                                SIMWatcherReceiver.saveSimCardNumber(getContext());

                                sendModuleStatusesToServer();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                showPhonePermissionRationale();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                showPhonePermissionRationale();
                                token.continuePermissionRequest();
                            }
                        }).check();

            }
        });


        RxView.clicks(layout.atSound.getRoot()).subscribe(x -> {

            layout.atSound.cbEnabled.setChecked(!layout.atSound.cbEnabled.isChecked());
            SP.setATCategory("AT_SOUND", layout.atSound.cbEnabled.isChecked());

            sendModuleStatusesToServer();

        });


        RxView.clicks(layout.atLock.getRoot()).subscribe(x -> {

            // Lock can be toggled only with device admin. Without it the admin dialog opens and
            // the request is remembered; the checkbox keeps its state until onResume sees admin
            // granted.
            if (SP.isDeviceAdmin()) {
                layout.atLock.cbEnabled.setChecked(!layout.atLock.cbEnabled.isChecked());
                SP.setATCategory("AT_LOCK", layout.atLock.cbEnabled.isChecked());
                sendModuleStatusesToServer();
            } else {
                showRequestDeviceAdminDialog();
                requestLockOption = true;
            }

        });


        RxView.clicks(layout.atWipe.getRoot()).subscribe(x -> {

            // Same rule as lock: without device admin only the pending wipe flag is set.
            if (SP.isDeviceAdmin()) {
                layout.atWipe.cbEnabled.setChecked(!layout.atWipe.cbEnabled.isChecked());
                SP.setATCategory("AT_WIPE", layout.atWipe.cbEnabled.isChecked());
                sendModuleStatusesToServer();
            } else {
                showRequestDeviceAdminDialog();
                requestWipeOption = true;
            }

        });


        RxView.clicks(layout.atPhoto.getRoot()).subscribe(x -> {

            // Same permission pattern as GPS, with CAMERA; a denial goes through
            // showCameraPermissionRationale.
            if (getBaseActivity().isPermissionGranted(Manifest.permission.CAMERA)) {
                layout.atPhoto.cbEnabled.setChecked(!layout.atPhoto.cbEnabled.isChecked());
                SP.setATCategory("AT_PHOTO", layout.atPhoto.cbEnabled.isChecked());
                sendModuleStatusesToServer();
            } else {
                Dexter.withActivity(getActivity())
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                layout.atPhoto.cbEnabled.setChecked(true);
                                SP.setATCategory("AT_PHOTO", true);
                                sendModuleStatusesToServer();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                showCameraPermissionRationale();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                showCameraPermissionRationale();
                                token.continuePermissionRequest();
                            }
                        }).check();
            }

        });


        // Opens the admin dialog without choosing lock or wipe, so no pending flag is set;
        // onResume hides this button once admin is active.
        layout.enableDeviceAdminBtn.setOnClickListener(v -> showRequestDeviceAdminDialog());

        RxView.clicks(layout.profile).subscribe(x -> {
            getMainActivity().navigateTo(Pages.ANTITHEFT_PROFILE);
        });

        // Runs after all listeners are attached, so the first display shows the stored state.
        updateCheckedStatus();
    }


    /**
     * setChecked does not fire OnClickListener, so reloading the checkboxes from SP sends nothing
     * to the server.
     */
    void updateCheckedStatus() {
        layout.atEnabled.setChecked(SP.getATCategory("AT_ENABLED"));
        layout.atGps.cbEnabled.setChecked(SP.getATCategory("AT_GPS"));
        layout.atLock.cbEnabled.setChecked(SP.getATCategory("AT_LOCK"));
        layout.atSound.cbEnabled.setChecked(SP.getATCategory("AT_SOUND"));
        layout.atWipe.cbEnabled.setChecked(SP.getATCategory("AT_WIPE"));
        layout.atPhoto.cbEnabled.setChecked(SP.getATCategory("AT_PHOTO"));
        layout.atSim.cbEnabled.setChecked(SP.getATCategory("AT_SIM"));
    }


    private void showRequestDeviceAdminDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.device_admin);
        builder.setMessage(R.string.enable_device_admin_dlg);
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            requestLockOption = false;
            requestWipeOption = false;
            // Clears both pending flags, so a later admin grant turns neither option on by itself.
            deviceAdminDialog.dismiss();
        });
        builder.setPositiveButton(R.string.settings, (dialog, which) -> {
            // Opens the system security settings, where device admin is granted; this dialog stays
            // open until onPause dismisses it as the settings screen covers this one.
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        deviceAdminDialog = builder.create();
        // Only outside taps are blocked; the back button can still cancel the dialog, and that
        // path leaves the pending flags set.
        deviceAdminDialog.setCanceledOnTouchOutside(false);
        deviceAdminDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before any admin dialog was built.
        if (deviceAdminDialog != null && deviceAdminDialog.isShowing())
            deviceAdminDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This also runs on return from security settings. The pending lock/wipe flags are cleared
        // once admin is granted (or by a "no" in the dialog), so a user who backs out of settings
        // without granting keeps the request pending for a later resume.
        if (SP.isDeviceAdmin()) {
            layout.enableDeviceAdminBtn.setVisibility(View.GONE);

            // Each pending option sends its own request. With both pending, the first snapshot has
            // wipe on and lock at its old value, and the second has both on.
            if (requestWipeOption) {
                layout.atWipe.cbEnabled.setChecked(true);
                SP.setATCategory("AT_WIPE", true);
                sendModuleStatusesToServer();
                requestWipeOption = false;
            }

            if (requestLockOption) {
                layout.atLock.cbEnabled.setChecked(true);
                SP.setATCategory("AT_LOCK", true);
                sendModuleStatusesToServer();
                requestLockOption = false;
            }

        } else
            layout.enableDeviceAdminBtn.setVisibility(View.VISIBLE);

        // Runs on every resume, after the pending flags are applied, so the checkboxes also pick
        // up SP changes made while the screen was paused.
        updateCheckedStatus();
    }


    final void showPhonePermissionRationale() {
        // Unchecks the row at once; showPermissionRationale stores the matching false.
        layout.atSim.cbEnabled.setChecked(false);

        showPermissionRationale("AT_SIM", R.string.needed_telephony_permissions);
    }

    final void showGPSPermissionRationale() {
        layout.atGps.cbEnabled.setChecked(false);

        showPermissionRationale("AT_GPS", R.string.needed_gps_permissions);
    }

    final void showCameraPermissionRationale() {
        layout.atPhoto.cbEnabled.setChecked(false);

        showPermissionRationale("AT_PHOTO", R.string.needed_camera_permissions);
    }


    /**
     * Shows a long snackbar whose Settings action opens this app's details page, where a
     * permission denied for good can be granted by hand. The category is stored as false whether
     * or not the action is used.
     */
    private void showPermissionRationale(String category, @StringRes int messageRes) {
        Snackbar.make(layout.getRoot(), messageRes, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, v -> {
                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(myAppSettings);
                })
                .show();

        SP.setATCategory(category, false);
    }


    final void sendModuleStatusesToServer() {
        // Without an auth token nothing is sent and nothing is queued; the stored flags go out in
        // full with the next call that has a token.
        if (SP.getAuthKeyToken() == null)
            return;

        HashMap<String, Boolean> map = new HashMap<>();

        for (String category : AT_CATEGORIES)
            map.put(category, SP.getATCategory(category));
        map.put("antitheft", SP.getATCategory("AT_ENABLED"));
        map.put("deviceAdmin", SP.isDeviceAdmin());
        map.put("photo", SP.getATCategory("AT_PHOTO"));
        map.put("sound", SP.getATCategory("AT_SOUND"));
        map.put("lock", SP.getATCategory("AT_LOCK"));
        map.put("wipe", SP.getATCategory("AT_WIPE"));
        map.put("sim", SP.getATCategory("AT_SIM"));
        map.put("gps", SP.getATCategory("AT_GPS"));
        map.put("sms", SP.getATCategory("AT_SMS"));
        // GPS provider state is read live from LocationManager, not from SP, so the location value
        // reflects system settings at call time.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        map.put("location", locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));


        // The body carries the device id and every module flag read fresh from SP, so each call
        // sends a full snapshot, not only the changed module; callers must write SP before
        // calling.
        ModulesBody body = new ModulesBody(
                ZApplication.deviceId,
                SP.getATCategory("AT_ENABLED"),
                SP.isDeviceAdmin(),
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                SP.getATCategory("AT_PHOTO"),
                SP.getATCategory("AT_SOUND"),
                SP.getATCategory("AT_LOCK"),
                SP.getATCategory("AT_WIPE"),
                SP.getATCategory("AT_SIM"),
                SP.getATCategory("AT_GPS"),
                SP.getATCategory("AT_SMS"));

        // The request runs on the io scheduler and results are delivered on the main thread;
        // onNext only delegates, so GSubscriber's own handling applies to the result and to
        // errors.
        ZApplication.api().antitheftModuleStatus(SP.getAuthKeyToken(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GSubscriber<SimpleResult>() {
                    @Override
                    public void onNext(SimpleResult simpleResult) {
                        super.onNext(simpleResult);
                    }
                });
    }
}
