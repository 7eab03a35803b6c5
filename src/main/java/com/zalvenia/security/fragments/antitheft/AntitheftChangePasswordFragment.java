/*
 * Lets the user set the device's antitheft password. On a button click the two fields are checked:
 * neither may be empty, each must have at least 4 characters, and they must be equal. The password
 * is then sent with the stored auth token and the device id. While the request runs a progress
 * indicator is shown, and every callback hides it. On success the fields are cleared, the password
 * is saved to SP, a snackbar confirms it and the fragment pops itself off the back stack after 500
 * ms. Errors show the exception message in a snackbar.
 */
package com.zalvenia.security.fragments.antitheft;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.base.GSubscriber;
import com.zalvenia.security.api.body.DevicePasswordBody;
import com.zalvenia.security.api.result.SimpleResult;
import com.zalvenia.security.databinding.FragmentAntitheftChangePasswordBinding;
import com.zalvenia.security.fragments.base.BaseAntitheftFragment;
import com.zalvenia.security.utils.SP;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class AntitheftChangePasswordFragment extends BaseAntitheftFragment<FragmentAntitheftChangePasswordBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout is the field from BaseAntitheftFragment and must be assigned here, because
        // onViewCreated and every callback read it.
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_antitheft_change_password, container, false);
        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //restore password
        layout.restorePassword.setText(Html.fromHtml(getString(R.string.you_can_restore_password)), TextView.BufferType.SPANNABLE);
        // Opens the password-reset page in whatever app handles ACTION_VIEW.
        layout.restorePassword.setOnClickListener((view1) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/resetting/request")));
        });

        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression covers.
        RxView.clicks(layout.login)
                .subscribe((aVoid) -> {
                    getMainActivity().hideKeyboard(layout.getRoot());
                    String p1 = layout.password1.getText().toString();
                    String p2 = layout.password2.getText().toString();
                    boolean error = false;
                    // Example: "" gets enter_password, "12" (length 2) gets the 4-digit message,
                    // and "1234" clears the error.
                    if (TextUtils.isEmpty(p1)) {
                        layout.password1.setError(getString(R.string.enter_password));
                        error = true;
                    } else if (p1.length() < 4) {
                        layout.password1.setError(getString(R.string.please_enter_4_digits));
                        error = true;
                    } else {
                        layout.password1.setError(null);
                    }
                    // The second field is checked on its own rules, so both fields can show an
                    // error at once.
                    if (TextUtils.isEmpty(p2)) {
                        layout.password2.setError(getString(R.string.repeat_password));
                        error = true;
                    } else if (p2.length() < 4) {
                        layout.password2.setError(getString(R.string.please_enter_4_digits));
                        error = true;
                    } else {
                        layout.password2.setError(null);
                    }
                    // Equality is only tested when both fields passed, and the error goes on the
                    // second field; for example "1234" and "1235" fail here.
                    if (!error && !p1.equals(p2)) {
                        layout.password2.setError(getString(R.string.passwords_do_not_match));
                        error = true;
                    }
                    if (!error) {
                        String authToken = SP.getAuthKeyToken();

                        // Shown before the request starts; onNext, onComplete and both error
                        // callbacks each hide it.
                        getMainActivity().showProgress();

                        ZApplication.api().antitheftDevicePassword(authToken, new DevicePasswordBody(ZApplication.deviceId, p1))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new GSubscriber<SimpleResult>(){
                                @Override
                                public void onNext(SimpleResult result) {
                                    super.onNext(result);
                                    // Progress is hidden here and again in onComplete.
                                    getMainActivity().hideProgress();

                                    layout.password1.setText("");
                                    layout.password2.setText("");

                                    layout.password1.setError(null);
                                    layout.password2.setError(null);

                                    // new Handler() binds to the current looper, which is the main
                                    // one because of observeOn. The isAdded check skips the pop if
                                    // the fragment has been detached within the 500 ms.
                                    new Handler().postDelayed(() -> {if (isAdded()) getActivity().getSupportFragmentManager().popBackStack();}, 500);

                                    // The password is saved locally only after the server has
                                    // accepted it.
                                    SP.setAntitheftPassword(p1);

                                    Snackbar.make(layout.getRoot(), R.string.password_set, Snackbar.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    getMainActivity().hideProgress();
                                }

                                @Override
                                public void onGeneralError(Throwable e) {
                                    super.onGeneralError(e);
                                    getMainActivity().hideProgress();
                                    // The snackbar text comes from the throwable's own message.
                                    Snackbar.make(layout.getRoot(), e.getMessage(), Snackbar.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onHttpError(HttpException e) {
                                    super.onHttpError(e);
                                    getMainActivity().hideProgress();
                                    // HttpException.message() is the HTTP status message of the
                                    // failed response.
                                    Snackbar.make(layout.getRoot(), e.message(), Snackbar.LENGTH_SHORT).show();
                                }

                            });

                    }
                });
    }
}
