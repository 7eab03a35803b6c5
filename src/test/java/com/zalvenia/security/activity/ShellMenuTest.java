/*
 * Tests the side menu opened by the toolbar burger. open() checks that the menu content is visible
 * and returns its binding. view() clicks an item and returns the data of the VIEW intent it
 * started. The first test covers the licence status, version texts, the about panel toggle, each
 * link, the special permissions screen, navigation to settings and licence, and the rate dialog.
 * The second checks that Ukrainian, set before start, changes the links.
 */
package com.zalvenia.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.MainMenuBinding;
import com.zalvenia.security.fragments.main.LicenseFragment;
import com.zalvenia.security.fragments.main.SettingsFragment;
import com.zalvenia.security.ui.dialogs.RateDialog;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The left menu. */
@RunWith(RobolectricTestRunner.class)
public class ShellMenuTest extends ShellTestBase {

    private static MainMenuBinding open(MainActivity a) {
        a.layout.toolbar.burger.performClick();
        assertEquals(View.VISIBLE, a.layout.mainMenu.menuContent.getVisibility());
        return a.layout.mainMenu;
    }

    /**
     * Each call consumes one intent from Robolectric's queue of started activities; if the click
     * started nothing, nextStarted returns null and getAction fails.
     */
    private static String view(View item) {
        item.performClick();
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    public void menuShowsStatusAndOpensEachItem() {
        MainActivity a = start();
        MainMenuBinding m = open(a);
        assertEquals(a.getString(R.string.expired_licence), m.licenseStatus.getText().toString());
        // An expired licence is shown in yellow.
        assertEquals(ContextCompat.getColor(a, R.color.yellow), m.licenseStatus.getCurrentTextColor());
        assertTrue(m.ddProgramVersion.getText().toString().contains("1.0.0.0"));
        assertTrue(m.ddAppVersion.getText().toString().contains("3.4.17"));

        // The about item toggles its panel: the first click shows it, the second hides it.
        m.about.performClick();
        assertEquals(View.VISIBLE, m.aboutPanel.getVisibility());
        m.about.performClick();
        assertEquals(View.GONE, m.aboutPanel.getVisibility());

        assertEquals("http://vendor.example", view(m.zalveniaUrl));
        assertEquals("http://vendor-ua.example/litsenziina-ugoda", view(m.licenseUrl));
        assertEquals("https://vendor.example/privacy-policy", view(m.privacyPolicy));
        // Following a link also closes the menu, which is why later steps reopen it through
        // open().
        assertEquals(View.GONE, m.menuContent.getVisibility());

        m.specialPermissions.performClick();
        Intent info = nextStarted();
        // The screen's raw text resource travels under the key INNFO_KEY; building
        // InfoTextActivity from that intent checks that the text loads and starts as expected.
        assertEquals(R.raw.special_permissions, info.getIntExtra("INNFO_KEY", 0));
        InfoTextActivity text = Robolectric.buildActivity(InfoTextActivity.class, info).setup().get();
        assertTrue(((TextView) text.findViewById(R.id.info_text)).getText().toString().startsWith("Special permissions"));

        // Each menu item replaces the current page, checked through currentFragment after idling.
        open(a).settings.performClick();
        idle();
        assertTrue(page(a) instanceof SettingsFragment);
        open(a).license.performClick();
        idle();
        assertTrue(page(a) instanceof LicenseFragment);

        open(a).rate.performClick();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        // Rate now opens the store link and closes the rate dialog.
        assertEquals("market://details?id=com.zalvenia.security.scanner", view(rate.findViewById(R.id.rate_now)));
        assertTrue(!rate.isShowing());
    }

    @Test
    public void linksFollowTheLanguage() {
        // The language is stored before start so the activity is created with it.
        SP.setLanguage("uk");
        MainActivity a = start();
        assertEquals("http://vendor-ua.example", view(open(a).zalveniaUrl));
        assertEquals("http://vendor-ua.example/politika-konfidentsiinosti", view(open(a).privacyPolicy));
    }
}
