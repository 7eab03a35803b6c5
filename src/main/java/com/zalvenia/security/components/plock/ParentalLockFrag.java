/*
 * Runs a PIN-protected settings screen for a parental lock. When a password is stored, onStart
 * shows a digit keypad, and the controls appear only after the right password is entered. The
 * pswMode field steers the shared keypad, delete and accept handlers: it picks which input gets
 * digits and whether accept checks, confirms or stores a password. Turning the toggle on needs the
 * web filter's accessibility service; if that is off, a browser warning and a notice dialog lead
 * to accessibility settings, and onActivityResult checks again on return. Category checkboxes save
 * each choice through SP and are dimmed while the lock is off.
 */
package com.zalvenia.security.components.plock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.components.webfilter.services.ZasNewWebFilter;
import com.zalvenia.security.databinding.ParentallockFragBinding;
import com.zalvenia.security.dialogs.Browser17WarningDialog;
import com.zalvenia.security.dialogs.ServiceInfoDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

import java.util.ArrayList;
import java.util.List;

public class ParentalLockFrag extends BaseFragment {
	private ParentallockFragBinding layout;
	/**
	 * SET_PASSWORD1 takes a new password, SET_PASSWORD2 its confirmation, CHANGE_ASK the old
	 * password before a change, and ASK_PASSWORD the unlock password.
	 */
	private enum PSW_MODE {
		SET_PASSWORD1, SET_PASSWORD2, CHANGE_ASK, ASK_PASSWORD
	}
	/**
	 * Null when no password is stored, so keypad, delete and accept clicks do nothing until the
	 * set-password button assigns a mode.
	 */
	private PSW_MODE pswMode;
	private View.OnClickListener keyClickListener;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		layout = DataBindingUtil.inflate( inflater, R.layout.parentallock_frag,container,false);
		return layout.getRoot();
	}
	/**
	 * Shows only the first entry field; accept then moves to SET_PASSWORD2 once 4 to 8 digits are
	 * entered.
	 */
	private void setViewToSetPassword(boolean isChange) {
		layout.psw2Container.setVisibility(View.GONE);
		layout.pswContainer.setVisibility(View.VISIBLE);
		layout.controlsContainer.setVisibility(View.GONE);
		
		if (isChange) {
			layout.pswHint.setText(R.string.enter_new_password_to_access_parental_lock_module_4_8_digits);
		} else {
			layout.pswHint.setText(R.string.create_password_to_access_pl_module_4_8_digits);
		}
		
		pswMode = PSW_MODE.SET_PASSWORD1;
	}
	/**
	 * Clears a saved enabled flag whose accessibility service has since been turned off, so the
	 * toggle shows the real state.
	 */
	private void checkServiceRunning() {
		if (SP.getParentalLockEnabled() && !ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
			SP.setParentalLockEnabled(false);
		}
		layout.parentalToggle.setChecked(SP.getParentalLockEnabled());
	}

	private void setViewToAskPassword(boolean isChange) {
		layout.psw2Container.setVisibility(View.GONE);
		layout.pswContainer.setVisibility(View.VISIBLE);
		layout.controlsContainer.setVisibility(View.GONE);
		
		if (isChange) {
			pswMode = PSW_MODE.CHANGE_ASK;
			layout.pswHint.setText(R.string.ask_old_password);
		} else {
			pswMode = PSW_MODE.ASK_PASSWORD;
			layout.pswHint.setText(R.string.ask_password);
		}
	}
    /**
     * Reads categoriesList, so createCategories must run first. An unchecked toggle dims every row
     * to 0.5 alpha and disables the select-all and password buttons.
     */
    private void checkCategoriesDimmed() {
        for (int i = 0; i < categoriesList.size(); i++) {
            categoriesList.get(i).setDimmed(! layout.parentalToggle.isChecked());
        }

        float alpha = 1f;
        if (! layout.parentalToggle.isChecked()) {
            alpha = 0.5f;
        }

        MOD.setViewAlpha(layout.allCbCont, alpha);
        MOD.setViewAlpha(layout.miscContainer, alpha);
        layout.allLock.setEnabled(layout.parentalToggle.isChecked());
        layout.setPassword.setEnabled(layout.parentalToggle.isChecked());
    }
    /**
     * Built by createCategories and in the same order as the children of catsContainer.
     */
    private ArrayList<SinglePLCategory> categoriesList;
    private void createCategories() {
        // Shared by every row; the checkbox tag holds the category id set in the SinglePLCategory
        // constructor, and after saving, the select-all box is synced again.
        View.OnClickListener onCheckBoxClickListener = v -> {
            CheckBox cb = (CheckBox) v;
            String category = (String)cb.getTag();
            SP.setPLCategoryActive(category, cb.isChecked());
            String state = cb.isChecked()? "on" : "off";
            checkAllCAtegoriesEnabled();
            // For example, checking category id "x" logs "plock x on".
            GA.plock(getActivity(), String.format("plock %s %s", category, state));
        };

		categoriesList = new ArrayList<>();
		// Cleared first because this runs on every onStart and again after the notice dialog is
		// cancelled; without it rows would pile up.
		layout.catsContainer.removeAllViews();

		for (String c : ZasNewWebFilter.CATEGORIES) {
			if (c.equals("webfilter")) continue; //skip webfilter category
			SinglePLCategory ct = new SinglePLCategory(getContext(),c);
			ct.setChecked(SP.isPLCategoryActive(c));
			ct.setCheckboxClickListener(onCheckBoxClickListener);
			categoriesList.add(ct);
			layout.catsContainer.addView(ct);
		}

        // Applies the select-all state to every row and saves each one, walking the container
        // children, which match categoriesList.
        layout.allLock.setOnClickListener(v -> {
            for (int i = 0; i < layout.catsContainer.getChildCount(); i++) {
                SinglePLCategory ct = ((SinglePLCategory)layout.catsContainer.getChildAt(i));
                ct.setChecked(layout.allLock.isChecked());
                SP.setPLCategoryActive(ct.getCatId(), layout.allLock.isChecked());
            }

            if (layout.allLock.isChecked()) {
                GA.plock(getActivity(), "plock all on");
            } else {
                GA.plock(getActivity(), "plock all off");
            }
        });
    }
    /**
     * Select-all is checked only when every row is checked; an empty list leaves it checked.
     */
    private void checkAllCAtegoriesEnabled() {
        boolean allEnabled = true;
        for (int i = 0; i < categoriesList.size(); i++) {
            allEnabled &= categoriesList.get(i).isChecked();
        }

        layout.allLock.setChecked(allEnabled);
    }
	/**
	 * Finds keys by the resource names "key0" to "key9" and tags each with its digit for
	 * keyClickListener, so keyClickListener must be assigned before this runs.
	 */
	private void setKeyClickListener(int keyId) {
		int resId = getResources().getIdentifier(String.format("key%d", keyId), "id", getContext().getPackageName());
		View v = findViewById( resId);
		v.setOnClickListener(keyClickListener);
		v.setTag(keyId);
	}
    /**
     * A null stored password means none has been set yet.
     */
    private void checkPasswordButtonText() {
        if (SP.getParentLockPassword() == null) {
            layout.setPassword.setText(R.string.set_password);
        } else {
            layout.setPassword.setText(R.string.change_password);
        }
    }
	@Override
	public void onStart() {
		super.onStart();
		GA.plock(getActivity(), "plock");
		// The password is asked on every start, so leaving and coming back locks the controls
		// again.
		if( SP.parentalLockHasPassword() ) {
			setViewToAskPassword( false );
		} else {
			pswMode = null;
		}
		
		keyClickListener = view -> {
			int keyCode = (int) view.getTag();
			if( pswMode == PSW_MODE.SET_PASSWORD1 ||
					pswMode == PSW_MODE.ASK_PASSWORD ||
					pswMode == PSW_MODE.CHANGE_ASK ) {
				layout.pswInput.append(Integer.toString(keyCode));
			} else if( pswMode == PSW_MODE.SET_PASSWORD2 ) {
				layout.pswInput2.append(Integer.toString(keyCode));
			}
		};
		
		layout.delete.setOnClickListener(view -> {
			if( pswMode == PSW_MODE.SET_PASSWORD1 ||
					pswMode == PSW_MODE.ASK_PASSWORD ||
					pswMode == PSW_MODE.CHANGE_ASK ) {
				String psw = layout.pswInput.getText().toString();
				// The guard skips an empty field; the cursor goes to the new end, e.g. "123"
				// becomes "12" with the cursor at 2.
				if( psw.length() > 0 ) {
					layout.pswInput.setText( psw.substring( 0, psw.length() - 1 ) );
					layout.pswInput.setSelection( psw.length() - 1 );
				}
			} else if( pswMode == PSW_MODE.SET_PASSWORD2 ) {
				String psw = layout.pswInput2.getText().toString();
				if( psw.length() > 0 ) {
					layout.pswInput2.setText( psw.substring( 0, psw.length() - 1 ) );
					layout.pswInput2.setSelection( psw.length() - 1 );
				}
			}
		});
		
		layout.acceptPsw.setOnClickListener(view -> {
			String input1 = layout.pswInput.getText().toString();
			String input2 = layout.pswInput2.getText().toString();
			// Fewer than 4 or more than 8 digits leave the mode unchanged with no message; the
			// first input is kept and the confirmation field appears.
			if( pswMode == PSW_MODE.SET_PASSWORD1 &&
					input1.length() >= 4 && input1.length() <= 8 ) {
				pswMode = PSW_MODE.SET_PASSWORD2;
				layout.psw2Container.setVisibility(View.VISIBLE);
			} else if( pswMode == PSW_MODE.SET_PASSWORD2 ) {
				// On a mismatch only the confirmation is cleared and the mode stays SET_PASSWORD2,
				// so the user can retry without entering the first value again.
				if( input1.equals( input2 ) ) {
					SP.setParentLockPassword(layout.pswInput.getText().toString());
					layout.psw2Container.setVisibility(View.GONE);
					layout.pswContainer.setVisibility(View.GONE);
					layout.controlsContainer.setVisibility(View.VISIBLE);
					MOD.showToastForce(getContext(), getContext().getString( R.string.password_set ) );
					layout.pswInput.setText( "" );
					layout.pswInput2.setText( "" );
				} else {
					MOD.showToastForce(getContext(), getContext().getString( R.string.psw_dont_match ) );
					layout.pswInput2.setText( "" );
				}
                checkPasswordButtonText();
			} else if( pswMode == PSW_MODE.CHANGE_ASK ) {
				// A correct old password restarts entry in SET_PASSWORD1 with the change hint.
				if( input1.equals( SP.getParentLockPassword() ) ) {
					setViewToSetPassword( true );
					layout.pswInput.setText( "" );
					pswMode = PSW_MODE.SET_PASSWORD1;
				} else {
					MOD.showToastForce(getContext(), getContext().getString( R.string.wrong_password ) );
				}
			} else if( pswMode == PSW_MODE.ASK_PASSWORD ) {
				if( input1.equals( SP.getParentLockPassword() ) ) {
					// Hides the soft keyboard if any view has focus before showing the controls.
					View focusedView = this.getActivity().getCurrentFocus();
					if (focusedView != null) {
						InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
					}
					layout.pswContainer.setVisibility(View.GONE);
					layout.controlsContainer.setVisibility(View.VISIBLE);
					layout.pswInput.setText( "" );
					layout.pswInput2.setText( "" );
				} else {
					MOD.showToastForce(getContext(), getContext().getString( R.string.wrong_password ) );
					layout.pswInput.setText( "" );
				}
			}
		});
		
		layout.setPassword.setOnClickListener(view -> {
			if( SP.parentalLockHasPassword() ) {
				pswMode = PSW_MODE.CHANGE_ASK;
				setViewToAskPassword(true);
			} else {
				pswMode = PSW_MODE.SET_PASSWORD1;
				setViewToSetPassword(false);
			}
		});
		
		if( SP.parentalLockHasPassword() ) {
			layout.setPassword.setText( R.string.change_password );
		} else {
			layout.setPassword.setText( R.string.set_password );
		}
		
		// Wires the ten digit keys 0 to 9.
		for( int i = 0; i < 10; i++ )
			setKeyClickListener( i );
		layout.parentalToggle.setOnClickListener(view -> {
			setupModule();
		});
        // createCategories must come before checkCategoriesDimmed, and checkServiceRunning
        // corrects the toggle before dimming reads it.
        createCategories();
		checkServiceRunning();
        checkPasswordButtonText();
        checkCategoriesDimmed();

		// In landscape the keypad takes two thirds of MOD.width using integer division: 1000 gives
		// 333 * 2 = 666.
		if( MOD.isLandscape ) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.pswContainer.getLayoutParams();
			lp.width = (MOD.width/3) * 2;
			layout.pswContainer.setLayoutParams( lp );
		}
	}
    private ArrayList<String> browsers_installed;
    /**
     * Collects each installed package found in ZasNewWebFilter.browsers once; duplicates are
     * skipped.
     */
    private void buildSupportedBrowsers() {
        List<ApplicationInfo> apps = MOD.getInstalledPackages(getContext(),
                PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_UNINSTALLED_PACKAGES);
        browsers_installed = new ArrayList<>();

        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo app = apps.get(i);

            if (ZasNewWebFilter.browsers.contains(app.packageName)) {
                if (! browsers_installed.contains(app.packageName)) {
                    browsers_installed.add(app.packageName);
                }
            }
        }
    }
	/**
	 * The extra warning shows only below API 18 when it has not been accepted and one of the two
	 * listed browsers is installed; in every branch the notice dialog follows, after the warning
	 * closes in that case.
	 */
	private void showBrowserWarining() {
		buildSupportedBrowsers();

		if (! SP.getAndroid6BrowsertDialogAccepted_WF()) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (browsers_installed.contains("com.yandex.browser") || browsers_installed.contains("org.mozilla.firefox")) {
					Browser17WarningDialog dlg = new Browser17WarningDialog(getContext(), R.drawable.menu_parentallock, "ANDROID_6_BROWSER_WARNING_PL");
					dlg.setOnDismissListener(dialog -> {
                        showNoticeDialog();
					});
					dlg.show();
				} else {
					showNoticeDialog();
				}
			} else {
                showNoticeDialog();
			}
		} else {
            showNoticeDialog();
		}
	}
    /**
     * The first action opens accessibility settings with request code 158. The second unchecks the
     * toggle, saves the lock as disabled, rebuilds the rows and dims them.
     */
    private void showNoticeDialog() {
        ServiceInfoDialog dialog = new ServiceInfoDialog(getContext(),
                getString(getTitle()), R.drawable.menu_parentallock,
                view -> {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startActivityForResult( intent, 158 );
                }, view -> {
            layout.parentalToggle.setChecked(false);
            SP.setParentalLockEnabled(layout.parentalToggle.isChecked());
            createCategories();
            checkCategoriesDimmed();
        });
        dialog.show();
    }
	/**
	 * Runs after the click has already flipped the toggle. Turning it off is saved at once;
	 * turning it on is saved only when accessibility is active, and otherwise waits for
	 * onActivityResult.
	 */
	private void setupModule() {
		if( layout.parentalToggle.isChecked() ) {
			if (! ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                showBrowserWarining();
            } else {
                SP.setParentalLockEnabled(layout.parentalToggle.isChecked());
            }
		} else {
			SP.setParentalLockEnabled(layout.parentalToggle.isChecked());
		}

        checkCategoriesDimmed();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent data) {
		// Code 158 matches the settings request; if the service is still off, the notice appears
		// again until it is enabled or cancelled.
		if (requestCode == 158) {
			if( ! ZasNewWebFilter.isAccessibilityEnabled(getContext())) {
                showNoticeDialog();
            } else {
                SP.setParentalLockEnabled(layout.parentalToggle.isChecked());
            }
		}
	}
	@Override
	protected String getFragmentName() {
		return "screen parentallock";
	}

	@Override
	public int getTitle() {
		return R.string.mn_parentallock;
	}

    @Override
    public boolean isPaid() {
        return true;
    }
}
