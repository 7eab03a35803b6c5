/*
 * Hosts the app's main screen: it binds the layout, swaps feature fragments into the content area
 * through navigateTo, and drives a slide-out menu with version, licence and link entries. On
 * creation, and again from the menu's update entry, it starts the antivirus database updater
 * service and asks the server for the latest app version. For active or test licences it also
 * fetches the latest web filter database, which it downloads, copies into the app's databases
 * folder and records. It also sets up in-app billing and keeps the licence in ZApplication and SP
 * in step after server or purchase replies. It listens for updater broadcasts only between
 * onResume and onPause.
 */
package com.zalvenia.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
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
import com.zalvenia.security.api.body.TransactionBody;
import com.zalvenia.security.api.result.LicenceResponse;
import com.zalvenia.security.api.result.WebfilterResponse;
import com.zalvenia.security.databinding.ActivityMainBinding;
import com.zalvenia.security.fragments.antitheft.utils.AlarmPlayer;
import com.zalvenia.security.fragments.antitheft.utils.PlayerService;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseReceiver;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseUpdaterService;
import com.zalvenia.security.fragments.antivirus.service.scanner.realtime.RealtimeProtectionService;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.main.AppNavigator;
import com.zalvenia.security.fragments.main.LicenseFragment;
import com.zalvenia.security.fragments.main.LicenseType;
import com.zalvenia.security.fragments.main.MainFragmentLines;
import com.zalvenia.security.fragments.main.MainFragmentTiles;
import com.zalvenia.security.ui.dialogs.DBUpdateProgressDialog;
import com.zalvenia.security.ui.dialogs.RateDialog;
import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import retrofit2.HttpException;

