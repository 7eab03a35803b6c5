/*
 * Runs the parental lock settings screen: a master toggle, seven category checkboxes and a switch
 * for the user's own domain list, each saved to SP at once under a fixed key string. The master
 * toggle can only turn on while ZasNewWebFilter.isAccessibilityEnabled reports true. Otherwise a
 * dialog offers to open the system accessibility settings, and onActivityResult checks the state
 * again on return, either turning the lock on or showing the dialog again. Two other rows navigate
 * to the password page and to the own-list editor.
 */
package com.zalvenia.security.fragments.parental.web;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentParentalLockWebBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import timber.log.Timber;

public class ParentalLockWebFragment extends BaseFragment<FragmentParentalLockWebBinding> {

    /**
     * Tags the launch of accessibility settings so onActivityResult can tell that result apart
     * from others.
     */
    public static final int REQUEST_CODE = 157;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_parental_lock_web, container, false);
        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layout.profile.setOnClickListener(v -> {
            getMainActivity().navigateTo(Pages.PL_CHANGE_PASSWORD);
        });

        boolean isEnabled = SP.getParentalLockEnabled();
        // A stored enabled flag is cleared if the accessibility service is off, so the saved state
        // agrees with the service.
        if (isEnabled && !ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
            SP.setParentalLockEnabled(false);
        }
        // isEnabled still holds the value read before the reset above, so the service check is
        // repeated, and the toggle shows on only when both are true.
        if (isEnabled && ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
            layout.toggle.setChecked(true);
        } else {
            layout.toggle.setChecked(false);
        }
        // Clicks are handled on the container, not on the toggle, so the toggle is flipped by hand
        // and then saved.
        layout.toggleContainer.setOnClickListener(v -> {
            if (ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                layout.toggle.setChecked(!layout.toggle.isChecked());
                SP.setParentalLockEnabled(layout.toggle.isChecked());
            } else {
                // When the service is off, this clears the web filter flag, not the parental lock
                // flag; the lock flag is cleared only by the dialog's second button.
                SP.setWebfilterEnabled(false);
                showAccessibilityNoticeDialog();
            }
        });
        // Each category row flips its checkbox and saves the new state under its key, and these
        // keys must match the ones read back at the end of this method.
        layout.plGambling.root.setOnClickListener(v -> {
            layout.plGambling.cbEnabled.setChecked(!layout.plGambling.cbEnabled.isChecked());
            SP.setPLCategoryActive("gambling", layout.plGambling.cbEnabled.isChecked());
        });
        layout.plSocial.root.setOnClickListener(v -> {
            layout.plSocial.cbEnabled.setChecked(!layout.plSocial.cbEnabled.isChecked());
            SP.setPLCategoryActive("social", layout.plSocial.cbEnabled.isChecked());
        });
        layout.plPorno.root.setOnClickListener(v -> {
            layout.plPorno.cbEnabled.setChecked(!layout.plPorno.cbEnabled.isChecked());
            SP.setPLCategoryActive("porno", layout.plPorno.cbEnabled.isChecked());
        });
        layout.plDating.root.setOnClickListener(v -> {
            layout.plDating.cbEnabled.setChecked(!layout.plDating.cbEnabled.isChecked());
            SP.setPLCategoryActive("dating", layout.plDating.cbEnabled.isChecked());
        });
        layout.plGames.root.setOnClickListener(v -> {
            layout.plGames.cbEnabled.setChecked(!layout.plGames.cbEnabled.isChecked());
            SP.setPLCategoryActive("games", layout.plGames.cbEnabled.isChecked());
        });
        layout.plShops.root.setOnClickListener(v -> {
            layout.plShops.cbEnabled.setChecked(!layout.plShops.cbEnabled.isChecked());
            SP.setPLCategoryActive("shops", layout.plShops.cbEnabled.isChecked());
        });
        layout.plTorrents.root.setOnClickListener(v -> {
            layout.plTorrents.cbEnabled.setChecked(!layout.plTorrents.cbEnabled.isChecked());
            SP.setPLCategoryActive("torrents", layout.plTorrents.cbEnabled.isChecked());
        });
        // This saves the switch state after the view's own click has already toggled it, so unlike
        // the rows above there is no manual flip.
        layout.customListEnabled.setOnClickListener(v -> {
            SP.setPLCategoryActive("own_filter", layout.customListEnabled.isChecked());
        });
        layout.editCustomList.setOnClickListener(v -> {
            getMainActivity().navigateTo(Pages.PL_BLOCK_OWN_LIST);
        });

        // The states are loaded after the listeners are set; setChecked does not fire click
        // listeners, so loading writes nothing back to SP.
        layout.plGambling.cbEnabled.setChecked(SP.isPLCategoryActive("gambling"));
        layout.plSocial.cbEnabled.setChecked(SP.isPLCategoryActive("social"));
        layout.plPorno.cbEnabled.setChecked(SP.isPLCategoryActive("porno"));
        layout.plDating.cbEnabled.setChecked(SP.isPLCategoryActive("dating"));
        layout.plGames.cbEnabled.setChecked(SP.isPLCategoryActive("games"));
        layout.plShops.cbEnabled.setChecked(SP.isPLCategoryActive("shops"));
        layout.plTorrents.cbEnabled.setChecked(SP.isPLCategoryActive("torrents"));
        layout.customListEnabled.setChecked(SP.isPLCategoryActive("own_filter"));
    }

    private void showAccessibilityNoticeDialog() {
        // The first button opens the system accessibility settings and waits for a result; the
        // second turns off both the toggle and the lock flag.
        new ServiceInfoDialog(getContext(),
                getString(R.string.mn_parental_control2),
                R.drawable.mn_parental_control,
                v -> {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE);
                }, v -> {
            layout.toggle.setChecked(false);
            SP.setParentalLockEnabled(false);
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Timber.w("onActivityResult: %d", requestCode);
        // Any result code is accepted and only the live service state decides. If the service is
        // still off the dialog appears again, so the user is asked until they enable it or press
        // the second button.
        if (requestCode == REQUEST_CODE) {
            if (ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                SP.setParentalLockEnabled(true);
                layout.toggle.setChecked(true);
            } else {
                showAccessibilityNoticeDialog();
            }
        }
    }
}
