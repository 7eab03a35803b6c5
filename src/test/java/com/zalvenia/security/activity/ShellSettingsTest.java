/*
 * Tests the settings page opened from the side menu. One test flips three switches and picks a
 * start screen, checking what SP stores. It then switches to lines, which finishes the activity,
 * and restarts it from the recorded intent. Another stores a start screen and checks that the next
 * start opens it above the main page, or the licence page for the web filter when unlicensed. The
 * last picks the second language and checks that the restart loads Ukrainian strings.
 */
package com.zalvenia.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.zalvenia.security.R;
import com.zalvenia.security.fragments.main.LicenseFragment;
import com.zalvenia.security.fragments.main.MainFragmentLines;
import com.zalvenia.security.fragments.main.MainFragmentTiles;
import com.zalvenia.security.fragments.memory.MemoryStartFragment;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings page. */
@RunWith(RobolectricTestRunner.class)
public class ShellSettingsTest extends ShellTestBase {

    private static View openSettings(MainActivity a) {
        a.layout.toolbar.burger.performClick();
        a.layout.mainMenu.settings.performClick();
        idle();
        // Opening settings must not finish the activity; later steps use isFinishing to detect the
        // restarts that some settings cause.
        assertFalse(a.isFinishing());
        return page(a).getView();
    }

    @Test
    public void switchesAndLayoutAreStored() {
        MainActivity a = start();
        View s = openSettings(a);
        // Each click flips a default: updates over mobile data go from off to on, while push
        // notifications and auto updates go from on to off.
        s.findViewById(R.id.setting_update_via_mobile).performClick();
        s.findViewById(R.id.setting_notif_push).performClick();
        s.findViewById(R.id.setting_update_autoupdates).performClick();
        assertTrue(SP.isMobileUpdatesEnabled());
        assertFalse(SP.isNotificationsEnabled());
        assertFalse(SP.isAutoUpdatesEnabled());

        ((Spinner) s.findViewById(R.id.start_screen)).setSelection(1);
        // The spinner's selection is delivered through the looper, so it is drained before SP is
        // read.
        idle();
        assertEquals(1, SP.getInitialScreen());

        // Choosing lines stores the setting and finishes the activity; the restart intent is then
        // taken from the started queue.
        s.findViewById(R.id.cb_lines).performClick();
        assertFalse(SP.getMainLayoutTiles());
        assertTrue(a.isFinishing());
        MainActivity lines = start(nextStarted());
        assertTrue(page(lines) instanceof MainFragmentLines);
        assertEquals(View.VISIBLE, lines.layout.linesButtons.getVisibility());
    }

    @Test
    public void startScreenOpensAboveTheMainPage() {
        ((Spinner) openSettings(start()).findViewById(R.id.start_screen)).setSelection(4);
        idle();
        // A fresh start reads stored start screen 4 and opens the memory page above the main page.
        MainActivity a = start();
        assertTrue(page(a) instanceof MemoryStartFragment);
        // Back from the start screen returns to the main page beneath it.
        a.onBackPressed();
        assertTrue(page(a) instanceof MainFragmentTiles);

        // the web filter's licence check applies: unlicensed, the licence page opens
        SP.saveInitialScreen(3);
        // Start screen 3 is the web filter, which needs a licence, so this unlicensed start lands
        // on the licence page.
        assertTrue(page(start()) instanceof LicenseFragment);
    }

    @Test
    public void languageIsApplied() {
        MainActivity a = start();
        Spinner language = openSettings(a).findViewById(R.id.setting_language);
        language.setSelection(1);
        idle();
        assertEquals("uk", SP.getLanguage());
        assertTrue(a.isFinishing());
        Intent restart = nextStarted();
        MainActivity uk = start(restart);
        assertEquals("uk", Utils.LANGUAGE);
        // The restarted activity resolves strings from the Ukrainian resources.
        assertEquals("Мова", uk.getString(R.string.language));
    }
}
