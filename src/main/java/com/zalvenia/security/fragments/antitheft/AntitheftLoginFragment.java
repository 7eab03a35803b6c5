/*
 * Signs the user into the antitheft account. On a click the email must fully match
 * Patterns.EMAIL_ADDRESS and the password must have at least 4 characters, and then a login
 * request is sent with the device id. From the response the auth token and device id are stored
 * when a token is returned, and the email is always stored. If no password is returned the app
 * navigates to the change-password page, otherwise the returned password is stored as the
 * antitheft password. HTTP errors appear on the email field, and no progress indicator is shown.
 */
package com.zalvenia.security.fragments.antitheft;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.base.GSubscriber;
import com.zalvenia.security.api.body.AntitheftLoginBody;
import com.zalvenia.security.api.result.AntitheftLoginResult;
import com.zalvenia.security.api.result.AuthLoginResult;
import com.zalvenia.security.databinding.FragmentAntitheftLoginBinding;
import com.zalvenia.security.fragments.base.BaseAntitheftFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class AntitheftLoginFragment extends BaseAntitheftFragment<FragmentAntitheftLoginBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the base class's layout field, which the handlers below depend on.
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antitheft_login, container, false);
        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //restore password
        layout.restorePassword.setText(Html.fromHtml(getString(R.string.you_can_restore_password)), TextView.BufferType.SPANNABLE);
        layout.restorePassword.setOnClickListener((view1) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/resetting/request")));
        });

        //login
        layout.login.setOnClickListener((view1) -> {
            hideKeyboard();
            String email = layout.email.getText().toString();
            String password = layout.password.getText().toString();
            boolean error = false;

            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                layout.email.setError(getString(R.string.enter_email));
                error = true;
            } else {
                layout.email.setError(null);
            }

            // Only the length is checked, so "" and "123" both get enter_password.
            if (password.length() < 4) {
                layout.password.setError(getString(R.string.enter_password));
                error = true;
            } else {
                layout.password.setError(null);
            }

            if (!error) {
                ZApplication.api().login(new AntitheftLoginBody(email, password, ZApplication.deviceId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new GSubscriber<AntitheftLoginResult>() {
                            @Override
                            public void onNext(AntitheftLoginResult result) {
                                super.onNext(result);
                                // When the result has no token, any previously stored token and
                                // device id are left unchanged.
                                if (result.getString(AuthLoginResult.TOKEN) != null) {
                                    SP.setAuthKeyToken(result.getString(AuthLoginResult.TOKEN));
                                    SP.setDeviceId(ZApplication.deviceId);
                                }
                                //save email
                                SP.setAuthEmail(email);
                                // TextUtils.isEmpty treats null and "" alike, and either one sends
                                // the user to set a password. A non-empty value is stored as the
                                // local antitheft password.
                                if (TextUtils.isEmpty(result.getString(AntitheftLoginResult.PASSWORD))) {
                                    getMainActivity().navigateTo(Pages.ANTITHEFT_CHANGE_PASSWORD);
                                } else {
                                    SP.setAntitheftPassword(result.getString(AntitheftLoginResult.PASSWORD));
                                }
                            }
                            @Override
                            public void onHttpError(HttpException e) {
                                super.onHttpError(e);
                                // The HTTP status message is shown on the email field, and the
                                // password field's state is left unchanged.
                                layout.email.setError(e.message());
                            }
                        });

            }
        });
    }

}
