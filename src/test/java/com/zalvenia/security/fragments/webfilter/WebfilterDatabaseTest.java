/*
 * An end-to-end test of the bad-sites database update. A temporary folder holds a SQLite file with
 * one PL_NONE site and a version file, served by the local VendorApiServer. The web filter service
 * is connected first, against the local list. The update is then started from the main activity's
 * menu. The test waits for the stored version to reach the served one, checks the download
 * request, and checks that the same service instance now blocks the new domain.
 */
package com.zalvenia.security.fragments.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter;
import com.zalvenia.security.stub.VendorApiServer;
import com.zalvenia.security.utils.SP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebfilterDatabaseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The menu update downloads the newer bad-sites database from the server; the running filter then blocks what it lists. */
    @Test
    public void menuUpdateDownloadsNewerDatabaseAndFilterUsesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder("api");
        // The served file uses the same sites(cat, url) shape that WebfilterServiceTest.addSite
        // writes locally.
        SQLiteDatabase served = SQLiteDatabase.openOrCreateDatabase(new File(data, "webfilter.sqlite"), null);
        served.execSQL("CREATE TABLE sites (cat TEXT, url TEXT)");
        ContentValues row = new ContentValues();
        row.put("cat", ZasNewWebFilter.PL_NONE);
        row.put("url", "new-bad.example");
        served.insert("sites", null, row);
        served.close();
        // The version the server advertises; the wait below ends when SP holds this exact string.
        TestSupport.write(data, "webfilter.version", "1.0.0.1");
        VendorApiServer server = TestSupport.startApi(data);
        try {
            // Write permission is granted on the shadow application before the update runs.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SP.setAuthKeyToken("token-of-signed-in-user");
            SP.setWebfilterEnabled(true);
            WebfilterServiceTest.addSite(ZasNewWebFilter.PL_NONE, "old-bad.example"); // the list in use so far
            ZasNewWebFilter service = WebfilterServiceTest.connect();
            // Before the update the new domain is not listed, so the service starts nothing.
            assertNull(WebfilterServiceTest.show(service, "com.android.chrome", "new-bad.example", null));

            TestSupport.makeBillingAvailable();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            // Pending main-looper work from activity setup runs before the purchase is delivered.
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.deliverPurchase(activity);

            activity.findViewById(R.id.burger).performClick();
            activity.findViewById(R.id.update).performClick();
            TestSupport.idleUntil(() -> "1.0.0.1".equals(SP.getWebfilterVersion()), 10000);
            // The request log shows the database file was fetched from the server, not from a
            // local copy.
            assertTrue(server.requests().contains("GET /files/webfilter.sqlite"));

            // The service is not reconnected, so the block shows that the running filter reads the
            // replaced database.
            assertEquals("new-bad.example", WebfilterServiceTest.show(service, "com.android.chrome", "new-bad.example", null)
                    .getData().getQueryParameter("url"));
        } finally {
            // Stopping the server in finally frees it even when an assertion above fails.
            server.stop();
        }
    }
}
