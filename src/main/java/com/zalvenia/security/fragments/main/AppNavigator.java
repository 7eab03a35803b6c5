/*
 * Builds the fragment for a Pages value. Nothing is cached, so every call makes a new instance
 * that the caller owns. Only the MAIN case depends on stored state: it reads the tiles-or-lines
 * layout setting from SP at call time, so a changed setting shows the next time MAIN is opened. A
 * page without a case does not yield null; it ends in an exception.
 */
package com.zalvenia.security.fragments.main;

import com.zalvenia.security.fragments.antitheft.AccountFragment;
import com.zalvenia.security.fragments.antitheft.AntitheftChangePasswordFragment;
import com.zalvenia.security.fragments.antitheft.AntitheftLoginFragment;
import com.zalvenia.security.fragments.antitheft.AntitheftMainFragment;
import com.zalvenia.security.fragments.antitheft.AntitheftPasswordFragment;
import com.zalvenia.security.fragments.antivirus.AntivirusScannerProgressFragment;
import com.zalvenia.security.fragments.antivirus.AntivirusSettingsFragment;
import com.zalvenia.security.fragments.antivirus.AntivirusStartFragment;
import com.zalvenia.security.fragments.antivirus.result.AntivirusRemovalFragment;
import com.zalvenia.security.fragments.antivirus.result.AntivirusResultFragment;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.battery.BatteryStartFragment;
import com.zalvenia.security.fragments.memory.MemoryProgressFragment;
import com.zalvenia.security.fragments.parental.ParentalLockChangePasswordFragment;
import com.zalvenia.security.fragments.parental.ParentalLockMainFragment;
import com.zalvenia.security.fragments.parental.ParentalLockPasswordFragment;
import com.zalvenia.security.fragments.parental.apps.ParentalLockAppsFragment;
import com.zalvenia.security.fragments.parental.web.ParentalLockOwnFiltersList;
import com.zalvenia.security.fragments.parental.web.ParentalLockWebFragment;
import com.zalvenia.security.fragments.memory.MemoryStartFragment;
import com.zalvenia.security.fragments.memory.result.MemoryResultFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.webfilter.WebfilterStartFragment;
import com.zalvenia.security.utils.SP;

/**
 * Makes the fragment of each page. The payload is not used by any page yet.
 */
public class AppNavigator {

    /**
     * Precondition for MAIN: SP.init must have run first, because getMainLayoutTiles reads the
     * static preferences that init sets.
     */
    public static BaseFragment navigateTo(Pages page, Object payload) {
        switch (page) {
            case MAIN:
                // The setting defaults to true when it was never stored, so a fresh install gets
                // the tiles page. After SP.setMainLayoutTiles(false) the lines page is built
                // instead.
                return SP.getMainLayoutTiles() ? new MainFragmentTiles() : new MainFragmentLines();
            case LICENCE:
                return new LicenseFragment();
            case SETTINGS:
                return new SettingsFragment();
            case ANTIVIRUS_START:
                return new AntivirusStartFragment();
            case ANTIVIRUS_PROGRESS:
                return new AntivirusScannerProgressFragment();
            case ANTIVIRUS_RESULTS:
                return new AntivirusResultFragment();
            case ANTIVIRUS_REMOVAL:
                return new AntivirusRemovalFragment();
            case ANTIVIRUS_SETTINGS:
                return new AntivirusSettingsFragment();
            case WEBFILTER:
                return new WebfilterStartFragment();
            case MEM_START:
                return new MemoryStartFragment();
            case MEM_RESULTS:
                return new MemoryResultFragment();
            case MEM_PROGRESS:
                return new MemoryProgressFragment();
            case BATTERY_START:
                return new BatteryStartFragment();
            // The antitheft entry page is the login fragment. The profile, main and password pages
            // each have their own constant below.
            case ANTITHEFT_START:
                return new AntitheftLoginFragment();
            case ANTITHEFT_PROFILE:
                return new AccountFragment();
            case ANTITHEFT_MAIN:
                return new AntitheftMainFragment();
            case ANTITHEFT_PASSWORD:
                return new AntitheftPasswordFragment();
            case ANTITHEFT_CHANGE_PASSWORD:
                return new AntitheftChangePasswordFragment();
            case PL_MAIN:
                return new ParentalLockMainFragment();
            case PL_PASSWORD:
                return new ParentalLockPasswordFragment();
            case PL_CHANGE_PASSWORD:
                return new ParentalLockChangePasswordFragment();
            case PL_BLOCK_APPS:
                return new ParentalLockAppsFragment();
            case PL_BLOCK_WEBSITES:
                return new ParentalLockWebFragment();
            case PL_BLOCK_OWN_LIST:
                return new ParentalLockOwnFiltersList();
        }
        // Reached only when no case matched, such as a Pages constant added without a case here. A
        // null page never gets this far, because switching on a null enum throws
        // NullPointerException.
        throw new IllegalArgumentException("No page " + page);
    }
}
