/*
 * Watches accessibility events from a fixed set of browser packages and pulls address-bar text out
 * of each event's node tree with dfs. It then looks up each text's domain in a list of categorised
 * sites loaded from the sites table. When a match falls under an enabled filter, sendBlockIntent
 * sends that same browser to a block page. The badSites list is loaded on connect and reloaded in
 * checkUrl when it is empty or SP's reload flag is set. The web-filter and parental-lock switches
 * live in SP; they are read on each event and switched off on destroy or when the service is found
 * disabled.
 */
package com.zalvenia.security.components.webfilter.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.sitesdb.SiteDb;

import java.util.ArrayList;

public class ZasNewWebFilter extends AccessibilityService {

    /**
     * Set in onServiceConnected, so it stays null until the system has connected the service once.
     */
    public static AccessibilityServiceInfo serviceInfo;

    public static final String PL_GAMBLING = "gambling";
    public static final String PL_SOCIAL = "social";
    public static final String PL_PORNO = "porno";
    public static final String PL_DATING = "dating";
    public static final String PL_GAMES = "games";
    public static final String PL_SHOPS = "shops";
    public static final String PL_TORRENTS = "torrents";
    public static final String PL_NONE = "webfilter";

    /**
     * Order matters: reloadBadSites loads categories in this order, so a host listed under two
     * categories resolves to the earlier one. PL_NONE marks web-filter entries; every other value
     * is a parental-lock category.
     */
    public static final String[] CATEGORIES = {PL_GAMBLING, PL_SOCIAL, PL_PORNO, PL_DATING, PL_GAMES, PL_SHOPS, PL_TORRENTS, PL_NONE};

    /**
     * Package names whose events are inspected; onAccessibilityEvent ignores events from any other
     * package.
     */
    public static final ArrayList<String> browsers;
    /**
     * Host/category pairs read from the sites table; null until checkUrl or reloadBadSites first
     * fills it.
     */
    private ArrayList<BadSite> badSites;

    static {
        browsers = new ArrayList<>();
        browsers.add("com.opera.browser");
        browsers.add("com.opera.mini.native");
        browsers.add("com.android.chrome");
        browsers.add("com.android.browser");
        browsers.add("org.mozilla.firefox");
        browsers.add("com.yandex.browser");
        browsers.add("com.amazon.cloud9");
        browsers.add("com.jiubang.browser");
        browsers.add("com.boatgo.browser");
        browsers.add("com.mx.browser");
        browsers.add("com.cloudmosa.puffinFree");
        browsers.add("com.ksmobile.cb");
    }

    /**
     * Returns true only if accessibility is globally on and this service's component appears in
     * the colon-separated list of enabled services, compared ignoring case. Any other outcome also
     * turns both the parental lock and the web filter off in SP, so the check has a side effect.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        MOD.init(context);
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        // A missing ACCESSIBILITY_ENABLED setting leaves the value at 0, which falls through to
        // the false path.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String accessibilty = colonSplitter.next();

                    if (accessibilty.equalsIgnoreCase("com.zalvenia.security.scanner/com.zalvenia.security.components.webfilter.services.ZasNewWebFilter")) {
                        Log.v("ISACCENABLED", "isAccessibilityEnabled TRUE");
                        return true;

                    }
                }
            }
        }

        Log.v("ISACCENABLED", "isAccessibilityEnabled FALSE");
        SP.setParentalLockEnabled(false);
        SP.setWebfilterEnabled(false);
        return false;
    }

    private String getDomainName(String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }

        return MOD.getDomainName(url);
    }

    /**
     * isWfBlocked is set only for PL_NONE entries while the web filter is on. isPBlocked is set
     * only for other categories while the parental lock is on and SP marks that category active.
     * An unknown or empty domain gives a result with both flags false and a null category.
     */
    private UrlCheckResult checkUrl(String url) {
        Log.v("URL", "checkUrl: " + url);
        UrlCheckResult result = new UrlCheckResult();
        result.domain = getDomainName(url);

        int index;

        if (badSites == null) {
            badSites = new ArrayList<>();
        }

        Log.w("mod", "checkUrl domain: " + result.domain);
        SP.init(getBaseContext());
        // Reloads when nothing is loaded yet or a refresh has been requested through SP; the flag
        // is cleared afterwards so the next call does not reload again.
        if (badSites.size() == 0 || SP.getRealoadSites()) {
            reloadBadSites();
            if (SP.getRealoadSites()) {
                SP.setRealoadSites(false);
            }
        }
        if (result.domain != null && result.domain.length() > 0) {
            // Probe object only: BadSite.equals compares hosts, so the empty category does not
            // affect indexOf.
            BadSite bs = new BadSite(result.domain, "");

            index = badSites.indexOf(bs);

            if (index != -1) {
                bs = badSites.get(index);
                result.category = bs.category;
                if (SP.getWebFilterEnabled() && bs.category.equals(PL_NONE)) {
                    Log.v("URL", "isWfBlocked");
                    result.isWfBlocked = true;
                }

                if (SP.getParentalLockEnabled() && !bs.category.equals(PL_NONE) && SP.isPLCategoryActive(bs.category)) {
                    result.isPBlocked = true;
                    Log.v("URL", "isPBlocked");
                }
            }
        }

        return result;
    }

