/*
 * Shared setup and helpers for the antivirus tests. Before each test it writes a zipped signature
 * database and a version file into a temporary folder, then starts the API server from that
 * folder. The database names the MD5 of VIRUS and of BAD_DEX. After each test the server is
 * stopped. The helpers install apps whose APK carries a given classes.dex, run the database
 * updater service, launch MainActivity, and click views in the fragment shown in R.id.content.
 * Each helper idles the main looper so posted work has run before the test checks.
 */
package com.zalvenia.security.fragments.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseUpdaterService;
import com.zalvenia.security.stub.VendorApiServer;
import com.zalvenia.security.utils.SP;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Antivirus tests: a signature database (format of AntivirusCore) for two test "viruses" served by
 * the API stand-in; an 80-byte file and an app whose classes.dex is listed.
 */
abstract class AntivirusTestBase {
    static final String BAD_PACKAGE = "com.example.badapp";
    /**
     * Payloads built by bytes(). Their MD5s are the entries of the signature database, so a file
     * holding VIRUS, or an APK whose classes.dex is BAD_DEX, matches.
     */
    static final byte[] VIRUS = bytes(80, 7);
    static final byte[] BAD_DEX = bytes(200, 3);

    /**
     * A fresh folder for each test, holding the database files the API serves and the APKs made by
     * install().
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    Application app;
    VendorApiServer api;

    @Before
    public void setUpApi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // on Wi-Fi, with the default settings (no updates over mobile data)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The TreeMap keeps the MD5 hex strings sorted. Lowercase two-digit hex sorts the same way
        // as the digest bytes, so the entries come out in byte order.
        TreeMap<String, String> names = new TreeMap<>();
        names.put(md5(VIRUS), "Test.Virus;3");
        names.put(md5(BAD_DEX), "Test.App;2");
        // 256 little-endian counts, then the sorted MD5s block by block; line p (0-based) of .name names entry p
        ByteBuffer sign = ByteBuffer.allocate(1024 + 16 * names.size()).order(ByteOrder.LITTLE_ENDIAN);
        // For each hash, the count at its first byte goes up by one, read and written at absolute
        // offsets. For example, a hash starting "a3" updates the int at 4 * 163 = 652. Absolute
        // puts leave the buffer position at 0.
        for (String h : names.keySet()) sign.putInt(4 * Integer.parseInt(h.substring(0, 2), 16), sign.getInt(4 * Integer.parseInt(h.substring(0, 2), 16)) + 1);
        // Needed because the absolute writes never moved the position. Without it the digests
        // would overwrite the counts.
        sign.position(1024);
        StringBuilder name = new StringBuilder();
        for (String h : names.keySet()) {
            // Each 32-character hex digest becomes its 16 bytes, filling exactly the 16 * size()
            // bytes allocated after the counts.
            for (int i = 0; i < 32; i += 2) sign.put((byte) Integer.parseInt(h.substring(i, i + 2), 16));
            // Names are appended in the same sorted order, which keeps line p aligned with digest
            // p.
            name.append(names.get(h)).append('\n');
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data.getRoot(), "antivirus.zip")))) {
            zip.putNextEntry(new ZipEntry("base1.xml.sign"));
            zip.write(sign.array());
            zip.putNextEntry(new ZipEntry("base1.xml.name"));
            zip.write(name.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The version file sits next to the zip in the folder handed to startApi.
        TestSupport.write(data.getRoot(), "antivirus.version", "1.0.0.7");
        api = TestSupport.startApi(data.getRoot());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Deterministic payload: byte i is (i + 1) * seed cut to 8 bits. With seed 7 this gives 7, 14,
     * 21, and at i = 36 the value 259 wraps to 3.
     */
    static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * seed + seed);
        return b;
    }

    /**
     * Lowercase hex of the MD5 digest, always 32 characters, because %02x pads each of the 16
     * bytes to two digits.
     */
    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * Creates the folder first, then writes the content, replacing any existing file of that name.
     */
    static File write(File dir, String name, byte[] content) throws IOException {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), content).toFile();
    }

    /** An APK holding the given classes.dex. */
    static File apk(File apk, byte[] dex) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(dex);
        }
        return apk;
    }

    /** Installs an app (as the package manager knows it) whose APK holds the given classes.dex. */
    void install(String pkg, byte[] dex) throws IOException {
        // The shadow package manager gets a PackageInfo whose sourceDir points at the APK in the
        // temporary folder. Code that reads the app's source file therefore finds this
        // classes.dex.
        File apk = apk(new File(data.getRoot(), pkg + ".apk"), dex);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The database update as the OS runs the service MainActivity starts. */
    static void runDatabaseUpdate(Intent intent) {
        Robolectric.buildService(AntivirusDatabaseUpdaterService.class, intent).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> !SP.getCurrentDatabaseVersion().equals("1.0.0.0"), 10000);
    }

    static void updateDatabase() {
        runDatabaseUpdate(new Intent(RuntimeEnvironment.getApplication(), AntivirusDatabaseUpdaterService.class));
    }

    /** The next service start of that class the app asked for (earlier ones of other classes are skipped). */
    Intent started(Class<?> service) {
        Intent i;
        // Each getNextStartedService() call consumes one recorded start, so starts of other
        // classes passed over here are gone for later calls. An AssertionError follows once the
        // queue runs out.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (service.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("not started: " + service.getSimpleName());
    }

    static MainActivity start() {
        // A launcher intent like the one the home screen sends. setup() takes the activity through
        // create, start and resume before the looper is drained.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The id is looked up only inside the current page's view, so it must belong to the fragment
     * in R.id.content. The idle lets the click's posted work finish.
     */
    static void click(MainActivity activity, int id) {
        View v = page(activity).getView().findViewById(id);
        v.performClick();
        idle();
    }
}
