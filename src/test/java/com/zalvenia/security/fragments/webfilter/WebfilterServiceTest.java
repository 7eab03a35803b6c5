/*
 * Robolectric tests of the web filter accessibility service, plus static helpers that
 * WebfilterDatabaseTest also uses. addSite writes local list rows, connect starts the service, and
 * show feeds it one fake window change with an address bar. show returns whatever activity the
 * service started, and assertBlockPage checks that it is a view of the block page in the same
 * browser. Blocking depends on SP switches: the web filter flag, the parental lock flag, and each
 * category flag.
 */
package com.zalvenia.security.fragments.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalvenia.security.ZApplication;
import com.zalvenia.security.fragments.parental.web.DomainToBlock;
import com.zalvenia.security.fragments.webfilter.database.SiteDb;
import com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

@RunWith(RobolectricTestRunner.class)
public class WebfilterServiceTest {

    /**
     * Writes one row through the app's SiteDb helper and closes the handle, so the service later
     * opens the file with the row already in place.
     */
    static void addSite(String cat, String url) {
        SQLiteDatabase db = new SiteDb(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("cat", cat);
        row.put("url", url);
        db.insert("sites", null, row);
        db.close();
    }

    /** The system connecting the enabled service. */
    static ZasNewWebFilter connect() {
        // setupService creates the service; onServiceConnected is then called by hand, as the
        // system would once the service is enabled.
        ZasNewWebFilter service = Robolectric.setupService(ZasNewWebFilter.class);
        service.onServiceConnected();
        return service;
    }

    /** The browser pkg shows text in its address view (an EditText, or a TextView with the given id); returns the intent the service sent. */
    static Intent show(ZasNewWebFilter service, String pkg, String text, String textViewId) {
        // The fake window is a FrameLayout root with one child, the address bar, which is the
        // event's source node.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setClassName("android.widget.FrameLayout");
        AccessibilityNodeInfo bar = AccessibilityNodeInfo.obtain();
        // A null id gives an EditText bar with no resource id; otherwise the bar is a TextView
        // carrying the given id.
        bar.setClassName(textViewId == null ? "android.widget.EditText" : "android.widget.TextView");
        bar.setViewIdResourceName(textViewId);
        bar.setText(text);
        shadowOf(root).addChild(bar);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(pkg);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        Application app = RuntimeEnvironment.getApplication();
        // Activities started earlier are drained, so the returned intent comes only from this
        // event.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was started before this event
        }
        service.onAccessibilityEvent(event);
        // Null means the service started nothing for this event.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The block page opens in the browser it came from; the host, module, category and bare domain
     * are read from the data URI's query.
     */
    static void assertBlockPage(Intent intent, String pkg, String module, String cat, String domain) {
        assertNotNull("no block page sent", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        Uri uri = intent.getData();
        assertEquals("blocked.example", uri.getHost());
        assertEquals(module, uri.getQueryParameter("module"));
        assertEquals(cat, uri.getQueryParameter("cat"));
        assertEquals(domain, uri.getQueryParameter("url"));
    }

    /** A listed site in a browser is sent to the block page in that browser; others are left alone. */
    @Test
    public void listedDomainGetsBlockPageUnlistedDoesNot() {
        addSite(ZasNewWebFilter.PL_NONE, "bad.example");
        ZasNewWebFilter service = connect();

        // The site is listed, but the web filter flag is still off.
        assertNull(show(service, "com.android.chrome", "bad.example", null)); // filter off
        SP.setWebfilterEnabled(true);
        // A full URL with scheme, www prefix, path and query still matches the listed bad.example,
        // and url carries the bare domain. PL_NONE sites report module and category as
        // "webfilter".
        assertBlockPage(show(service, "com.android.chrome", "https://www.bad.example/page?q=1", null),
                "com.android.chrome", "webfilter", "webfilter", "bad.example");
        // An unlisted domain in a browser starts nothing.
        assertNull(show(service, "com.android.chrome", "good.example/page", null));
        // A listed domain in a package that is not a browser starts nothing.
        assertNull(show(service, "com.example.notes", "bad.example", null)); // not a browser
    }

    /**
     * The parental category and the own list block only once the web filter, the parental lock and
     * the matching category flag are all on.
     */
    @Test
    public void ownListAndParentalCategoryBlockOnlyWhenEnabled() {
        addSite(ZasNewWebFilter.PL_GAMBLING, "casino.example");
        DomainToBlock own = new DomainToBlock();
        own.setName("own.example");
        // The own list lives in the domains database, separate from the sites table.
        ZApplication.domainsDB().insertAll(own);
        ZasNewWebFilter service = connect();
        // Firefox's address bar is matched by this resource id on a TextView, not by an EditText.
        String firefoxBar = "org.mozilla.firefox:id/url_bar_title";

        SP.setWebfilterEnabled(true);
        // The web filter is on, but a gambling-category site passes while the parental lock is
        // off.
        assertNull(show(service, "org.mozilla.firefox", "casino.example", firefoxBar)); // parental lock off
        SP.setParentalLockEnabled(true);
        assertNull(show(service, "org.mozilla.firefox", "casino.example", firefoxBar)); // category off
        assertNull(show(service, "org.mozilla.firefox", "own.example", firefoxBar)); // own list off

        SP.setPLCategoryActive(ZasNewWebFilter.PL_GAMBLING, true);
        SP.setPLCategoryActive(ZasNewWebFilter.PL_OWN_FILTER, true);
        // A category hit reports module "pl" with the category name; "gambling" is the value of
        // PL_GAMBLING seen here.
        assertBlockPage(show(service, "org.mozilla.firefox", "casino.example", firefoxBar),
                "org.mozilla.firefox", "pl", "gambling", "casino.example");
        // An own-list hit is reported under the web filter module and category, with the path
        // dropped from the domain.
        assertBlockPage(show(service, "org.mozilla.firefox", "own.example/x", firefoxBar),
                "org.mozilla.firefox", "webfilter", "webfilter", "own.example");
    }
}
