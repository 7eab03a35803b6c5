package com.zalvenia.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The class DataBinderMapperImpl looks up for account_frag. AccountFragBinding, of the older
 * generated style, does the binding itself.
 */
public class AccountFragBindingImpl extends AccountFragBinding {

    public AccountFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
