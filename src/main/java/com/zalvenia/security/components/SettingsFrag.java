/*
 * Builds the settings screen. onCreateView inflates the bound layout, and each onStart fills the
 * start-screen and language spinners, loads the toggle buttons from the default SharedPreferences
 * and attaches their listeners. A toggle change is written straight to preferences under the key
 * held in that button's tag, and some keys also trigger analytics, status-bar or notification
 * work. Choosing a language maps the spinner position to a language code, stores it through SP and
 * restarts MainActivity; getLanguagePosition does the reverse mapping, so both tables must keep
 * the order of the languages string array. onStart relies on the binding that onCreateView
 * creates.
 */
package com.zalvenia.security.components;

import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ToggleButton;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.databinding.SettingsLayoutBinding;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

/**Class presents UI of application settings to user. Extended from BaseFragment*/

public class SettingsFrag extends BaseFragment {

    //region Properties
    private SettingsLayoutBinding layout;
    /**
     * One listener shared by every toggle button; it tells them apart by the preference key stored
     * in the clicked button's tag.
     */
    private View.OnClickListener tbClickListener;
    /**
     * Default SharedPreferences, assigned in onStart before setupSettingsValues reads from it; the
     * toggle listener also writes through it.
     */
    private SharedPreferences prefs;
    //endregion



    //region Overriden methods

