/*
 * Accessibility service that watches events from a fixed set of browser packages, reads
 * address-bar text from the window's node tree, and redirects the browser to a blocked page when
 * the domain is listed. Site lists come from a local SQLite table grouped by category and from the
 * user's own Room domain list. Both are loaded in reloadBadSites when the service connects, and
 * again when the cache is empty or SP's reload flag is set. checkUrl sets separate flags for the
 * web filter, the own list and a parental category, and onAccessibilityEvent acts on the first URL
 * that trips a flag. isAccessibilityEnabled lets the UI test whether the service is on, and it
 * clears both enable flags when it is not, as onDestroy also does.
 */
package com.zalvenia.security.fragments.webfilter.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;

import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.fragments.parental.web.DomainToBlock;
import com.zalvenia.security.fragments.webfilter.database.SiteDb;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Accessibility Service. Checked browser package, url.
 */
public class ZasNewWebFilter extends AccessibilityService {
  /**
   * Values of the sites table's cat column. PL_NONE marks sites for the plain web filter; the
   * others are parental-lock categories.
   */
  public static final String PL_GAMBLING = "gambling";
  public static final String PL_SOCIAL = "social";
  public static final String PL_DATING = "dating";
  public static final String PL_PORNO = "porno";
  public static final String PL_GAMES = "games";
  public static final String PL_SHOPS = "shops";
  public static final String PL_TORRENTS = "torrents";
  /**
   * Not included in CATEGORIES; it only switches on the check against the user's own domain list
   * in checkUrl.
   */
  public static final String PL_OWN_FILTER = "own_filter";
  public static final String PL_NONE = "webfilter";
  /**
   * Categories loaded from the sites table, in this order.
   */
  public static final String[] CATEGORIES = {PL_GAMBLING, PL_SOCIAL, PL_PORNO, PL_DATING, PL_GAMES, PL_SHOPS, PL_TORRENTS, PL_NONE};
  /**
   * Browser packages whose events are inspected. The start screen also reads this list to show
   * installed browsers.
   */
  public static final ArrayList<String> browsers = new ArrayList<>();
  /**
   * Set when the system connects the service; null before that.
   */
  public static AccessibilityServiceInfo serviceInfo;
  /**
   * Sites from all categories, matched by host only.
   */
  private ArrayList<BadSite> badSites;
  /**
   * Names from the user's own blocked-domain list.
   */
  private List<String> ownFilterList;

