/*
 * Sets up the process and holds shared singletons for the app. onCreate stores the application
 * context and the device id, loads the saved licence and registers the install and charging
 * receivers. The static accessors below read that context, so they work only after onCreate has
 * run. api() and domainsDB() build their Retrofit client and Room database lazily under the class
 * lock. setLicense only replaces the static field and writes nothing to SP.
 */
package com.zalvenia.security;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.downloader.PRDownloader;
import com.zalvenia.security.api.ApiService;
import com.zalvenia.security.api.result.LicenceResponse;
import com.zalvenia.security.fragments.antivirus.service.scanner.PackageInstalledReceiver;
import com.zalvenia.security.fragments.antivirus.service.scanner.PowerConnectedReceiver;
import com.zalvenia.security.fragments.antivirus.service.scanner.realtime.RealtimeProtectionService;
import com.zalvenia.security.fragments.parental.web.database.BlockedDomainsDAO;
import com.zalvenia.security.fragments.parental.web.database.BlockedDomainsDatabase;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import androidx.room.Room;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class ZApplication extends Application {

    public static String deviceId;

    private static Context context;
    private static LicenceResponse license;
    private static ApiService api;
    private static String apiBaseUrl;
    private static BlockedDomainsDatabase domainsDatabase;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The database is not opened here; domainsDB() opens it on its first call.
        domainsDatabase = null;
        Timber.plant(new Timber.DebugTree());
        Utils.init(this);
        // ANDROID_ID is saved through SP before the stored licence is read on the next lines.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SP.setDeviceId(deviceId);
        // Read once per process; later changes arrive through setLicense.
        license = SP.getLicence();
        PRDownloader.initialize(this);
        // scan on install / on charging: since API 26 these broadcasts reach only receivers registered at run time
        registerReceiver(new PackageInstalledReceiver(), PackageInstalledReceiver.getIntentFilter());
        registerReceiver(new PowerConnectedReceiver(), PowerConnectedReceiver.getIntentFilter());
    }

    /**
     * The vendor's server. Its address is the setting "api_base_url" (default: R.string.api_base_url).
     */
    public static synchronized ApiService api() {
        String url = SP.getPrefs().getString("api_base_url", context.getString(R.string.api_base_url));
        // Rebuilds the client whenever the stored base URL differs from the one it was built with,
        // so a changed api_base_url setting takes effect on the next call. Retrofit rejects a base
        // URL whose path does not end in a slash.
        if (api == null || !url.equals(apiBaseUrl)) {
            apiBaseUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(SP.GSON))
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    /**
     * The parental own domain list (Room). Its callers (web filter service, own-list page) query on
     * the main thread.
     */
    public static synchronized BlockedDomainsDAO domainsDB() {
        if (domainsDatabase == null) {
            // Built once and kept for the process; allowMainThreadQueries turns off the Room check
            // that otherwise throws when a query runs on the main thread.
            domainsDatabase = Room.databaseBuilder(context, BlockedDomainsDatabase.class, BlockedDomainsDatabase.DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return domainsDatabase.blockedDomainsDAO();
    }

    public static LicenceResponse getLicense() {
        return license;
    }

    public static void setLicense(LicenceResponse licence) {
        license = licence;
    }

    /**
     * Does nothing while the realtime-scan setting is off. From API 26 the service must be started
     * with startForegroundService, and it then has to call startForeground within a few seconds or
     * the system stops the app.
     */
    public static void setupRealtimeProtection(Context context) {
        if (!SP.getAntivirusScanRealtime()) {
            return;
        }
        Intent intent = new Intent(context, RealtimeProtectionService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