    /**
     * Replaces badSites with a fresh list built from one query per category, each row becoming a
     * BadSite tagged with that category. The database is closed only after every category has been
     * read.
     */
    private void reloadBadSites() {
        badSites = new ArrayList<>();

        SiteDb sdb = new SiteDb(getBaseContext());
        SQLiteDatabase db = sdb.getReadableDatabase();

        for (String category : CATEGORIES) {
            Cursor cursor = db.rawQuery("SELECT url FROM sites WHERE cat='" + category + "'", null);

            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndex("url"));
                badSites.add(new BadSite(url, category));
            }

            cursor.close();
        }
        Log.v("TAG", "Sites count:" + Integer.toString(badSites.size()));
        db.close();
    }

    @Override
    public void onServiceConnected() {
        serviceInfo = getServiceInfo();
        // Preloads the site list so the first browser event does not have to read the database.
        reloadBadSites();
    }

    @Override
    public void onDestroy() {
        try {
            // Turns both features off when the service goes away, so the stored settings no longer
            // report filtering as active.
            SP.setWebfilterEnabled(false);
            SP.setParentalLockEnabled(false);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a block page in the browser that showed the blocked domain. A null category means a
     * web-filter block and sends PL_NONE as both module and cat. Otherwise module is "pl" and cat
     * is the category, e.g. "games" gives module=pl&cat=games.
     */
    private void sendBlockIntent(String packageName, String category, String domain) {
        Log.v("DFS", "sendBlockIntent");
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                Intent.FLAG_FROM_BACKGROUND |
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setAction(Intent.ACTION_VIEW);
        i.setPackage(packageName);
        i.putExtra("com.android.browser.application_id", packageName);

        // The current time is appended as r, so each block URL differs from the one before it.
        long millis = System.currentTimeMillis();

        i.setData(Uri.parse("http://blocked.example/blocked/index.php"
                + "?module=" + (category == null ? PL_NONE : "pl")
                + "&cat=" + (category == null ? PL_NONE : category)
                + "&lang=" + this.getString(R.string.blocked_page_lang)
                + "&logo=zalvenia"
                + "&url=" + domain
                + "&r=" + Long.toString(millis)));

        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // the browser itself can't open it; let the system pick any handler
            i.setPackage(null);
            i.removeExtra("com.android.browser.application_id");
            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        SP.init(getBaseContext());

        // When both switches are off the event is dropped without walking the node tree.
        if (SP.getWebFilterEnabled() || SP.getParentalLockEnabled()) {
            UrlCheckResult result;

            ArrayList<String> incomingList = null;
            // Only events from the listed browser packages are inspected; an event with a null
            // package name is skipped.
            if (event.getPackageName() != null && browsers.contains(event.getPackageName().toString())) {
                String packageName = event.getPackageName().toString();

                AccessibilityNodeInfo source = event.getSource();
                try {
                    // A very deep or large node tree can exhaust the stack or memory. Those errors
                    // are caught and recorded through MOD.saveResponse, which leaves incomingList
                    // null so the event is dropped.
                    incomingList = dfs(source, packageName,null);
                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();
                    MOD.saveResponse("OutOfMemoryError", PL_NONE);
                }catch (java.lang.StackOverflowError e) {
                    e.printStackTrace();
                    MOD.saveResponse("StackOverflowError",PL_NONE);
                }
                if (incomingList != null) {
                    // Texts are checked in tree order and the first blocked one wins. For each
                    // text a web-filter block is tested before a parental block, and at most one
                    // block intent is sent per event.
                    for (String url : incomingList) {
                        result = checkUrl(url);

                        if (result.isWfBlocked && SP.getWebFilterEnabled()) {
                            sendBlockIntent(packageName, null, result.domain);
                            return;
                        } else if (result.isPBlocked && SP.getParentalLockEnabled()) {
                            sendBlockIntent(packageName, result.category, result.domain);
                            return;
                        }
                    }
                }

            }
        }
    }

    // Collects address-bar texts from the node tree; only the top-level call returns the list.
    public ArrayList<String> dfs(android.view.accessibility.AccessibilityNodeInfo node, String packageName,  @Nullable ArrayList<String> strings) throws StackOverflowError{
        // A null node, including a null event source, returns null; onAccessibilityEvent treats
        // that as nothing found.
        if (node == null) {
            return null;
        }
        // The first call passes null and creates the list; recursive calls share that list and add
        // to it directly.
        boolean root = false;
        if(strings == null){
            strings = new ArrayList<>();
            root = true;
        }
        // Any non-empty EditText counts as address text, whatever the browser package.
        if (node.getText() != null&&node.getText().length()>0&&node.getClassName().equals("android.widget.EditText")) {
            strings.add(node.getText().toString());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (packageName.equals("com.yandex.browser")) {
                if (node.getText() != null && node.getText().length() > 0 && node.getClassName().equals("android.widget.TextView")
                        && node.getViewIdResourceName()!=null&&node.getViewIdResourceName().equals("com.yandex.browser:id/bro_omnibar_address_title_text")) {
                    strings.add(node.getText().toString());
                }
            } else if (packageName.equals("org.mozilla.firefox")) {
                if (node.getText() != null && node.getText().length() > 0 && node.getClassName().equals("android.widget.TextView")
                        &&node.getViewIdResourceName()!=null&&node.getViewIdResourceName().equals("org.mozilla.firefox:id/url_bar_title")) {
                    strings.add(node.getText().toString());
                }
            }
        }
        if (node.getChildCount() != 0) {
            for (int i = 0; i < node.getChildCount(); i++) {
                // Children write into the shared list and, being non-root calls, return null, so
                // addAll is skipped and no text is added twice.
                ArrayList<String> childUrls = dfs(node.getChild(i), packageName, strings);
                if (childUrls != null) {
                    strings.addAll(childUrls);
                }
            }
        }
        // Only the root call logs the collected texts through MOD.saveResponse and returns the
        // list.
        if (root) {
            String cont = " ----  RESULTS ---- \n";
            for (String s : strings) {
                cont += (s + "\n");
            }
            cont += " ----          ---- \n";

           MOD.saveResponse(cont,PL_NONE);
            return strings;
        }else {
            return null;
        }
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Outcome of checkUrl; both flags start false, and checkUrl fills in domain.
     */
    private class UrlCheckResult {
        boolean isWfBlocked;
        boolean isPBlocked;
        String category;
        String domain;

        UrlCheckResult() {
            isWfBlocked = false;
            isPBlocked = false;
            category = null;
        }
    }

    /**
     * One row of the sites table. Equality uses only the exact host string, with no case folding,
     * so indexOf lookups ignore category.
     */
    private class BadSite {
        BadSite(String host, String category) {
            this.host = host;
            this.category = category;
        }

        String host;
        String category;

        @Override
        public boolean equals(Object o) {
            if (o == null)
                return false;
            if (o == this)
                return true;
            if (!(o instanceof BadSite))
                return false;

            BadSite site = (BadSite) o;

            return site.host.equals(host);
        }
    }
}