  static {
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
   * Is accessibility active
   *
   * @param context Context
   * @return true, if active
   */
  public static boolean isAccessibilityEnabled(Context context) {
    Utils.init(context);

    // An enabled entry is written as package/fully-qualified class name, built here with the
    // package name given.
    String servicePath = String.format("%s/%s", "com.zalvenia.security.scanner", ZasNewWebFilter.class.getName());

    // Stays 0 when the setting is missing, which counts as disabled.
    int accessibilityEnabled = 0;
    try {
      accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    // The enabled-services setting is a colon-separated list, so "a:b" yields entries a and b.
    // Each entry is compared case-insensitively.
    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
    if (accessibilityEnabled == 1) {
      String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
      if (settingValue != null) {

        splitter.setString(settingValue);

        while (splitter.hasNext()) {
          String accessibilityService = splitter.next();
          if (accessibilityService.equalsIgnoreCase(servicePath)) {
            Log.v("ISACCENABLED", "isAccessibilityEnabled TRUE");
            return true;
          }
        }
      }
    }

    // A negative result also turns off both the parental lock and the web filter flags, so every
    // caller clears them as a side effect.
    Log.v("ISACCENABLED", "isAccessibilityEnabled FALSE");
    SP.setParentalLockEnabled(false);
    SP.setWebfilterEnabled(false);
    return false;
  }

  /**
   * Get domain name
   *
   * @param originUrl URL
   * @return Domain Name
   */
  private String getDomainName(String originUrl) {
    String url = originUrl;
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      url = "http://" + url;
    }
    String domain = Utils.getDomainName(url);
    return domain != null && domain.contains(".") ? domain : null;
  }

  /**
   * Service-get info about category of site
   *
   * @param url URL
   * @return UrlCheckResult (result object contained domain, category name if exists and block flags)
   */
  private UrlCheckResult checkUrl(String url) {
    Log.v("URL", "checkUrl: " + url);

    UrlCheckResult result = new UrlCheckResult();

    result.domain = getDomainName(url);
    if (badSites == null) {
      badSites = new ArrayList<>();
    }
    Log.w("mod", "checkUrl domain: " + result.domain);
    SP.init(getBaseContext());
    // The list is reloaded when it is empty or when SP's reload flag is set, and the flag is
    // cleared afterwards.
    if (badSites.size() == 0 || SP.getReloadSites()) {
      reloadBadSites();
      if (SP.getReloadSites()) SP.setReloadSites(false);
    }

    if (result.domain != null && result.domain.length() > 0) {
      // BadSite equality compares hosts only, so a probe with an empty category finds the first
      // entry with the same host. The match is an exact string match.
      int foundIndex = badSites.indexOf(new BadSite(result.domain, ""));
      if (foundIndex != -1) {
        BadSite foundSite = badSites.get(foundIndex);
        result.category = foundSite.category;
        // A site in the webfilter category is flagged for the web filter. Any other category is
        // flagged for the parental lock only if that category is active in SP.
        if (SP.getWebFilterEnabled() && foundSite.category.equals(PL_NONE)) {
          Log.v("URL", "isWfBlocked");
          result.isWfBlocked = true;
        }
        if (SP.getParentalLockEnabled() && !foundSite.category.equals(PL_NONE) && SP.isPLCategoryActive(foundSite.category)) {
          result.isPBlocked = true;
          Log.v("URL", "isPBlocked");
        }
      }
      // The own list is checked even when the domain is not in badSites. ownFilterList is set by
      // this point, because badSites can only be filled by reloadBadSites, which also builds it.
      if (SP.getParentalLockEnabled() && SP.isPLCategoryActive(PL_OWN_FILTER)) {
        if (ownFilterList.contains(result.domain)) {
          Log.v("URL", "isOwnListBlocked");
          result.isOwnListBlocked = true;
        }
      }
    }
    return result;
  }

  /**
   * Update info about blocked sites
   */
  private void reloadBadSites() {
    // Rebuilds both caches with one query per category. A host listed in two categories keeps the
    // entry from the earlier category in CATEGORIES, because indexOf finds that one first.
    badSites = new ArrayList<>();
    SiteDb siteDb = new SiteDb(getBaseContext());
    SQLiteDatabase db = siteDb.getReadableDatabase();
    for (String category : CATEGORIES) {
      Cursor cursor = db.rawQuery("SELECT url FROM sites WHERE cat='" + category + "'", null);
      while (cursor.moveToNext()) {
        badSites.add(new BadSite(cursor.getString(cursor.getColumnIndex("url")), category));
      }
      cursor.close();
    }
    Log.v("TAG", "Sites count:" + Integer.toString(badSites.size()));
    db.close();
    List<DomainToBlock> domains = ZApplication.domainsDB().getAll();
    ownFilterList = new ArrayList<>();
    for (DomainToBlock domainToBlock : domains) {
      ownFilterList.add(domainToBlock.getName());
    }
    Timber.d("reloadBadSites: ownFilterList %d", ownFilterList.size());
  }

  @Override
  public void onServiceConnected() {
    // Caches the service info and preloads the site lists before events arrive.
    serviceInfo = getServiceInfo();
    reloadBadSites();
  }

  @Override
  public void onDestroy() {
    // Both flags are cleared when the service stops, matching the off state that
    // isAccessibilityEnabled reports.
    try {
      SP.setWebfilterEnabled(false);
      SP.setParentalLockEnabled(false);
    } catch (NullPointerException exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Send intent to show in webview Blocked Page
   */
  private void sendBlockIntent(String packageName, String category, String url) {
    Log.v("DFS", "sendBlockIntent");
    // Asks the same browser to open the blocked-page URL. The flags let the service start it from
    // outside an activity and bring an existing task to the front.
    Intent intent = new Intent();
    intent.setFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
        Intent.FLAG_FROM_BACKGROUND |
        Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setPackage(packageName);

    intent.putExtra("com.android.browser.application_id", packageName);
    // A null category, used for web filter and own-list blocks, gives
    // module=webfilter&cat=webfilter. A parental category such as social gives
    // module=pl&cat=social.
    String module = category == null ? "webfilter" : "pl";
    String cat = category == null ? "webfilter" : category;
    String lang = getString(R.string.blocked_page_lang);
    // The current time is appended as r so that each block URL is different.
    long rand = System.currentTimeMillis();
    intent.setData(Uri.parse("http://blocked.example/blocked/index.php?module=" + module + "&cat=" + cat + "&lang=" + lang + "&logo=" + "zalvenia" + "&url=" + url + "&r=" + Long.toString(rand)));

    // If the browser package cannot handle the intent, it is retried without the package so that
    // any app able to open the URL can take it.
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException ex) {
      intent.setPackage(null);
      intent.removeExtra("com.android.browser.application_id");
      try {
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * On AccessibilityEvent -> start Depth First Search (for get all urls from browser activity)
   *
   * @param event – AccessibilityEvent
   */
  @Override
  public void onAccessibilityEvent(AccessibilityEvent event) {
    SP.init(getBaseContext());
    // Events are handled only when at least one feature is on and the event comes from a listed
    // browser.
    if ((SP.getWebFilterEnabled() || SP.getParentalLockEnabled()) &&
      event.getPackageName() != null &&
      browsers.contains(event.getPackageName().toString())) {

      String packageName = event.getPackageName().toString();

      ArrayList<String> urls = null;
      // A deep node tree can exhaust the stack or memory during the recursive search. Such an
      // error leaves urls null, and the event is ignored.
      try {
        urls = dfs(event.getSource(), packageName, null);
      } catch (OutOfMemoryError | StackOverflowError err) {
        err.printStackTrace();
      }


      if (urls != null) {
        // Stops at the first blocked URL. The checks run in the order web filter, own list,
        // parental category, and the first two pass no category to the blocked page.
        for (String url : urls) {
          UrlCheckResult result = checkUrl(url);
          if (result.isWfBlocked && SP.getWebFilterEnabled()) {
            sendBlockIntent(packageName, null, result.domain);
            break;
          } else if (result.isOwnListBlocked && SP.getParentalLockEnabled()) {
            sendBlockIntent(packageName, null, result.domain);
            break;
          } else if (result.isPBlocked && SP.getParentalLockEnabled()) {
            sendBlockIntent(packageName, result.category, result.domain);
            break;
          }
        }
      }
    }
  }

  /**
   * Depth First Search URL in browsers
   * (if packageName your browser not supported for access - this browsers list)
   */
  public ArrayList<String> dfs(AccessibilityNodeInfo node, String packageName, @Nullable ArrayList<String> urls) throws StackOverflowError {
    // A null node ends the search and returns null.
    if (node == null)
      return null;

    boolean isFirstRun = false;

    // The top-level call creates the shared list and is the only call that returns it. Nested
    // calls add to that same list and return null.
    if (urls == null) {
      isFirstRun = true;
      urls = new ArrayList<>();
    }
    // The text of any EditText is taken as a URL candidate. For the Yandex and Firefox packages,
    // TextView nodes with their address-bar resource ids are taken as well.
    if (node.getText() != null && node.getText().length() > 0 && node.getClassName().equals("android.widget.EditText")) {
      urls.add(node.getText().toString());
    } else if (packageName.equals("com.yandex.browser")) {
      if (node.getText() != null && node.getText().length() > 0 && node.getClassName().equals("android.widget.TextView")
        && node.getViewIdResourceName() != null && node.getViewIdResourceName().equals("com.yandex.browser:id/bro_omnibar_address_title_text")) {
        urls.add(node.getText().toString());
      }
    } else if (packageName.equals("org.mozilla.firefox")) {
      if (node.getText() != null && node.getText().length() > 0 && node.getClassName().equals("android.widget.TextView")
        && node.getViewIdResourceName() != null && node.getViewIdResourceName().equals("org.mozilla.firefox:id/url_bar_title")) {
        urls.add(node.getText().toString());
      }
    }
    if (node.getChildCount() != 0) {
      for (int i = 0; i < node.getChildCount(); i++) {
        // Children add to urls directly. Since nested calls return null, nothing is added here a
        // second time.
        ArrayList<String> childUrls = dfs(node.getChild(i), packageName, urls);
        if (childUrls != null) {
          urls.addAll(childUrls);
        }
      }
    }
    if (isFirstRun) {
      StringBuilder log_text = new StringBuilder(" ----  RESULTS ---- \n");
      for (String url : urls) {
        log_text.append(url).append("\n");
      }
      log_text.append(" ----          ---- ").append("\n");
      return urls;
    }
    return null;
  }

  @Override
  public void onInterrupt() {
  }

  /**
   * Holds checkUrl's result: the parsed domain, the matched category if there is one, and one flag
   * per blocking reason. More than one flag can be set at once.
   */
  private class UrlCheckResult {
    public String domain;
    public boolean isWfBlocked = false;
    public boolean isOwnListBlocked = false;
    public boolean isPBlocked = false;
    public String category = null;

    UrlCheckResult() {
    }
  }

  /**
   * One row of the sites table. Equality uses the host only, so indexOf can search the list by
   * domain.
   */
  private class BadSite {
    String host, category;

    BadSite(String host, String category) {
      this.host = host;
      this.category = category;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof BadSite)) {
        return false;
      }
      return ((BadSite) obj).host.equals(this.host);
    }
  }
}
