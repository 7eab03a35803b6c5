/*
 * Builds the settings screen: a start-screen spinner, a language spinner, a set of on/off toggles
 * and a tiles-or-lines choice for the main layout, each saved through SP as soon as the user
 * changes it. Toggle values are read from SP's shared preferences by key, and each toggle is found
 * by a view id whose name equals its key. Changing the main layout or the language finishes the
 * hosting activity and starts MainActivity again, so the new setting is applied when the screen is
 * rebuilt.
 */
package com.zalvenia.security.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.databinding.FragmentSettingsBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import timber.log.Timber;

public class SettingsFragment extends BaseFragment<FragmentSettingsBinding> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.setupLanguage(getContext());

        // The saved number is the position within R.array.screens, so reordering that array
        // changes what every stored start-screen value means.
        final String[] screens = getResources().getStringArray(R.array.screens);
        ArrayAdapter<String> startScreenAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, screens);
        startScreenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        layout.startScreen.setAdapter(startScreenAdapter);
        layout.startScreen.setSelection(0);
        layout.startScreen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Timber.d("Selected screen: %d -> %s", position, screens[position]);
                SP.saveInitialScreen(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The language block is hidden for "angel" application ids
        if ("com.zalvenia.security.scanner".contains("angel")) layout.languages.setVisibility(View.GONE);
        // Restores the saved index after the listener is attached, so the spinner shows the stored
        // screen rather than the first one selected above.
        layout.startScreen.setSelection(SP.getInitialScreen());

        String[] languages = getResources().getStringArray(R.array.languages);
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        layout.settingLanguage.setAdapter(languageAdapter);

        // Needs both the inflated view, because it looks toggles up through getView(), and the
        // language adapter set just above, because it selects a spinner position.
        setupSettingsValues();

        setupMainLayoutSetting(SP.getMainLayoutTiles());

        // A click re-saves the layout from the checkbox state and restarts MainActivity; for
        // example, checking tiles saves true and unchecks lines.
        layout.cbTiles.setOnClickListener(v -> {
            setupMainLayoutSetting(layout.cbTiles.isChecked());
            getActivity().finish();
            startActivity(new Intent(getContext(), MainActivity.class));
        });

        layout.cbLines.setOnClickListener(v -> {
            // Lines is the inverse of tiles: if lines is now checked, false is passed and saved as
            // "not tiles".
            setupMainLayoutSetting(!layout.cbLines.isChecked());
            getActivity().finish();
            startActivity(new Intent(getContext(), MainActivity.class));
        });
    }

    /**
     * Keeps the two checkboxes mutually exclusive and stores the choice as a single boolean, with
     * true meaning tiles.
     */
    private void setupMainLayoutSetting(boolean isTiles) {
        layout.cbTiles.setChecked(isTiles);
        layout.cbLines.setChecked(!isTiles);
        SP.setMainLayoutTiles(isTiles);
    }

    private void setupSettingsValues() {

        String[] settings = {
                "setting_notif_push",
                "setting_update_autoupdates",
                "setting_update_via_mobile"
        };
        // One listener serves every toggle, because each toggle carries its preference key in its
        // tag; commit() writes the value synchronously before the log line.
        View.OnClickListener listener = v -> {
            ToggleButton tb = (ToggleButton) v;
            SP.getPrefs().edit().putBoolean((String)tb.getTag(), tb.isChecked()).commit();
            Timber.w("setupSettingsValues: %s", v.getTag());
        };

        // Each toggle's view id and preference key share the same name
        for (String set: settings) {
            // The id is resolved by name at runtime, so the layout must hold a ToggleButton with
            // an id named exactly like each key, or findViewById returns null.
            ToggleButton tb = getView().findViewById(getResources().getIdentifier(set, "id", getContext().getPackageName()));
            // Toggles default to on when nothing is stored; "setting_update_via_mobile" defaults
            // to off.
            boolean def = true;
            switch (set) {
                case "setting_show_statusbar": def = false; break;
                case "setting_update_via_mobile": def = false; break;
            }
            boolean tglValue = SP.getPrefs().getBoolean(set, def);
            tb.setTag(set);
            tb.setChecked(tglValue);
            tb.setOnClickListener(listener);
        }

        // The spinner reports this initial selection back to the listener below, which then finds
        // the stored language unchanged and does not restart.
        layout.settingLanguage.setSelection(getLanguagePosition());
        layout.settingLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions map to language codes in the same order as getLanguagePosition; any
                // position outside 0 to 2 falls back to "en".
                String newLang = "en";
                switch (position) {
                    case 0: newLang = "en"; break;
                    case 1: newLang = "uk"; break;
                    case 2: newLang = "ru"; break;
                }
                // The restart happens only on a real change; for example, with "uk" stored,
                // position 1 gives "uk" and nothing happens, while position 2 saves "ru" and
                // relaunches MainActivity.
                if (!SP.getLanguage().equals(newLang)) {
                    SP.setLanguage(newLang);
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.putExtra("langchanged", true);
                    // The flags start MainActivity as a fresh top activity in a new task without
                    // an animation, and overridePendingTransition(0, 0) below removes the
                    // transition as well.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Inverse of the mapping in the language listener; any stored code other than "en", "uk" or
     * "ru" selects position 0.
     */
    private int getLanguagePosition() {
        int res = 0;
        switch (SP.getLanguage()) {
            case "en": res = 0; break;
            case "uk": res = 1; break;
            case "ru": res = 2; break;
        }
        return res;
    }

}