import timber.log.Timber;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Non-null only while registered, from onResume to onPause; unregisterUpdateListener clears
     * it, so each resume builds a new receiver.
     */
    private AntivirusDatabaseReceiver antivirusDatabaseReceiver;
    /**
     * Progress dialog shown by the menu's update entry; it is dismissed and cleared when the
     * updater reports its exit or when the activity pauses.
     */
    private DBUpdateProgressDialog updateDialog;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the persistent controls notification each time this activity is created.
        NotificationsHelper.showControlsNotification(this);
        layout = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(layout.toolbar.toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        // Shows the main page first, so currentFragment is set before any intent action further
        // down navigates elsewhere.
        navigateTo(Pages.MAIN);

        setupZalveniaUrl();

        setupBilling();

        // Automatic refresh needs auto updates on, an update due, and a network.
        // internetConnectionType gives 2 for wifi, 1 for mobile and 0 for none, so wifi always
        // passes and mobile passes only when mobile updates are allowed. With mobile data and that
        // setting off, 1 > 1 fails and nothing is refreshed.
        if (SP.isAutoUpdatesEnabled() && SP.needBDUpdate() &&
                ((SP.isMobileUpdatesEnabled() && internetConnectionType() > 0) || internetConnectionType() > 1)) {
            Timber.d("needBDUpdate: ");
            updateAntivirusDatabase();
            appVersionRequest();
            tryToRequestWebfilterDatabase();
        }

        // Toggles the alarm: when it is playing, stops it and its PlayerService; otherwise starts
        // it on this activity.
        layout.test.setOnClickListener(view -> {
            if (AlarmPlayer.isPlaying()) {
                AlarmPlayer.stopNotification();
                getApplicationContext().stopService(new Intent(getApplicationContext(), PlayerService.class));
            } else {
                AlarmPlayer.playNotification(this);
            }
        });

        // The burger toggles the menu. On opening, it rewrites both version texts and colours the
        // licence status from the in-memory licence: accent for ACTIVE, yellow for TEST and
        // EXPIRED.
        RxView.clicks(layout.toolbar.burger).subscribe(click -> {

            if (layout.mainMenu.menu.getVisibility() == View.VISIBLE) {

                hideLeftMenu();
            } else {

                layout.mainMenu.menu.setVisibility(View.VISIBLE);
                layout.mainMenu.menuContent.setVisibility(View.VISIBLE);

                layout.mainMenu.ddProgramVersion.setText(String.format(getResources().getString(R.string.about_program_version), SP.getCurrentDatabaseVersion()));
                layout.mainMenu.ddAppVersion.setText(String.format(getResources().getString(R.string.about_app_version), "3.4.17"));

                int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                int colorYellow = ContextCompat.getColor(this, R.color.yellow);

                LicenceResponse licence = ZApplication.getLicense();
                switch (licence.getType()) {
                    case ACTIVE:
                        layout.mainMenu.licenseStatus.setTextColor(colorAccent);
                        layout.mainMenu.licenseStatus.setText(R.string.active_licence);

                        layout.mainMenu.linePimp.setBackgroundResource(R.color.colorAccent);
                        layout.mainMenu.licenseKeyIcon.setColorFilter(colorAccent);
                        break;
                    case TEST:
                        layout.mainMenu.licenseStatus.setTextColor(colorYellow);
                        layout.mainMenu.licenseStatus.setText(R.string.test_licence);

                        layout.mainMenu.linePimp.setBackgroundResource(R.color.yellow);
                        layout.mainMenu.licenseKeyIcon.setColorFilter(colorYellow);
                        break;
                    case EXPIRED:
                        layout.mainMenu.licenseStatus.setTextColor(colorYellow);
                        layout.mainMenu.licenseStatus.setText(R.string.expired_licence);

                        layout.mainMenu.licenseKeyIcon.setColorFilter(colorYellow);
                        break;
                }
            }
        });
        // Tapping the menu backdrop hides the menu and its content but leaves the about panel as
        // it was, unlike hideLeftMenu.
        RxView.clicks(layout.mainMenu.menu).subscribe(click -> {
            layout.mainMenu.menu.setVisibility(View.GONE);
            layout.mainMenu.menuContent.setVisibility(View.GONE);
        });

        // Outside the tiles page, the logo finishes this activity and starts a fresh one. The new
        // instance has no intent action, so it opens on the main page and reruns the start-up
        // steps above.
        RxView.clicks(layout.toolbar.logo).subscribe(click -> {
            if (!(currentFragment instanceof MainFragmentTiles)) {
                finish();
                startActivity(new Intent(this, MainActivity.class));
            }
        });

        layout.mainMenu.license.setOnClickListener(v -> {

            hideLeftMenu();
            navigateTo(Pages.LICENCE);
        });

        // Manual refresh runs all four requests regardless of network or the auto-update setting.
        // The progress dialog appears only with write permission, because without it
        // updateAntivirusDatabase asks for permission instead of starting the service.
        layout.mainMenu.update.setOnClickListener(v -> {

            layout.mainMenu.menu.setVisibility(View.GONE);
            layout.mainMenu.menuContent.setVisibility(View.GONE);

            updateAntivirusDatabase();
            checkLicense();
            appVersionRequest();
            tryToRequestWebfilterDatabase();

            if (getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                updateDialog = new DBUpdateProgressDialog(MainActivity.this);
                updateDialog.show();
            }
        });
        // Initial values; the burger handler rewrites them each time the menu opens.
        layout.mainMenu.ddProgramVersion.setText(String.format(getResources().getString(R.string.about_program_version), SP.getCurrentDatabaseVersion()));
        layout.mainMenu.ddAppVersion.setText(String.format(getResources().getString(R.string.about_app_version), "3.4.17"));

        // Toggles the about panel and tints its icon with the accent colour while the panel is
        // open.
        layout.mainMenu.about.setOnClickListener(view -> {
            if (layout.mainMenu.aboutPanel.getVisibility() == View.GONE) {
                layout.mainMenu.aboutPanel.setVisibility(View.VISIBLE);
                layout.mainMenu.mainDdAbout.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                layout.mainMenu.aboutPanel.setVisibility(View.GONE);
                layout.mainMenu.mainDdAbout.setColorFilter(null);
            }
        });

        layout.mainMenu.settings.setOnClickListener(v -> {

            navigateTo(Pages.SETTINGS);
            hideLeftMenu();
        });

        layout.mainMenu.rate.setOnClickListener(v -> {

            hideLeftMenu();
            new RateDialog(this).show();
        });

        // With the tiles layout the line-style buttons are hidden; otherwise they are shown.
        if (SP.getMainLayoutTiles()) {
            layout.linesButtons.setVisibility(View.GONE);
        } else {
            layout.linesButtons.setVisibility(View.VISIBLE);
        }

        // Antivirus, battery and memory cleaner open without a licence check; antitheft, parental
        // lock and web filter each apply their own gate.
        layout.menuAntivirus.setOnClickListener(v -> navigateTo(Pages.ANTIVIRUS_START));

        layout.menuBateery.setOnClickListener(v -> {

            navigateTo(Pages.BATTERY_START);
        });

        layout.menuMemCleaner.setOnClickListener(v -> {

            navigateTo(Pages.MEM_START);
        });

        layout.menuAntitheft.setOnClickListener(v -> {

            navigateToAntitheft();
        });

        // Checks run in order. No active licence leads to the licence page. A last login time
        // later than now (negative elapsed time) is reset to now and leads to the parental lock
        // password. No auth token starts antitheft sign-in, and no stored password opens password
        // setup. Otherwise the parental lock password page opens.
        layout.menuParentalLock.setOnClickListener(v -> {
            if (!ZApplication.getLicense().isActive()) {
                navigateTo(Pages.LICENCE);
                return;
            } else if ((System.currentTimeMillis() - SP.getAntitheftLastLoginTime()) < 0) {
                SP.setAntitheftLastLoginTime(System.currentTimeMillis());
                navigateTo(Pages.PL_PASSWORD);
            } else if (SP.getAuthKeyToken() == null) {
                navigateTo(Pages.ANTITHEFT_START);
            } else if (SP.getAntitheftPassword() == null) {
                navigateTo(Pages.ANTITHEFT_CHANGE_PASSWORD);
            } else {
                navigateTo(Pages.PL_PASSWORD);
            }
        });

        layout.menuWebfilter.setOnClickListener(v -> {

            navigateWithLicenceCheck(Pages.WEBFILTER);
        });


        // Notification actions open the matching feature, and the web filter one applies the same
        // licence gate as navigateWithLicenceCheck. NotificationActions.MAIN has no case, so it
        // stays on the main page.
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case NotificationActions.ANTITHEFT:
                    navigateToAntitheft();
                    break;
                case NotificationActions.ANTIVIRUS:
                    navigateTo(Pages.ANTIVIRUS_START);
                    break;
                case NotificationActions.BATTERY:
                    navigateTo(Pages.BATTERY_START);
                    break;
                case NotificationActions.MEM_CLEANER:
                    navigateTo(Pages.MEM_START);
                    break;
                case NotificationActions.WEBFILTER:
                    if (!ZApplication.getLicense().isActive()) {
                        navigateTo(Pages.LICENCE);
                    } else {
                        navigateTo(Pages.WEBFILTER);
                    }
                    break;
                case Intent.ACTION_MAIN:
                    // the start screen chosen in settings (R.array.screens), reached as its button reaches it
                    View[] startScreens = {layout.menuAntivirus, layout.menuAntitheft, layout.menuWebfilter,
                            layout.menuMemCleaner, layout.menuBateery, layout.menuParentalLock};
                    // Settings store the choice 1-based, with 0 meaning stay on the main page. A
                    // value of 2 clicks startScreens[1], the antitheft button, which runs
                    // navigateToAntitheft with all its checks.
                    if (SP.getInitialScreen() > 0) startScreens[SP.getInitialScreen() - 1].performClick();
                    break;
            }
        }

        // Opens InfoTextActivity with the raw special-permissions text as its content.
        layout.mainMenu.specialPermissions.setOnClickListener(view -> {
            Intent specialPermissionActivity = new Intent(this, InfoTextActivity.class);
            specialPermissionActivity.putExtra(InfoTextActivity.INFO_KEY, R.raw.special_permissions);
            startActivity(specialPermissionActivity);
            hideLeftMenu();
        });

        layout.mainMenu.licenseUrl.setOnClickListener(view -> {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://vendor-ua.example/litsenziina-ugoda")));
            hideLeftMenu();
        });

        // Picks the privacy policy page by app language: dedicated pages for uk and ru, and the
        // default page for en and every other language.
        layout.mainMenu.privacyPolicy.setOnClickListener(view -> {
            Uri uri = null;
            switch (Utils.LANGUAGE) {
                case "uk":
                    uri = Uri.parse("http://vendor-ua.example/politika-konfidentsiinosti");
                    break;
                case "ru":
                    uri = Uri.parse("http://vendor-ua.example/ru/politika-konfidentsialnosti");
                    break;
                case "en":
                default:
                    uri = Uri.parse("https://vendor.example/privacy-policy");
                    break;
            }
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    uri));
            hideLeftMenu();
        });
    }

    /**
     * Asks the server for the current web filter database version and download url. It is skipped
     * when the auth token is missing or empty. The request runs on the io scheduler and the reply
     * is handled on the main thread.
     */
    private void appWebfilterDatabaseHttpRequest() {
        String token = SP.getAuthKeyToken();
        if (token != null && token.length() > 0) {
            ZApplication.api()
                    .webfilterDatabase(token, Math.random())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new GSubscriber<WebfilterResponse>() {

                        @Override
                        public void onNext(WebfilterResponse webfilterResponse) {
                            super.onNext(webfilterResponse);
                            checkWebfilterVersion(webfilterResponse);
                        }
                    });
        }
    }

    /**
     * Compares the server's web filter version with the one saved in SP and starts a download only
     * when the server's is newer.
     */
    private void checkWebfilterVersion(WebfilterResponse webfilterResponse) {
        String[] newItems = webfilterResponse.version.split("\\.");
        String[] currentItems = SP.getWebfilterVersion().split("\\.");

        // A missing part counts as 0, so "1.2" reads as 1.2.0.0.
        int[] newVersions = new int[4];
        newVersions[0] = Integer.parseInt(newItems[0]);
        newVersions[1] = newItems.length > 1 ? Integer.parseInt(newItems[1]) : 0;
        newVersions[2] = newItems.length > 2 ? Integer.parseInt(newItems[2]) : 0;
        newVersions[3] = newItems.length > 3 ? Integer.parseInt(newItems[3]) : 0;

        int[] currentVersions = new int[4];
        currentVersions[0] = Integer.parseInt(currentItems[0]);
        currentVersions[1] = currentItems.length > 1 ? Integer.parseInt(currentItems[1]) : 0;
        currentVersions[2] = currentItems.length > 2 ? Integer.parseInt(currentItems[2]) : 0;
        currentVersions[3] = currentItems.length > 3 ? Integer.parseInt(currentItems[3]) : 0;

        if ((newVersions[0] == currentVersions[0] && newVersions[1] == currentVersions[1] && newVersions[2] == currentVersions[2] && newVersions[3] > currentVersions[3])
                || (newVersions[0] == currentVersions[0] && newVersions[1] == currentVersions[1] && newVersions[2] > currentVersions[2])
                || (newVersions[0] == currentVersions[0] && newVersions[1] > currentVersions[1])
                || (newVersions[0] > currentVersions[0])) {
            Timber.w("checkWebfilterVersion: need update to version %s -> %s", webfilterResponse.version, webfilterResponse.url);
            downloadWebfilterDatabase(webfilterResponse.version, webfilterResponse.url);
        } else {
            Timber.w("checkWebfilterVersion: no update needed");
        }
    }

    /**
     * Saves the file into the public Downloads folder as wfdb.sqlite;
     * tryToRequestWebfilterDatabase reaches this only once write permission is granted.
     */
    private void downloadWebfilterDatabase(String version, String url) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        String filename = "wfdb.sqlite";
        PRDownloader.download(url, path, filename)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Timber.w("downloadWebfilterDatabase onDownloadComplete: ");

                        // The reload flag and the new version are saved only after the copy
                        // succeeds. A failed copy keeps the old version, so the next check
                        // downloads again.
                        if (!copyDownloadedDatabase(path, filename)) return;
                        SP.setReloadSites(true);

                        SP.setWebfilterVersion(version);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Timber.w("webfilter db onError: %s", error.toString());
                        String err = null;
                        // A failed download still marks the database update as done; the chosen
                        // message is only logged, never shown.
                        SP.setDBUpdateDone();
                        if (error.isConnectionError()) {
                            err = getString(R.string.no_internet_connection);
                        } else if (error.isServerError()) {
                            err = getString(R.string.server_error);
                        } else {
                            err = getString(R.string.failed_to_update_db);
                        }

                        Timber.w("webfilter db onError: %s", err);
                    }
                });
    }

    private boolean copyDownloadedDatabase(String path, String filename) {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            File file = new File(path, filename);

            myInput = new FileInputStream(file);

            String outFileName = getApplicationInfo().dataDir + "/databases/" + "badsites";
            // Creates the databases folder when it does not exist yet, so FileOutputStream does
            // not fail on a missing parent.
            new File(outFileName).getParentFile().mkdirs();

            myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file. Each positive count is written as is, so the final
            // partial chunk is copied without padding.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            SQLiteDatabase db = openOrCreateDatabase("badsites", Context.MODE_PRIVATE, null);
            db.execSQL("PRAGMA user_version = 4");
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void tryToRequestWebfilterDatabase() {
        // Uses the licence saved in SP rather than ZApplication's in-memory one; only ACTIVE and
        // TEST licences fetch the web filter database.
        LicenceResponse licence = SP.getLicence();
        if (licence.getType() == LicenseType.ACTIVE || licence.getType() == LicenseType.TEST) {
            if (getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                appWebfilterDatabaseHttpRequest();
            } else {
                Dexter
                        .withActivity(this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                appWebfilterDatabaseHttpRequest();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                showWritePermissionRationale();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Shows the settings hint and still lets Dexter continue to the
                                // system permission prompt.
                                showWritePermissionRationale();
                                token.continuePermissionRequest();
                            }
                        })
                        .check();
            }
        }
    }

    /**
     * Sends the app version and a package identifier; AppVersionSubscriber decides on the main
     * thread whether to offer an update.
     */
    private void appVersionRequest() {
        ZApplication.api()
                .appVersion("3.4.17", "com.zalvenia.security.scanner")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AppVersionSubscriber(this));
    }

    /**
     * Any page behind this check falls back to the licence page while the licence is not active.
     */
    private void navigateWithLicenceCheck(Pages page) {
        Pages p = !ZApplication.getLicense().isActive() ? Pages.LICENCE : page;
        navigateTo(p);
    }

    /**
     * Without an active licence, the user reaches only sign-in (no token) or the profile page.
     * With one, no token leads to sign-in, and a last login time in the future is reset to now and
     * asks for the password. No stored password pushes the password page and then password setup.
     * Otherwise the password page opens.
     */
    private void navigateToAntitheft() {
        if (!ZApplication.getLicense().isActive()) {
            if (SP.getAuthKeyToken() == null) {
                navigateTo(Pages.ANTITHEFT_START);
                return;
            }
            navigateTo(Pages.ANTITHEFT_PROFILE);
        } else if (SP.getAuthKeyToken() == null) {
            navigateTo(Pages.ANTITHEFT_START);
        } else if ((System.currentTimeMillis() - SP.getAntitheftLastLoginTime()) < 0) {
            SP.setAntitheftLastLoginTime(System.currentTimeMillis());
            navigateTo(Pages.ANTITHEFT_PASSWORD);
        } else if (SP.getAntitheftPassword() == null) {
            navigateTo(Pages.ANTITHEFT_PASSWORD);
            // The second navigateTo replaces the password page at once; it stays reachable only
            // through the back stack.
            navigateTo(Pages.ANTITHEFT_CHANGE_PASSWORD);
        } else {
            navigateTo(Pages.ANTITHEFT_PASSWORD);
        }
    }

    /**
     * Refreshes the licence from the server for this device and stores it in ZApplication and in
     * SP, together with the time of the check. The tiles page redraws its licence view on success
     * and on either kind of error.
     */
    @SuppressLint("CheckResult")
    private void checkLicense() {
        Timber.d("checkLicense: ----------");
        ZApplication.api()
                .license(SP.getAuthKeyToken(), ZApplication.deviceId, Math.random())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GSubscriber<LicenceResponse>() {

                    @Override
                    public void onNext(LicenceResponse licenceResponse) {
                        super.onNext(licenceResponse);
                        Timber.w("checkLicenceAndStartMainActivity: %s", licenceResponse.getExpires());
                        // Replaces the in-memory licence before the stored one, so later
                        // getLicense calls see the server's answer.
                        ZApplication.setLicense(licenceResponse);
                        SP.setLicence(licenceResponse);
                        SP.setLastLicenseUpdateTime(System.currentTimeMillis());
                        if (currentFragment instanceof MainFragmentTiles) {
                            ((MainFragmentTiles) currentFragment).updateLicenseView();
                        }
                    }

                    @Override
                    public void onGeneralError(Throwable t) {
                        super.onGeneralError(t);
                        Timber.w("onGeneralError: %s", t.toString());
                        if (currentFragment instanceof MainFragmentTiles) {
                            ((MainFragmentTiles) currentFragment).updateLicenseView();
                        }
                    }

                    @Override
                    public void onHttpError(HttpException error) {
                        super.onHttpError(error);
                        Timber.w("onHttpError: %d", error.code());
                        if (currentFragment instanceof MainFragmentTiles) {
                            ((MainFragmentTiles) currentFragment).updateLicenseView();
                        }
                    }
                });
    }

    /**
     * Null when the in-app billing service is unavailable, so each use checks it first.
     */
    public BillingProcessor billingProcessor;
    private void setupBilling() {
        BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
            // Starts from the stored licence. When details arrive, it reports the purchase token
            // and order id to the server and sets a local expiry one year after the purchase time,
            // for example noon on a given day becomes noon on the same day a year later. The
            // licence is then marked as subscribed and saved in SP and ZApplication before the
            // tiles and licence pages are told.
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                Timber.w("onProductPurchased: %s %s", productId, details);

                LicenceResponse license = SP.getLicence();

                if (details != null) {
                    TransactionBody transactionBody = new TransactionBody(
                            details.purchaseInfo.purchaseData.purchaseToken,
                            details.purchaseInfo.purchaseData.orderId,
                            ZApplication.deviceId
                    );
                    ZApplication.api()
                            .transaction(SP.getAuthKeyToken(), transactionBody)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new GSubscriber<LicenceResponse>() {
                                // The server's reply is not applied here; the local licence below
                                // is updated on its own.
                                @Override
                                public void onNext(LicenceResponse licenceResponse) {
                                    super.onNext(licenceResponse);
                                }
                            });

                    Date date = details.purchaseInfo.purchaseData.purchaseTime;
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    c.add(Calendar.YEAR, 1);
                    license.expires = c.getTime();
                } else {
                    Timber.w("onProductPurchased: details == null");
                }

                Timber.w("onProductPurchased: license.expires %s %b", license.expires.toString(), license.isGoogleSubscribed());

                // Set even when details are null, in which case the expiry stays as it was stored.
                license.setGoogleSubscribed(true);
                SP.setLicence(license);
                ZApplication.setLicense(license);
                if (currentFragment instanceof MainFragmentTiles) {
                    ((MainFragmentTiles) currentFragment).updateLicenseView();
                }
                if (currentFragment instanceof LicenseFragment) {
                    currentFragment.onProductPurchased(productId, details);
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
                Timber.w("onPurchaseHistoryRestored: ");
                if (currentFragment instanceof LicenseFragment) {
                    currentFragment.onPurchaseHistoryRestored();
                }
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                Timber.w("onBillingError: %d %s", errorCode, error);
                if (currentFragment instanceof LicenseFragment) {
                    currentFragment.onBillingError(errorCode, error);
                }
            }

            @Override
            public void onBillingInitialized() {
                Timber.w("onBillingInitialized: Not playmarket version");
            }
        };

        // Billing is set up only where the in-app billing service exists; otherwise
        // billingProcessor stays null.
        if (BillingProcessor.isIabServiceAvailable(this)) {
            billingProcessor = BillingProcessor.newBillingProcessor(this, null, billingHandler);
            billingProcessor.initialize();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees the result first; when it handles it, the activity's default
        // handling is skipped.
        if (billingProcessor != null) {
            if (billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection before the activity is destroyed.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    /**
     * The click target and the label are chosen separately by language. uk gets its own address,
     * and ru, be and kk open a ru path under it while the label shows only the address without
     * that path. All other languages use the default address.
     */
    private void setupZalveniaUrl() {
        layout.mainMenu.zalveniaUrl.setOnClickListener(view -> {
            String url = "vendor.example";
            if (Utils.LANGUAGE.equals("uk")) {
                url = "vendor-ua.example";
            }
            if (Utils.LANGUAGE.equals("ru")
                    || Utils.LANGUAGE.equals("be")
                    || Utils.LANGUAGE.equals("kk")) {
                url = "vendor-ua.example/ru";
            }
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://" + url)));
            hideLeftMenu();
        });
        String url = "vendor.example";
        if (Utils.LANGUAGE.equals("uk")) {
            url = "vendor-ua.example";
        }
        if (Utils.LANGUAGE.equals("ru")
                || Utils.LANGUAGE.equals("be")
                || Utils.LANGUAGE.equals("kk")) {
            url = "vendor-ua.example";
        }
        // The accent colour is an ARGB int, and its hex form drops the first two digits (the
        // alpha) to give an HTML colour; for example, ff00aa55 becomes 00aa55.
        String hex = Integer.toHexString(ContextCompat.getColor(this, R.color.colorAccent)).substring(2);
        layout.mainMenu.zalveniaUrl.setText(
                Html.fromHtml(
                        String.format(
                                "%s <font color='#%s'><u>%s</u></font>",
                                getString(R.string.about_zalvenia_link), hex, url)
                )
        );
    }

    /**
     * Wifi is checked first, so a device connected to both wifi and mobile reports 2. A
     * NullPointerException, such as from a missing ConnectivityManager, yields 0, the same as no
     * connection.
     */
    private int internetConnectionType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                return 2;        // wifi
            }

            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null && mobileNetwork.isConnected()) {
                return 1;        //mobile data
            } else {
                return 0;        // not connected to the internet
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Starts the antivirus database updater service, as a foreground service from Android O on.
     * Without write permission it asks through Dexter and starts the service only once permission
     * is granted.
     */
    private void updateAntivirusDatabase() {
        if (getBaseActivity().isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, AntivirusDatabaseUpdaterService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else {
            Dexter
                    .withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            Intent intent = new Intent(MainActivity.this, AntivirusDatabaseUpdaterService.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            showWritePermissionRationale();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            showWritePermissionRationale();
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Updater broadcasts reach this activity only while it is in the foreground.
        registerUpdateListener();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterUpdateListener();

        // The progress dialog does not outlive the pause; a later updater exit finds it null.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    private void unregisterUpdateListener() {
        if (antivirusDatabaseReceiver != null) {
            unregisterReceiver(antivirusDatabaseReceiver);
            antivirusDatabaseReceiver = null;
        }
    }

    private void registerUpdateListener() {
        // The receiver is built only when none exists, but registration happens on every call, so
        // this must stay paired with unregisterUpdateListener in onPause.
        if (antivirusDatabaseReceiver == null) {
            antivirusDatabaseReceiver = new AntivirusDatabaseReceiver(new AntivirusDatabaseReceiver.IAntivirusDatabaseActions() {
                @Override
                public void onAntivirusStart() {

                }

                @Override
                public void onAntivirusExit(boolean updated) {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                        updateDialog = null;
                    }

                    // After a successful update, realtime protection starts if its setting is on
                    // and the service is not already running.
                    if (updated && SP.getAntivirusScanRealtime() &&
                            !getBaseActivity().isServiceRunning(RealtimeProtectionService.class)) {
                        Timber.w("starting realtime protection on db update");
                        ZApplication.setupRealtimeProtection(MainActivity.this);
                    }
                }
            });
        }
        registerReceiver(antivirusDatabaseReceiver, AntivirusDatabaseReceiver.getIntentFilter());
    }

    /**
     * Closes the menu, its content and the about panel together.
     */
    private void hideLeftMenu() {
        layout.mainMenu.menu.setVisibility(View.GONE);
        layout.mainMenu.menuContent.setVisibility(View.GONE);
        layout.mainMenu.aboutPanel.setVisibility(View.GONE);
    }

    /**
     * Offers a shortcut to this app's system settings page, where storage permission can be
     * granted by hand.
     */
    public void showWritePermissionRationale() {
        Snackbar.make(layout.getRoot(), R.string.please_grant_write_external_storage, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, v -> {
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the menu is open, touches are consumed here and do not reach the activity's
        // default handling.
        if (layout.mainMenu.menu.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void navigateTo(Pages page) {
        navigateTo(page, null);
    }

    /**
     * Gets the fragment for the page from AppNavigator. If its class name matches the shown
     * fragment, nothing changes, so repeated taps do not stack copies. Otherwise it replaces the
     * content area with a fade and adds a back stack entry only when the fragment asks for one. It
     * commits allowing state loss, so calls made after the state is saved do not throw.
     */
    public void navigateTo(Pages page, Object payload) {
        BaseFragment fragment = AppNavigator.navigateTo(page, payload);
        if (currentFragment != null && currentFragment.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
            return;
        }

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragment.needBackStack()) {
                ft.addToBackStack(fragment.getFragmentTag());
            }
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.replace(layout.content.getId(), fragment);
            ft.commitAllowingStateLoss();
            // currentFragment tracks the last committed page; onBackPressed resyncs it after a
            // pop.
            currentFragment = fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the menu, then exits from either main layout, and otherwise pops the
        // back stack and reads the fragment now shown in the content container.
        if (layout.mainMenu.menu.getVisibility() == View.VISIBLE) {
            layout.mainMenu.menu.setVisibility(View.GONE);
            layout.mainMenu.menuContent.setVisibility(View.GONE);
        } else if (currentFragment instanceof MainFragmentTiles || currentFragment instanceof MainFragmentLines) {
            finish();
        } else {
            super.onBackPressed();
            this.currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    /**
     * Intent actions that open a feature directly from notifications; onCreate maps them to pages.
     */
    public class NotificationActions {
        public static final String MAIN = "Notifications_MAIN";

        public static final String ANTITHEFT = "Notifications_ANTITHEFT";

        public static final String ANTIVIRUS = "Notifications_ANTIVIRUS";

        public static final String BATTERY = "Notifications_BATTERY";

        public static final String WEBFILTER = "Notifications_WEBFILTER";

        public static final String MEM_CLEANER = "Notifications_MEM_CLEANER";
    }
}