    /**
     * Creates view for fragment and binds in to context
     * @param inflater LayoutInflater object
     * @param container ViewGroup container for fragment
     * @param savedInstanceState Bundle savedInstanceState
     * @return View View for fragment
     */
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState){
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        layout = DataBindingUtil.inflate(inflater, R.layout.settings_layout, container, false);
        return layout.getRoot();
    }

    /**
     * Sets up current fragments view elements for correct presentation of user interface on fragment
     * start
     */
    @Override public void onStart(){
        super.onStart();
        // This runs on every start, so the MOD setup is repeated each time the fragment becomes
        // visible again.
        MOD.init(getContext());
        MOD.setupLanguage(getContext());
        // Declared final so the anonymous listener below can index it by the selected position.
        final String[] screens = getResources().getStringArray(R.array.screens);
        ArrayAdapter<String> screensAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, screens);
        screensAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        layout.startScreen.setAdapter(screensAdapter);
        // getStartScreen always gives 0; the stored start screen replaces this selection a few
        // lines further down.
        layout.startScreen.setSelection(getStartScreen());
        layout.startScreen.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position,
                    long id){
                MOD.w("Selected screen: %d -> %s", position, screens[position]);
                // The position itself is saved, so the order of R.array.screens defines what each
                // stored value means.
                SP.saveInitialScreen(position);
            }

            @Override public void onNothingSelected(android.widget.AdapterView<?> parent){

            }
        });
        if ("com.zalvenia.security.scanner".indexOf("angel") != -1){
            layout.languages.setVisibility(View.GONE);
        }
        // Both rows are made visible on every start, whatever visibility the layout gives them.
        layout.rowStartScreen.setVisibility(View.VISIBLE);
        layout.rowStatusBarIcon.setVisibility(View.VISIBLE);
        // Restores the saved start screen after the listener is attached, so any selection
        // callback from this saves the same position back.
        layout.startScreen.setSelection(SP.getInitialScreen());

        final String[] langs = getResources().getStringArray(R.array.languages);
        ArrayAdapter<String> langAdapt = new ArrayAdapter<>(getContext(), R.layout.spinner_item, langs);
        langAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        layout.settingLanguage.setAdapter(langAdapt);
        // Must be assigned before setupSettingsValues, which reads every toggle's stored value
        // from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        GA.screen(getActivity(), "Settings");
        setupSettingsValues();
    }

    /**
     * Called when setting for statusbar was changed. According to changes, hides \ shows
     * status bar on current device screen
     */
    protected void setupStatusbar(){
        // Clearing FLAG_FULLSCREEN shows the status bar, and setting it hides the bar for this
        // activity's window.
        if (SP.showStatusBar()){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    //endregion




    //region Setup user interface

    /**
     * Sets listeners to GUI elements and setting up UI according to user choice
     */
    private void setupSettingsValues(){

        // Each entry is both the name of a view id in the layout and the preference key for that
        // toggle.
        final String[] settings = {
                "setting_av_autopilot",
                "setting_notif_push",
                "setting_update_autoupdates",
                "setting_update_via_mobile",
                "setting_ga_enabled",
                "setting_show_statusbar",
                "setting_show_zalvenia_icon"};
        tbClickListener = new View.OnClickListener() {
            @Override public void onClick(View v){
                ToggleButton tb = (ToggleButton) v;
                SharedPreferences.Editor editor = prefs.edit();
                // The tag set in the loop below is the preference key, so each button's checked
                // state is stored under its own key.
                editor.putBoolean((String) tb.getTag(), tb.isChecked());
                // commit writes synchronously, so the new value is saved before the side effects
                // below run.
                editor.commit();
                if (tb.getTag().equals("setting_update_via_mobile")){
                    GA.general(getActivity(), String.format("mobile updates %b", tb.isChecked()));
                }
                if (tb.getTag().equals("setting_av_autopilot")){
                    GA.general(getActivity(), String.format("autopilot %b", tb.isChecked()));
                }
                if (tb.getTag().equals("setting_show_statusbar")){
                    GA.general(getActivity(), String.format("show statusbar %b", tb.isChecked()));
                    // Applies the new status-bar choice to the window at once instead of waiting
                    // for the next start.
                    setupStatusbar();
                }
                if (tb.getTag().equals("setting_show_zalvenia_icon")){
                    MOD.setupZalveniaNotification(getContext());
                }
            }
        };
        for (int i = 0; i < settings.length; i++){
            // Views are looked up by resource name, so each key must match an id in the settings
            // layout.
            ToggleButton tb = (ToggleButton) findViewById(getResources().getIdentifier(settings[i],
                    "id", getContext().getPackageName()));
            // A missing preference defaults to on, except the status bar and mobile-data updates,
            // which default to off; on a fresh install autopilot shows checked and the status-bar
            // toggle shows unchecked.
            boolean defaultValue = true;
            if (settings[i].equals("setting_show_statusbar") || settings[i].equals("setting_update_via_mobile")){
                defaultValue = false;
            }
            boolean val = prefs.getBoolean(settings[i], defaultValue);
            // The tag carries the preference key to the shared listener.
            tb.setTag(settings[i]);
            // setChecked does not fire the click listener, so restoring a state here neither
            // rewrites the preference nor sends analytics.
            tb.setChecked(val);
            tb.setOnClickListener(tbClickListener);
        }
        // The selection is set before the listener is attached, and the listener ignores a
        // position whose code equals the stored language, so restoring the current choice does not
        // restart the activity.
        layout.settingLanguage.setSelection(getLanguagePosition());
        layout.settingLanguage.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position,
                    long id){
                // Positions must follow the order of R.array.languages and mirror
                // getLanguagePosition. A position outside 0 to 44 keeps the default "en"; for
                // example, position 5 gives "de", which getLanguagePosition maps back to 5.
                String lang = "en";
                switch (position){
                    case 0:
                        lang = "en";
                        break;
                    case 1:
                        lang = "uk";
                        break;
                    case 2:
                        lang = "ru";
                        break;
                    case 3:
                        lang = "be";
                        break;
                    case 4:
                        lang = "pl";
                        break;
                    case 5:
                        lang = "de";
                        break;
                    case 6:
                        lang = "fr";
                        break;
                    case 7:
                        lang = "it";
                        break;
                    case 8:
                        lang = "es";
                        break;
                    case 9:
                        lang = "pt";
                        break;
                    case 10:
                        lang = "et";
                        break;
                    case 11:
                        lang = "lv";
                        break;
                    case 12:
                        lang = "lt";
                        break;
                    case 13:
                        lang = "kk";
                        break;
                    case 14:
                        lang = "ka";
                        break;
                    case 15:
                        lang = "hy";
                        break;
                    case 16:
                        lang = "az";
                        break;
                    case 17:
                        lang = "hu";
                        break;
                    case 18:
                        lang = "sk";
                        break;
                    case 19:
                        lang = "cs";
                        break;
                    case 20:
                        lang = "ro";
                        break;
                    case 21:
                        lang = "bg";
                        break;
                    case 22:
                        lang = "el";
                        break;
                    case 23:
                        lang = "sr";
                        break;
                    case 24:
                        lang = "hr";
                        break;
                    case 25:
                        lang = "ca";
                        break;
                    case 26:
                        lang = "nl";
                        break;
                    case 27:
                        lang = "sv";
                        break;
                    case 28:
                        lang = "da";
                        break;
                    case 29:
                        lang = "fi";
                        break;
                    case 30:
                        lang = "no";
                        break;
                    case 31:
                        lang = "zh";
                        break;
                    case 32:
                        lang = "ja";
                        break;
                    case 33:
                        lang = "hi";
                        break;
                    case 34:
                        lang = "ko";
                        break;
                    case 35:
                        lang = "bn";
                        break;
                    case 36:
                        lang = "fil";
                        break;
                    case 37:
                        lang = "in";
                        break;
                    case 38:
                        lang = "vi";
                        break;
                    case 39:
                        lang = "ms";
                        break;
                    case 40:
                        lang = "th";
                        break;
                    case 41:
                        lang = "ar";
                        break;
                    case 42:
                        lang = "fa";
                        break;
                    case 43:
                        lang = "iw";
                        break;
                    case 44:
                        lang = "tr";
                }
                // Only a real change is acted on; without this check, a callback for the restored
                // selection could restart MainActivity on every start.
                if (!SP.getLanguage().equals(lang)){
                    SP.setLanguage(lang);
                    GA.general(getActivity(), "language", lang);
                    // The custom notification is rebuilt after the new language is stored.
                    MOD.setupZalveniaCustomNotification(getContext());
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("langchanged", true);
                    // CLEAR_TOP brings back the existing MainActivity and removes activities above
                    // it, NO_ANIMATION suppresses the transition, and the langchanged extra marks
                    // this launch as caused by a language change.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }

            @Override public void onNothingSelected(android.widget.AdapterView<?> parent){
            }
        });
    }
    /**
     * Always returns 0, the first screen; onStart then overrides the selection with
     * SP.getInitialScreen().
     */
    private int getStartScreen(){
        return 0;
    }

    /**
     * Used for set correct GUI element representation on settings screen according to currently set
     * language of application
     * @return Position of currently selected language
     */
    private int getLanguagePosition() {
        final String currentLang = SP.getLanguage();
        int res = 0;
        // Inverse of the table in the language listener. A stored code not listed here leaves res
        // at 0, so the spinner shows the first entry.
        switch (currentLang){
            case "en": res=0; break;
            case "uk": res=1; break;
            case "ru": res=2; break;
            case "be": res=3; break;
            case "pl": res=4; break;
            case "de": res=5; break;
            case "fr": res=6; break;
            case "it": res=7; break;
            case "es": res=8; break;
            case "pt": res=9; break;
            case "et": res=10; break;

            case "lv": res=11; break;
            case "lt": res=12; break;
            case "kk": res=13; break;
            case "ka": res=14; break;
            case "hy": res=15; break;
            case "az": res=16; break;
            case "hu": res=17; break;
            case "sk": res=18; break;
            case "cs": res=19; break;
            case "ro": res=20; break;
            case "bg": res=21; break;
            case "el": res=22; break;
            case "sr": res=23; break;
            case "hr": res=24; break;
            case "ca": res=25; break;
            case "nl": res=26; break;
            case "sv": res=27; break;
            case "da": res=28; break;
            case "fi": res=29; break;
            case "no": res=30; break;
            case "zh": res=31; break;
            case "ja": res=32; break;
            case "hi": res=33; break;
            case "ko": res=34; break;
            case "bn": res=35; break;
            case "fil": res=36; break;
            case "in": res=37; break;
            case "vi": res=38; break;
            case "ms": res=39; break;
            case "th": res=40; break;
            case "ar": res=41; break;
            case "fa": res=42; break;
            case "iw": res=43; break;
            case "tr": res=44; break;
        }
        return res;
    }
    //endregion

    @Override
    protected String getFragmentName(){
        return "screen settings";
    }

    @Override public int getTitle(){
        return R.string.settings;
    }
}
