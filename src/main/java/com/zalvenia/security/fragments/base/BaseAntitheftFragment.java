package com.zalvenia.security.fragments.base;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the antitheft pages (account login, device password, settings).
 */
public abstract class BaseAntitheftFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    /**
     * Hides the keyboard of this page's form, whose fields live in the binding's root.
     */
    @Override
    public void hideKeyboard() {
        getMainActivity().hideKeyboard(layout.getRoot());
    }
}
