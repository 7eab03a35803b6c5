/*
 * Robolectric tests for the web half of the parental lock. Category rows and the own-list switch
 * are stored as SP category flags. The master switch turns on only when Settings.Secure lists the
 * web filter accessibility service. Own domains go through ZApplication.domainsDB(), and every add
 * or delete sets the SP reload flag.
 */
package com.zalvenia.security.fragments.parental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.fragments.antitheft.AntitheftTestBase;
import com.zalvenia.security.fragments.parental.web.ParentalLockOwnFiltersList;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ParentalWebTest extends AntitheftTestBase {

    /** Category rows and the own-list switch are stored; the master switch needs the accessibility service. */
    @Test
    public void categoriesAreStored() {
        ParentalLockTest.openMenu(this);
        click(R.id.block_web);
        View gambling = view(R.id.pl_gambling);
        // Each category row is a ViewGroup whose second child holds the label text.
        assertEquals(string(R.string.pl_gambling), ((TextView) ((ViewGroup) gambling).getChildAt(1)).getText().toString());

        // A tap anywhere on the row flips its checkbox and stores the flag under the key
        // "gambling".
        click(R.id.pl_gambling);
        assertTrue(SP.isPLCategoryActive("gambling"));
        assertTrue(((CheckBox) gambling.findViewById(R.id.cb_enabled)).isChecked());
        // Two taps turn torrents on and back off, so the stored flag ends false.
        click(R.id.pl_torrents);
        click(R.id.pl_torrents);
        assertFalse(SP.isPLCategoryActive("torrents"));
        click(R.id.custom_list_enabled);
        assertTrue(SP.isPLCategoryActive("own_filter"));

        // The service is not yet listed as enabled, so the tap shows the notice dialog and leaves
        // the master flag off.
        click(R.id.toggle_container);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceInfoDialog);
        assertFalse(SP.getParentalLockEnabled());
        ShadowDialog.getLatestDialog().dismiss();
        // This marks the web filter service as enabled in secure settings, using the same
        // component string as WebfilterPageTest.SERVICE.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.zalvenia.security.scanner/com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter");
        // With the service listed, the same tap switches the parental lock on directly, without a
        // dialog.
        click(R.id.toggle_container);
        assertTrue(SP.getParentalLockEnabled());
    }

    /** Own domains are added to and deleted from the Room table, each change flagging a reload. */
    @Test
    public void ownListAddAndDelete() {
        ParentalLockTest.openMenu(this);
        click(R.id.block_web);
        click(R.id.edit_custom_list);
        assertTrue(page() instanceof ParentalLockOwnFiltersList);
        // The count is taken first, so the checks do not depend on the table starting empty.
        int before = ZApplication.domainsDB().getAll().size();

        // A tap with the domain field empty adds no row.
        click(R.id.add);
        assertEquals(before, ZApplication.domainsDB().getAll().size());
        type(R.id.domain, "games.example");
        click(R.id.add);
        assertEquals(before + 1, ZApplication.domainsDB().getAll().size());
        // The new domain is appended after the existing rows, at index before.
        assertEquals("games.example", ZApplication.domainsDB().getAll().get(before).getName());
        assertTrue(SP.getReloadSites());
        // The field is cleared after a successful add.
        assertEquals("", ((TextView) view(R.id.domain)).getText().toString());

        // The flag is reset here so the assertion after the delete shows that the delete set it
        // again.
        SP.setReloadSites(false);
        RecyclerView list = view(R.id.recycler);
        // Measure and layout make the RecyclerView create its row views; without them getChildAt
        // would find no rows. The 480 by 800 size is fixed so rows can be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // The child at index before is the added row only if every row fits on screen, which holds
        // while the table stays small.
        list.getChildAt(before).findViewById(R.id.delete).performClick();
        idle();
        assertEquals(before, ZApplication.domainsDB().getAll().size());
        assertTrue(SP.getReloadSites());
    }
}
